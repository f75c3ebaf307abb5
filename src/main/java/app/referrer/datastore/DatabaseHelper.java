package app.referrer.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class DatabaseHelper implements CorruptionHandler {
    // Does not recover from corruption; the exception is rethrown unchanged.
    @Override
    public Object handleCorruption(CorruptionException e, Continuation continuation) {
        try {
            throw e;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the outer throw only tells the compiler that
            // this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception propagates as itself.
        throw (T) thrown;
    }
}
