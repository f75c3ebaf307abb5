/*
 * Holds remote-config state for the SDK: context, config object, config id, and app, sdk and user
 * JSON sections read from SdkContext. init runs once, prepares the database and fills these
 * fields. It then hands stored-result restoration and the remote request to one background thread
 * named SE_RC_INITIALIZE. Getters return null until init has run, and the JSON sections stay null
 * when SdkContext has no remote config.
 */
package app.remote.config;

import android.content.Context;

import com.reyun.solar.engine.config.RemoteConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;

import app.storage.SeDbManager;

import ad.tracking.SdkContext;

public final class RemoteConfigService {
    public RemoteConfig config;
    public Context context;
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService initExecutor = Executors.newSingleThreadExecutor(task ->
            new Thread(task, "SE_RC_INITIALIZE")
    );
    public boolean initStarted = false;
    public boolean initialized = false;
    public String configId;
    public JSONObject remoteConfig;
    public JSONObject sdkConfig;
    public JSONObject appConfig;
    public JSONObject localConfig;
    public JSONObject userConfig;

    public RemoteConfigService() {
    }

    public static RemoteConfigService getInstance() {
        return ServiceHolder.getInstance();
    }

    public RemoteConfig getConfig() {
        return this.config;
    }

    public JSONObject getRemoteConfig() {
        return this.remoteConfig;
    }

    public JSONObject getSdkConfig() {
        return this.sdkConfig;
    }

    public JSONObject getAppConfig() {
        return this.appConfig;
    }

    public JSONObject getLocalConfig() {
        return this.localConfig;
    }

    public JSONObject getUserConfig() {
        return this.userConfig;
    }

    /**
     * Synchronized, with initialized set first, so a second or concurrent call only logs and
     * returns.
     */
    public synchronized void init() {
        if (this.initialized) {
            Logger.errorLog("SolarEngineTimer", "repeat call init");
            return;
        }
        this.initialized = true;
        this.initStarted = true;
        // SdkContext must already hold the app context and config, because init reads them here.
        this.context = SdkContext.getInstance().getAppContext();
        // The database gets the context before stored configs are loaded and before the background
        // injector can clear or insert rows.
        SeDbManager.getInstance().initialize(this.context);
        SeDbManager.getInstance().findRemoteConfigInfos();
        this.configId = SdkContext.getInstance().getAppId();
        this.config = SdkContext.getInstance().getRemoteConfig();
        if (ValueUtils.isNotNull(this.config)) {
            this.appConfig = this.config.ppqggppqqg();
            this.sdkConfig = this.config.qqqqggqgpg();
            this.userConfig = this.config.qggpqqgpqpggpgqgp();
        }
        // Stored receiver results and the remote request are handled off the caller's thread
        this.initExecutor.execute(() -> ReceiverConfigInjector.getInstance().start());
    }

    public String getConfigId() {
        return this.configId;
    }

    public abstract static class ServiceHolder {
        public static final RemoteConfigService INSTANCE = new RemoteConfigService();

        public static RemoteConfigService getInstance() {
            return INSTANCE;
        }
    }
}
