/*
 * Delegated property contract that adds a setter, which is both a PropertyAccessor and a
 * Function3.
 */
package app.api;

import app.function.Function3;

public interface DelegatedMutableProperty extends DelegatedProperty, PropertyModifiers {
	DelegatedMutableProperty.DelegatedMutablePropertySetter getSetter();

	public interface DelegatedMutablePropertySetter extends PropertyAccessor, Function3 {
	}
}
