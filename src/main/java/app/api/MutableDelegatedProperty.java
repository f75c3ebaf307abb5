/*
 * Adds a setter to ReadOnlyDelegatedProperty, typed as both a PropertyAccessor and a Function2.
 */
package app.api;

import app.function.Function2;

public interface MutableDelegatedProperty extends ReadOnlyDelegatedProperty, PropertyModifiers {
	MutableDelegatedProperty.MutableDelegatedPropertySetter getSetter();

	public interface MutableDelegatedPropertySetter extends PropertyAccessor, Function2 {
	}
}
