/*
 * Getter-backed property that adds set(Object) and a setter that is also a Function1.
 */
package app.api;

import app.function.Function1;

public interface MutableProperty extends PropertyWithGetter, PropertyModifiers {
	MutableProperty.MutablePropertySetter getSetter();

	void set(Object value);

	public interface MutablePropertySetter extends PropertyAccessor, Function1 {
	}
}
