/*
 * Wraps an InitializationCallback so that the delegate is called at most once, however many calls
 * or threads reach onInitialized.
 */
package ad.tracking;

import app.log.Logger;
import sdk.config.InitializationCallback;

public class OnceInitListener implements InitializationCallback {
    public final InitializationCallback delegate;
    public volatile boolean completed = false;

    public OnceInitListener(InitializationCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onInitialized(int code) {
        // The check and set share one lock, so two racing calls cannot both pass. The delegate
        // then runs outside the lock, and its exceptions are logged, not rethrown.
        synchronized (this) {
            if (delegate == null || completed) {
                return;
            }
            completed = true;
        }
        try {
            delegate.onInitialized(code);
        } catch (Exception e) {
            Logger.error("Init", "Error in onInitializationCompleted", e);
        }
    }
}
