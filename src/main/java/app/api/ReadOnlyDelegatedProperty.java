/*
 * Read-only property contract whose get and getDelegate each take one receiver, with a getter that
 * also implements Function1 and the accessor modifiers.
 */
package app.api;

import app.function.Function1;

public interface ReadOnlyDelegatedProperty extends PropertyModifiers, Function1 {
	Object get(Object receiver);

	Object getDelegate(Object receiver);

	ReadOnlyDelegatedProperty.ReadOnlyDelegatedPropertyGetter getGetter();

	public interface ReadOnlyDelegatedPropertyGetter extends PropertyModifiers.PropertyAccessorModifiers, Function1 {
	}
}
