/*
 * Declares an abstract class in the analytics package with no members.
 */
package analytics;

public abstract class AnalyticsUtil {
}
