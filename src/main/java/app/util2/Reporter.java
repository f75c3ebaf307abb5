package app.util2;

public abstract class Reporter {

    /**
     * Delegates to {@link BundleFactory}.
     */
    public static final Void report(String value) {
        // A Void return type means the only possible result is null.
        return BundleFactory.report(value);
    }
}
