/*
 * Wraps one remote config fetch as a Runnable so the service's single worker thread can run it.
 * The callback given to the constructor is not stored, so run passes null to
 * RemoteConfigService.runFetch.
 */
package app.remoteconfig2;

import app.remote.config.ResultCallback;

public final class FetchTask implements Runnable {
    public final String config;
    public final RemoteConfigService remoteService;

    public FetchTask(RemoteConfigService remoteService, String config, ResultCallback callback) {
        this.remoteService = remoteService;
        this.config = config;
    }

    @Override
    public final void run() {
        // 此处不传递回调
        RemoteConfigService.runFetch(remoteService, config, null);
    }
}
