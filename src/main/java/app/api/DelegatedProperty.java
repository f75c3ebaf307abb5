/*
 * Read-only property contract whose delegate lookup takes two receivers, with a getter that also
 * carries Function2 and the accessor modifiers.
 */
package app.api;

import app.function.Function2;

public interface DelegatedProperty extends PropertyModifiers, Function2 {
	Object getDelegate(Object receiver1, Object receiver2);

	DelegatedProperty.DelegatedPropertyGetter getGetter();

	public interface DelegatedPropertyGetter extends PropertyModifiers.PropertyAccessorModifiers, Function2 {
	}
}
