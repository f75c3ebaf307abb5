package app.base4;

import util.AdReporter;

/**
 * Adds no members of its own; behaves exactly as AdReporter.
 */
public abstract class LogListener extends AdReporter {
}
