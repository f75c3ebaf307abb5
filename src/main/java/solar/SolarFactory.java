/*
 * Wraps the SolarEngine SDK as a lazily created singleton. init configures and starts the SDK
 * once. Attribution data comes either from the SDK listener or from a read right after startup,
 * and in both cases flows through onAttributionSuccess. That handler flattens the data into a map,
 * tags the user as organic or not, sends the result to ThinkingAnalytics and passes the network to
 * the caller's callback. Init and attribution failures are tracked as analytics events. The static
 * initFinished flag is shared by every call: init returns early once it is set, and trackAdRevenue
 * does nothing until it is set, so init must run first.
 */
package solar;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ThinkingAnalytics;
import model.AdImpressionModel;
import data.VisitorIds;
import app.log.AdLog;
import ads.AdRevenue;
import sdk.config.ConfigCallback;
import sdk.config.InitializationCallback;
import sdk.config.SolarEngine;
import sdk.config.SolarEngineConfig;

public class SolarFactory {

    /**
     * 是否初始化成功
     */
    private static boolean initFinished;

    /**
     * 日志TAG
     */
    private static final String LOG_TAG = "SolarFactory";

    /**
     * 初始化
     * @param activity
     * @param appKey
     * @param isDebug
     * @param isLimited
     * @param callback
     */
    public void init(Activity activity, String appKey, boolean isDebug, boolean isLimited, final AttributionCallback callback) {

        // Captured before any setup, so the attribution cost reported later includes SDK startup
        // time.
        final long startTime = System.currentTimeMillis();

        if(initFinished) {
            AdLog.warn(LOG_TAG, "solar sdk already initFinished");
            return;
        }

        // Both listener paths land in the shared handlers, so asynchronous attribution is
        // processed the same way as the synchronous read below.
        ConfigCallback listener = new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject attributionData) {
                SolarFactory.this.onAttributionSuccess(startTime, attributionData, callback);
            }

            @Override
            public void onError(int errorCode) {
                SolarFactory.this.onAttributionFail(errorCode);
            }
        };
        // Init with builder
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // 开启调试模式，输出日志，不能在正式环境打开哦
        if (isDebug) {
            builder.enableDebug();
        }
        SolarEngineConfig config = builder.build();
        config.setListener(listener);
        // 自定义初始化回调
        InitializationCallback initCallback = (int result) -> {
            // A positive code counts as failure and is sent as an se_init event; zero or a
            // negative code is only logged.
            if (result > 0) {
                AdLog.warn(LOG_TAG, "sdk initialization failed code: " + result);
                Map<String, Object> eventMap = new LinkedHashMap<>(2);
                eventMap.put("se_code", result);
                ThinkingAnalytics.getInstance().trackWithMap("se_init", eventMap);
            } else {
                AdLog.info(LOG_TAG, "sdk initialization completed code: " + result);
            }
        };
        // First initialize
        SolarEngine.getInstance().initializeAppKey(activity.getApplicationContext(), appKey);
        // The visitor id is registered after initializeAppKey and before initialize, and is used
        // both as visitor id and as GAID; an empty id skips both calls.
        String visitorId = VisitorIds.getVisitorId();
        AdLog.info(LOG_TAG, "app visitorId: " + visitorId);
        if (!TextUtils.isEmpty(visitorId)) {
            // Register the visitor id with the SDK
            SolarEngine.getInstance().setVisitorId(visitorId);
            SolarEngine.getInstance().setGaid(visitorId);
        }
        // Initialize Solar Engine sdk
        SolarEngine.getInstance().initialize(activity.getApplicationContext(), appKey, config, initCallback);
        String distinctId = SolarEngine.getInstance().getDistinctId();
        // 获取归因信息
        JSONObject attributionData = SolarEngine.getInstance().getAttribution();
        // If the SDK already holds attribution data, it is handled now instead of waiting for the
        // listener; a null result leaves delivery to the listener.
        if(attributionData != null){
            SolarFactory.this.onAttributionSuccess(startTime, attributionData, callback);
        }

        // Set last, so trackAdRevenue stays disabled if any earlier step throws.
        initFinished = true;
        AdLog.info(LOG_TAG, "initFinished appId: " + appKey + ", distinctId: " + distinctId);

    }

    private SolarFactory(){}

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created lazily
     * and only once, under the JVM's class-initialization locking.
     */
    private static abstract class InstanceHolder {
        private static final SolarFactory INSTANCE = new SolarFactory();

        static SolarFactory get() {
            return INSTANCE;
        }
    }

    public static SolarFactory getInstance(){
        return InstanceHolder.get();
    }

    /**
     * Maps the media source to "0" for organic-like values and "1" otherwise, matching
     * case-insensitively: "", "NULL" or "organic" give "0", while "someChannel" gives "1".
     */
    private String resolveUserType(String network){
        if (TextUtils.isEmpty(network)) {
            return "0";
        }

        if ("null".equalsIgnoreCase(network)) {
            return "0";
        }

        if ("Organic".equalsIgnoreCase(network)) {
            return "0";
        }

        return "1";
    }

    private void onAttributionSuccess(long startTime, JSONObject attributionData, AttributionCallback callback){
        AdLog.info(LOG_TAG, "onAttributionSuccess attribution: " + attributionData);

        // Milliseconds since init began; for example, a result arriving 1.2 s later gives 1200,
        // which is stored as the string "1200".
        long costTime = System.currentTimeMillis() - startTime;

        Map<String, Object> attributionMap = buildAttributionMap(attributionData);
        attributionMap.put("attr_time_cost_se", String.valueOf(costTime));

        AdLog.info(LOG_TAG, "attributionMap: " + attributionMap + ", costTime: " + costTime);

        // A missing source becomes "", which resolveUserType treats as organic.
        String network = attributionMap.get("attr_media_source_se") == null ? "" : String.valueOf(attributionMap.get("attr_media_source_se"));
        AdLog.info(LOG_TAG, "network: " + network);

        try {
            String type = resolveUserType(network);
            // attr_user_se is added only to this JSON copy, so the attrEvent event carries the map
            // without it, while userSet receives it.
            JSONObject jsonObject = new JSONObject(attributionMap);
            jsonObject.put("attr_user_se", type);

            AdLog.info(LOG_TAG, "ta event: attrEvent, properties: " + jsonObject);
            ThinkingAnalytics.getInstance().trackWithMap("attrEvent", attributionMap);
            ThinkingAnalytics.getInstance().userSet(jsonObject);

        } catch (Exception e) {
            AdLog.warn(LOG_TAG, "attrEvent failed: " + e);
        }

        AdLog.debug(LOG_TAG, "callback class: " + callback);
        if(callback != null) {
            // The caller receives only the network string, possibly empty, not the full
            // attribution data.
            callback.onResult(network);
        }
    }

    private void onAttributionFail(int errorCode){
        AdLog.warn(LOG_TAG, "onAttributionFail errorCode: " + errorCode);
        // A zero code is only logged; any other code is tracked as an se_attr event.
        if (errorCode != 0) {
            Map<String, Object> eventMap = new LinkedHashMap<>(2);
            eventMap.put("se_code", errorCode);
            ThinkingAnalytics.getInstance().trackWithMap("se_attr", eventMap);
        }
    }

    private Map<String, Object> buildAttributionMap(JSONObject attributionData){
        // LinkedHashMap keeps keys in insertion order, and the five entries here plus
        // attr_time_cost_se stay under the resize threshold of this capacity.
        Map<String, Object> attributionMap = new LinkedHashMap<>(10);

        // A missing key is stored as "", and the remaining entries are still filled. Empty values
        // are stored as "".
        try {
            attributionMap.put("attr_media_source_se", TextUtils.isEmpty(attributionData.optString("channel_name")) ? "" : attributionData.optString("channel_name"));
            attributionMap.put("attr_campaign_id_se", TextUtils.isEmpty(attributionData.optString("adplan_id")) ? "" : attributionData.optString("adplan_id"));
            attributionMap.put("attr_campaign_se", TextUtils.isEmpty(attributionData.optString("adplan_name")) ? "" : attributionData.optString("adplan_name"));
            attributionMap.put("attr_adgroup_se", TextUtils.isEmpty(attributionData.optString("adgroup_name")) ? "" : attributionData.optString("adgroup_name"));
            attributionMap.put("attr_install_time_se", TextUtils.isEmpty(attributionData.optString("install_time")) ? "" : attributionData.optString("install_time"));

        } catch (Exception e) {
            AdLog.info(LOG_TAG, "getAttributionMap failed: " + e);
        }
        return attributionMap;
    }

    public void trackAdRevenue(AdRevenue adRevenue) {

        if(!initFinished) {
            AdLog.warn(LOG_TAG, "sdk not init, ignore call trackAdRevenue");
            return;
        }

        // Zero or negative revenue is clamped to 0.0; adRevenue must be non-null because its
        // getters are called directly.
        double revenue = adRevenue.getRevenue() > 0.0 ? adRevenue.getRevenue() : 0.0;
        AdLog.info(LOG_TAG, "trackAdRevenue adRevenue: " + adRevenue);

        AdImpressionModel model = new AdImpressionModel();
        model.setPlatform(adRevenue.getPlatform());
        model.setMediationPlatform(adRevenue.getMediaSource());
        model.setAdUnitId(adRevenue.getAdUnitId());
        model.setAdType(adRevenue.getAdType());
        // Per-impression revenue becomes eCPM by multiplying by 1000; for example, 0.0025 gives
        // 2.5.
        model.setAdEcpm(revenue * 1000);
        // Currency is fixed to USD whatever the revenue source, and every tracked impression is
        // marked as rendered.
        model.setCurrency("USD");
        model.setRendered(true);
        SolarEngine.getInstance().trackAdImpression(model);

    }

    /**
     * Package-private entry points that let other classes in the package forward SDK results to
     * the private handlers of a given instance.
     */
    static void notifyAttributionSuccess(SolarFactory factory, long startTime, JSONObject attributionData, AttributionCallback callback){
        factory.onAttributionSuccess(startTime, attributionData, callback);
    }

    static void notifyAttributionFail(SolarFactory factory, int errorCode){
        factory.onAttributionFail(errorCode);
    }

}
