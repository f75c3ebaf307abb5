package app.base4;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class IoUtils {
    /**
     * Closes 'closeable'. If 'e' is non-null, an exception thrown while closing
     * is added to 'e' as suppressed; otherwise it is rethrown.
     * Does nothing if 'closeable' is null.
     */
    public static final void closeSuppressed(final Closeable closeable, final Throwable e) {
        try {
            if (closeable == null) {
                return;
            } else if (e == null) {
                closeable.close();
                return;
            }

            // Close even when an exception is already in flight, so the close failure is attached
            // to it instead of replacing it.
            try {
                closeable.close();
            } catch (Throwable suppressed) {
                ExceptionsKt.addSuppressed(e, suppressed);
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions from close() unwrapped, so callers see the original
            // type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
