/*
 * Property contract combining Function0 with a parameterless getDelegate and a getter that is also
 * a Function0.
 */
package app.api;

import app.function.Function0;

public interface PropertyWithGetter extends PropertyModifiers, Function0 {
	Object getDelegate();

    PropertyWithGetter.PropertyWithGetterAccessor getGetter();

	public interface PropertyWithGetterAccessor extends PropertyAccessorModifiers, Function0 {
	}
}
