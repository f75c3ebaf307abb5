/*
 * Keeps one process-wide JSON settings object. At startup it is loaded from a shared-preferences
 * cache, and it is fetched from a server when missing, empty or older than the settingInterval
 * value. initSettings reads the cache, applies it, then queues a SettingRequest. That request's
 * success callback stores the response's data object in memory and in the cache and applies it
 * again. Applying pushes selected keys into DomainNameManager hosts and SdkContext config flags,
 * while the typed getters read other keys with caller-supplied defaults. The request time is saved
 * when a request is queued, not when it succeeds.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.network.RequestManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;
import app.log.OsUtil;

import ad.tracking.SdkContext;
import ad.tracking.DomainNameManager;

import sdk.config.SolarEngine;

public class SettingManager {

    /**
     * Replaced as a whole on each successful response. It stays null until a cache load or
     * response succeeds, and is reset to null when the cached string fails to parse.
     */
    public volatile JSONObject settingData;

    public static volatile SettingManager instance = null;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * When custom is true nothing is loaded or requested, so settingData keeps whatever it held
     * and the getters return their defaults if it was never set.
     */
    public synchronized void initSettings(boolean custom) {
        if (custom) {
            Logger.debug("SettingManager", "custom is true, setting freezing");
            return;
        }
        String localSettingData = SharedPreferenceManager.getInstance().getString("setting_data", "");
        if (!TextUtils.isEmpty(localSettingData)) {
            try {
                Logger.debug("SettingManager", "Local cached Setting: " + localSettingData);
                settingData = new JSONObject(localSettingData);
                // applySettingInfo catches its own exceptions, so this catch mainly handles a
                // cached string that is not valid JSON.
                applySettingInfo(settingData);
            } catch (Exception e) {
                Logger.error("SettingManager", "init Exception", e);
                settingData = null;
            }
        }
        // Expiry is checked even when the cache loaded, so stale cached values are applied first
        // and then a fresh request is queued.
        if (null == settingData || settingData.length() == 0 || isSettingExpired()) {
            // isSettingExpired is evaluated a second time here only for the log text.
            Logger.debug("SettingManager", "start request setting from server by setting = " + (null == settingData ? "null" : settingData.length() == 0 ? "empty" : settingData.toString()) + " or isValidInterval = " + isSettingExpired());
            requestSettingFromServer();
        }
    }

    public synchronized int getInt(String key, int defaultValue) {
        if (null == settingData) {
            return defaultValue;
        }
        // optInt coerces numeric strings and doubles, and returns defaultValue when the key is
        // missing or cannot be converted.
        return settingData.optInt(key, defaultValue);
    }

    public synchronized long getLong(String key, long defaultValue) {
        if (null == settingData) {
            return defaultValue;
        }
        return settingData.optLong(key, defaultValue);
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        if (null == settingData) {
            return defaultValue;
        }
        return settingData.optBoolean(key, defaultValue);
    }

    /**
     * settingInterval is in seconds and defaults to 3600. For example, with the default and a last
     * request 3,700,000 ms ago, 3,700,000 > 3,600,000, so the settings count as expired. With no
     * stored time the value 0 is used, which makes any current clock count as expired.
     */
    private boolean isSettingExpired() {
        long lastRequestTime = SharedPreferenceManager.getInstance().getLong("setting_request_time", 0L);
        if ((System.currentTimeMillis() - lastRequestTime) > getLong("settingInterval", 3600) * 1000) {
            return true;
        }
        return false;
    }

    private void requestSettingFromServer() {
        try{
            JSONObject body = buildRequestBody();
            SettingRequest request = createSettingRequest(SolarEngineUtils.getRequestParams(), body);
            RequestManager.getInstance().addRequest(request);
            // The timestamp is written only after queuing succeeds and does not wait for the
            // response, so a request that later fails is not repeated by initSettings until the
            // interval passes again.
            SharedPreferenceManager.getInstance().putLong("setting_request_time", System.currentTimeMillis());
        }catch (Exception e){
            Logger.error("SettingManager", "requestSettingFormServer Exception", e);
        }
    }

    /**
     * _distinct_id is added only when non-empty; if put throws, the returned body may hold only
     * _appkey or nothing.
     */
    private JSONObject buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            String appId = SdkContext.getInstance().getAppId();
            jsonObject.put("_appkey", appId);
            String distinctId = SolarEngine.getInstance().getDistinctId();
            if (ValueUtils.isNotEmpty(distinctId)) {
                jsonObject.put("_distinct_id", distinctId);
            }
        } catch (JSONException e) {
            Logger.error("SettingManager", "buildRequestBody JSONException", e);
        }
        return jsonObject;
    }

    private SettingRequest createSettingRequest(Map<String, String> httpGetParams, JSONObject jsonRequest) {
        // The error callback only logs, printing the raw response bytes as a numeric array. The
        // success callback casts the response to JSONObject.
        SettingRequest mSettingRequest = new SettingRequest(jsonRequest, ((error, request) -> logInfo("requestSetting onErrorResponse:  response = " + (null == error.networkResponse ? "null" : Arrays.toString(error.networkResponse.data)) + " error = " + error)), ((response, request) -> onResponse((JSONObject) response, request)));
        mSettingRequest.setCacheEnabled(true);
        mSettingRequest.setRetryEnabled(true);
        mSettingRequest.setSecureEnabled(true);
        mSettingRequest.setParams(httpGetParams);
        mSettingRequest.setHeaders(Collections.emptyMap());
        return mSettingRequest;
    }

    private void onResponse(JSONObject response, Request request) {
        handleSettingResponse(response);
    }

    /**
     * Only the data sub-object is kept; a response with no object under data leaves settingData
     * and the cache unchanged.
     */
    private void handleSettingResponse(JSONObject response) {
        if (null == response) {
            logInfo("requestSetting onResponse: response is null");
            return;
        } else {
            JSONObject settingResponse = response.optJSONObject("data");
            if (null == settingResponse) {
                logInfo("requestSetting onResponse: settingResponse is null");
                return;
            }
            Logger.debug("SettingManager", "requestSetting onResponse: settingResponse = " + settingResponse);
            // Memory is updated before the cache write and before applying, so getters see the new
            // values even if an applier then fails.
            this.settingData = settingResponse;
            SharedPreferenceManager.getInstance().putString("setting_data", settingResponse.toString());
            applySettingInfo(settingResponse);
        }
    }

    public static void logInfo(String content) {
        Logger.debug("SettingManager", content);
    }


    /**
     * The appliers run in this fixed order inside one try block, so an exception in one skips all
     * that follow. Each applier acts only when its key is present.
     */
    private void applySettingInfo(JSONObject result) {
        try {
            // debug模式黑名单
            applyDebugModelBlackList(result);
            // 设置上报地址域名
            applyReceiverDomain(result);

            // 设置规则地址域名
            applyRuleDomain(result);
            //设置日志回传地址
            applyReceiverSdkLogDomain(result);

            // The TCP receiver and gateway appliers both write hosts 2 and 3, but under opposite
            // values of isTcpEnabled, so only one of them writes those hosts in a pass.
            applyTcpReceiverDomain(result);
            applyTcpRuleDomain(result);
            applyTcpGatewayDomain(result);
            // 设置应用gdpr区域
            applyGdpr(result);

            //设置二g上报配置
            applyEnable2GReporting(result);

        } catch (Exception e) {
            Logger.error("SettingManager", "updateSettingInfo Exception:", e);
        }
    }

    /**
     * Host 4 takes tcpReceiverDomain whenever the key is present; hosts 2 and 3 take it only while
     * TCP is enabled.
     */
    public static void applyTcpReceiverDomain(JSONObject result) {
        if (result.has("tcpReceiverDomain")) {
            String tcpReceiverDomain = result.optString("tcpReceiverDomain");
            // tcp 上报域名
            DomainNameManager.getInstance().updateTcpHost(4, tcpReceiverDomain);
            // 如果客户端tcp开关打开则更新 tcp 地址
            if (SolarEngineUtils.isTcpEnabled()){
                DomainNameManager.getInstance().updateTcpHost(2, tcpReceiverDomain);
                DomainNameManager.getInstance().updateTcpHost(3, tcpReceiverDomain);
            }
        }
    }

    public static void applyReceiverSdkLogDomain(JSONObject result) {
        if (result.has("receiverSDKLogDomain")) {
            String receiverSDKLogDomain = result.optString("receiverSDKLogDomain");
            DomainNameManager.getInstance().updateHttpDomain(3, receiverSDKLogDomain);
        }
    }

    public static void applyEnable2GReporting(JSONObject result) {
        if (result.has("isEnable2GReporting")) {
            // Only 1 enables 2G reporting and any other number disables it; a value optInt cannot
            // convert falls back to 1 and enables it.
            int is2G = result.optInt("isEnable2GReporting", 1);
            SdkContext.getInstance().getInitConfig().setEnable2GReporting(is2G == 1);
        }
    }

    public static void applyGdpr(JSONObject result) {
        if (result.has("isGDPR")) {
            // Any nonzero number marks the area as GDPR. The previous state is read before the new
            // one is written, so reCheckIds runs only on a change from GDPR to non-GDPR, for
            // example previous true and isGDPR 0.
            boolean gdprArea = result.optInt("isGDPR", 0) != 0;
            boolean lastGdprState = SdkContext.getInstance().isGdprArea();
            SdkContext.getInstance().getInitConfig().setGDPRArea(gdprArea);
            if (lastGdprState && !gdprArea) {
                SdkContext.getInstance().reCheckIds();
            }
        }
    }

    /**
     * Hosts 2 and 3 take the gateway domain only while TCP is disabled.
     */
    public static void applyTcpGatewayDomain(JSONObject result) {
        if (result.has("tcpGatewayDomain")) {
            String tcpGatewayDomain = result.optString("tcpGatewayDomain");
            // 如果客户端tcp开关关闭 则更新
            if (!SolarEngineUtils.isTcpEnabled()){
                DomainNameManager.getInstance().updateTcpHost(2, tcpGatewayDomain);
                DomainNameManager.getInstance().updateTcpHost(3, tcpGatewayDomain);
            }

        }
    }

    public static void applyTcpRuleDomain(JSONObject result){
        if (result.has("tcpRuleDomain")) {
            String tcpRuleDomain = result.optString("tcpRuleDomain");
            // Hosts 1 and 5 both receive the same rule domain.
            DomainNameManager.getInstance().updateTcpHost(1, tcpRuleDomain);
            DomainNameManager.getInstance().updateTcpHost(5, tcpRuleDomain);
        }
    }

    /**
     * The value is an ampersand-separated list compared against the app version name. If any entry
     * equals it exactly, debug mode is turned off and path 2 is reset. For example, "1.0&2.1" with
     * version 2.1 matches the second entry.
     */
    public static void applyDebugModelBlackList(JSONObject result) {
        if (result.has("debugModelBlackList")) {
            String debugModelBlackList = result.optString("debugModelBlackList");
            Context context = SdkContext.getInstance().getAppContext();
            try {
                if (ValueUtils.isNotEmpty(debugModelBlackList)) {
                    // A string made only of separators, such as "&", splits into an empty array,
                    // which the length check below skips.
                    String[] modelBlackList = debugModelBlackList.split("&");
                    if (ValueUtils.isNotNull(context) && modelBlackList.length > 0) {
                        String version = OsUtil.getAppVersionName(context);
                        for (String blackVersion : modelBlackList) {
                            if (ValueUtils.isNotEmpty(version) && blackVersion.equals(version)) {
                                SdkContext.getInstance().getInitConfig().setDebugModel(false);
                                DomainNameManager.getInstance().updatePath(2, "datareceiver/receive/v1/api");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("SettingManager", "debugModelBlackList Exception:", e);
            }
        }
    }

    public static void applyReceiverDomain(JSONObject result) {
        if (result.has("receiverDomain")) {
            String receiverDomain = result.optString("receiverDomain");
            // Hosts 4, 2 and 6 all receive the same receiver domain.
            DomainNameManager.getInstance().updateHttpDomain(4, receiverDomain);
            DomainNameManager.getInstance().updateHttpDomain(2, receiverDomain);
            DomainNameManager.getInstance().updateHttpDomain(6, receiverDomain);
        }
    }

    public static void applyRuleDomain(JSONObject result) {
        if (result.has("ruleDomain")) {
            String ruleDomain = result.optString("ruleDomain");
            // Hosts 1 and 5 both receive the same rule domain.
            DomainNameManager.getInstance().updateHttpDomain(1, ruleDomain);
            DomainNameManager.getInstance().updateHttpDomain(5, ruleDomain);
        }
    }
}
