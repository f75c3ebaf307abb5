package app.util2;

public abstract class Reporter {

    /**
     * Throws IllegalStateException with the value as its message, as Kotlin's error() does.
     */
    public static final Void report(String value) {
        throw new IllegalStateException(value);
    }
}
