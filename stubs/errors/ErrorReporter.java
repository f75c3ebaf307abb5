// Stands in for Digital Turbine Ignite's error wrapper (the Ignite SDK is not served).
package errors;

import com.digitalturbine.ignite.authenticator.events.c;

public final class ErrorReporter {
    private ErrorReporter() {}

    public static Exception wrap(Exception cause, c reason) {
        return new Exception(reason.name(), cause);
    }
}
