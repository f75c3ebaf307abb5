/*
 * Adds const and lateinit flags to KCallable; its nested type gives accessors the
 * FunctionModifiers flags.
 */
package app.api;

import kotlin.reflect.KCallable;

public interface PropertyModifiers extends KCallable {
	boolean isConst();

	boolean isLateinit();

	public interface PropertyAccessorModifiers extends FunctionModifiers {
	}
}
