/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package app.metrics;

public abstract class Placeholder15 {
}
