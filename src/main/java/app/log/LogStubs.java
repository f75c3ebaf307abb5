/*
 * Both methods take a message and discard it with no side effects.
 */
package app.log;

public abstract class LogStubs {
    public static void ignoreMessage(String message) {
        // Intentionally empty.
    }

    public static void ignoreFlaggedMessage(boolean enabled, String message) {
        // Intentionally empty.
    }
}
