package app.api;

public interface PropertyModifiers extends Modifiable {
	boolean isConst();

	boolean isLateinit();

	/**
	 * Getters extend this, while setters extend PropertyAccessor directly instead.
	 */
	public interface PropertyAccessorModifiers extends FunctionModifiers {
	}
}
