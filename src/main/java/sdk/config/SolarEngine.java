package sdk.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import app.log.OpenApiLogger;
import app.log.Logger;
import app.log.ThreadPools;

import ad.tracking.SdkContext;
import ad.tracking.EventFactory;

import model.AdImpressionModel;

/**
 * Public API: each call logs its invocation and then delegates to SdkContext.
 */
public final class SolarEngine {

    /**
     * INSTANCE is created when Holder is first accessed, which is when the version line is logged.
     */
    public abstract static class Holder {
        public static final SolarEngine INSTANCE = new SolarEngine();

        public static SolarEngine getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the shared instance.
     *
     * @return the global instance
     */
    public static SolarEngine getInstance() {
        return Holder.getInstance();
    }

    /**
     * The constructor is public, so every extra instance logs this line again.
     */
    public SolarEngine() {
        Log.d("SolarEngineSDK", "--------------- SDK version: " + "1.3.1.2" + " SDK package type: " + "vg" + " ---------------");
    }

    /**
     * Before initialization the task is queued in SdkContext; afterwards it goes to the tracker
     * pool.
     */
    private void runWhenInitialized(Runnable task) {
        if (SdkContext.getInstance().isSdkInitialized()) {
            ThreadPools.executeTracker(task);
        } else {
            SdkContext.getInstance().addPendingTask(task);
        }
    }

    /**
     * channelId is unused. A null config is replaced by a freshly built default one.
     */
    private void initInternal(Context context, String appKey, String channelId, SolarEngineConfig config, InitializationCallback listener) {
        SdkContext.getInstance().init(context, appKey, config == null ? new SolarEngineConfig.Builder().build() : config, listener);
    }

    /**
     * 广告变现
     *
     * @param seAdImpEventModel 广告变现model
     */
    public void trackAdImpression(AdImpressionModel seAdImpEventModel) {
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "trackAdImpression", new OpenApiLogger.ApiParams().addParam("seAdImpEventModel", seAdImpEventModel));
        // A null model is dropped here and nothing is queued.
        if (seAdImpEventModel == null) {
            Logger.warn("SolarEngine", "seAdImpEventModel is null, [trackAdImpression] event will not be tracked.");
            return;
        }
        // 尝试上报，未初始化则先缓存
        runWhenInitialized(() -> SdkContext.getInstance().getEventSender().send(EventFactory.createAdImpressionEvent(seAdImpEventModel)));
    }

    /**
     * SDK 初始化
     *
     * @param context      上下文
     * @param appKey       应用密钥
     * @param config       配置项
     * @param callback     初始化回调
     */
    public void initialize(Context context, String appKey,
                          SolarEngineConfig config, InitializationCallback callback) {
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "initialize",
                new OpenApiLogger.ApiParams().addParam("appKey", appKey).addParam("config", config).addParam("onInitializationCallback", callback));
        initInternal(context, appKey, "", config, callback);
    }

    /**
     * 预初始化appkey
     *
     * @param context 上下文
     * @param appKey  appkey
     */
    public void initializeAppKey(Context context, String appKey) {
        // Logged under the same "initialize" name as the full initialization.
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "initialize", new OpenApiLogger.ApiParams().addParam("appKey", appKey));
        SdkContext.getInstance().preInit(context, appKey);
    }

    /**
     * 获取归因结果
     *
     * @return 归因结果 Json
     */
    public JSONObject getAttribution(){
        OpenApiLogger.logApiInvoked("SolarEngine", "getAttribution");
        return SdkContext.getInstance().getAttributionManager().getAttribution();
    }

    /**
     * 预置属性-gaid（全局设置）
     *
     * @param gaid gaid
     */
    public void setGaid(String gaid) {
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "setGaid", new OpenApiLogger.ApiParams().addParam("gaid", gaid));
        SdkContext.getInstance().setGaid(gaid);
    }

    /**
     * 获取 DistinctId
     */
    public String getDistinctId() {
        OpenApiLogger.logApiInvoked("SolarEngine", "getDistinctId");
        return SdkContext.getInstance().getIdentityCache().getDistinctId();
    }

    /**
     * 设置访客 ID，存储未就绪时延后设置
     */
    public void setVisitorId(String visitorID) {
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "setVisitorID",
                new OpenApiLogger.ApiParams().addParam("visitorID", visitorID));

        // Before prefs are ready, the visitor id goes to the callback queue, not the pending-task
        // queue used by runWhenInitialized.
        if (SdkContext.getInstance().isPrefsReady()) {
            SdkContext.getInstance().setVisitorId(visitorID);
        } else {
            SdkContext.getInstance().addCallbackTask(() -> SdkContext.getInstance().setVisitorId(visitorID));
        }
    }

    /**
     * ABTest分流
     *
     * @param experimentId      实验ID
     * @param experimentGroupId 实验分组ID
     * @param experimentStatus  实验状态
     */
    public void trackAbTestShunt(String experimentId,
                                String experimentGroupId,
                                int experimentStatus) {
        OpenApiLogger.logApiInvokedWithParams("SolarEngine", "trackABtestShunt",
                new OpenApiLogger.ApiParams()
                        .addParam("experimentId", experimentId)
                        .addParam("experimentGroupId", experimentGroupId)
                        .addParam("experimentStatus", experimentStatus));
        // The ids are not null-checked and are passed through as given.
        runWhenInitialized(() -> SdkContext.getInstance().getEventSender().send(
                EventFactory.createABTestShuntEvent(experimentId, experimentGroupId, experimentStatus)));
    }

}
