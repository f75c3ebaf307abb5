/*
 * Adds inline, external, operator, infix and suspend flags to Kotlin's KCallable and Function.
 */
package app.api;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface FunctionModifiers extends KCallable, Function {
	boolean isInline();

	boolean isExternal();

	boolean isOperator();

	boolean isInfix();

	@Override
	boolean isSuspend();
}
