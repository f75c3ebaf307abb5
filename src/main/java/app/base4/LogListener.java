package app.base4;

/**
 * Adds no members of its own; behaves exactly as AdIdProvider.
 */
public abstract class LogListener extends AdIdProvider {
}
