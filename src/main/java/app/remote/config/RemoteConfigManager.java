/*
 * Runs RemoteConfigService.init at most once for the shared holder instance; the flag is set under
 * the method's lock, so later calls only log an error.
 */
package app.remote.config;

import app.log.Logger;

public class RemoteConfigManager {
    public boolean initialized = false;

    public RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return ManagerHolder.getInstance();
    }

    public synchronized void initialize() {
        if (this.initialized) {
            Logger.errorLog("RemoteConfigManager", "repeat call rcInitialize");
            return;
        }
        this.initialized = true;
        RemoteConfigService.getInstance().init();
    }

    public abstract static class ManagerHolder {
        public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

        public static RemoteConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
