/*
 * fetch runs the blocking Play services lookup inside a FutureTask on a new thread and waits for
 * it at most timeoutMs. It then copies the id and the limit flag into an AdIdInfo.
 */
package app.gaid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Play services on its own thread, waiting at most timeoutMs.
 */
public abstract class AdIdFetcher {

    public static AdIdInfo fetch(Context context, long timeoutMs) throws Exception {
        FutureTask<AdvertisingIdClient.Info> task = new FutureTask<>(() -> AdvertisingIdClient.getAdvertisingIdInfo(context));
        Thread thread = new Thread(task, "AdIdFetcher");
        // As a daemon, a stalled lookup does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
        // This throws TimeoutException after timeoutMs, or ExecutionException wrapping a lookup
        // failure. Nothing cancels the task, so on timeout the thread keeps running.
        AdvertisingIdClient.Info info = task.get(timeoutMs, TimeUnit.MILLISECONDS);
        return new AdIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }

    public static class AdIdInfo {
        private final String gaid;
        private final boolean adTrackingLimited;

        public AdIdInfo(String gaid, boolean adTrackingLimited) {
            this.gaid = gaid;
            this.adTrackingLimited = adTrackingLimited;
        }

        public String getGaid() {
            return gaid;
        }

        public boolean isAdTrackingLimited() {
            return adTrackingLimited;
        }
    }
}
