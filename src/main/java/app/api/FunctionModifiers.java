package app.api;

import app.core.Annotatable;

public interface FunctionModifiers extends Modifiable, Annotatable {
	boolean isInline();

	boolean isExternal();

	boolean isOperator();

	boolean isInfix();

	/**
	 * isSuspend comes from a supertype; it is redeclared here beside the other function flags.
	 */
	@Override
	boolean isSuspend();
}
