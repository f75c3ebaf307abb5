/*
 * Fetches an attribution result over the network and hands it to registered callbacks, retrying on
 * timers until it gets a result, a terminal status or reaches the retry limit. requestAttribution
 * builds the body and signature, queues the first request and records the first-request time. Each
 * reply goes to handleResponse or handleError, which either finish through handleAttributionResult
 * or notifyFailure, or call retryIfNeeded to schedule sendRequest again. State such as retryCount,
 * isPolling, requestBody and callbacksDispatched is shared across these steps, so callbacks added
 * with addCallback after dispatch are never told. onAppBackground stops scheduled retries and
 * retryPendingRequest restarts them.
 */
package ad.tracking;

import android.text.TextUtils;
import android.util.Pair;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.log.Logger;
import app.log.ValueUtils;
import app.network.NetworkStackManager;
import app.network.RequestManager;
import app.settings.SettingManager;

import app.session.AppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AttributionManager {

    /**
     * Set by onAppBackground and cleared by retryPendingRequest; while true, sendRequest and
     * retryIfNeeded do nothing, so no further attempts go out.
     */
    public volatile boolean isInBackground = false;
    /**
     * Counts attempts including the first one from requestAttribution and is never reset here, so
     * the retry delay and retryLimit are measured across all calls.
     */
    public int retryCount = 0;
    public boolean isPolling;
    /**
     * Read from the attRetryLimit setting (default 15) in requestAttribution; before that call it
     * is 0, so any retryIfNeeded reports failure 1002 at once.
     */
    public int retryLimit;
    public long lastRequestTime = 0;
    public JSONObject requestBody;
    public String signature;
    public JSONObject attribution;
    public final List<AttributionCallback> callbacks = new ArrayList<>();
    /**
     * Becomes true once any non-null callback has been given a success or failure; after that
     * neither outcome reaches callbacks again.
     */
    public boolean callbacksDispatched;
    /**
     * Key of the scheduled retry task; onAppBackground cancels it and sets it to null, and
     * retryIfNeeded then creates a fresh one.
     */
    public String requestId = UUID.randomUUID().toString();

    /**
     * 处理归因失败
     *
     * @param errorCode 错误码
     * @param request   网络请求
     */
    private void logAttributionFailed(int errorCode, Request<?> request) {
        try {
            String requestType = "http";
            // Falls back to "http" when the request or its stack is missing, so only a present
            // stack whose type isn't 2 is labelled "socket".
            if (!ValueUtils.isNull(request) && !ValueUtils.isNull(request.ggggpqqpgg())
                    && !ValueUtils.isNull(request.ggggpqqpgg().getCurrentStack()) &&
                    request.ggggpqqpgg().getCurrentStack().getType() != 2) {
                requestType = "socket";
            }

            LogEventBuilder.create(20009)
                    .putString("request_type", requestType)
                    .putString("record_msg", "get attribution failed,errorCode:" + errorCode)
                    .putString("class_name", "AttributionManager")
                    .putString("function_name", "AttributionFailed()")
                    .report();
        } catch (Exception e) {
            Logger.error("AttributionManager", "logRecordFailed", e);
        }
    }

    /**
     * 网络请求成功/失败耗时接口记录
     */
    private void reportRequestConsume(Request<?> request, boolean failed) {
        try {
            if (request == null) {
                return;
            }
            // Unlike logAttributionFailed, the fallback here is "socket"; a missing stack throws
            // inside the try, so no event is sent.
            String requestType = "socket";
            if (request.ggggpqqpgg().getCurrentStack().getType() == 2) {
                requestType = "http";
            }

            // A failed attempt is reported with duration -1 instead of the value from
            // qqqgggpggqggpg.
            LogEventBuilder.create(20023)
                    .putString("request_type", requestType)
                    .putString("user_domain", request.ggggpqqpgg().getCurrentStack().getHost())
                    .putLong("api_request_duration", failed ? -1 : request.qqqgggpggqggpg())
                    .putString("function_name", "requestAttribution()")
                    .report();
        } catch (Exception e) {
            Logger.error("AttributionManager", "logRecordConsume", e);
        }
    }

    private void handleAttributionResult(JSONObject attributeData) {
        // Persists the result under attribution_cache, the same key addCallback reads back, so a
        // later instance can skip the network.
        SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("attribution_cache", attributeData.toString());

        this.attribution = attributeData;
        // The flag is set only when a non-null callback exists, so with an empty list a later
        // result or failure can still dispatch.
        if (!callbacksDispatched) {
            for (AttributionCallback callback : callbacks) {
                if (callback != null) {
                    callback.onSuccess(attributeData);
                    callbacksDispatched = true;
                }
            }
        }
    }

    /**
     * 处理归因失败
     */
    private void notifyFailure(int errorCode, Request<?> request) {
        if (callbacksDispatched) return;
        for (AttributionCallback callback : callbacks) {
            if (callback != null) {
                callback.onFailure(errorCode);
                callbacksDispatched = true;
            }
        }
        // The failure event is logged even when no callback is registered, but not once callbacks
        // were already dispatched.
        logAttributionFailed(errorCode, request);
    }

    private void retryIfNeeded(boolean isServerError, Request<?> request) {
        // The limit check comes first, so an exhausted count reports 1002 even when polling is off
        // or the app is in the background; with retryLimit 15 this fires once retryCount reaches
        // 15.
        if (retryCount >= retryLimit) {
            notifyFailure(1002, request);
            return;
        }
        // Without polling, a missing or unusable result ends quietly with no retry and no failure
        // callback.
        if (!isPolling) {
            return;
        }
        if (isInBackground) {
            Logger.errorLog("AttributionManager", "checkAndRetry is App In Background, stop task");
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // requestId is null after onAppBackground, so a new key is made before scheduling.
        if (ValueUtils.isEmpty(requestId))
            requestId = UUID.randomUUID().toString();
        // With retryCount 1 to 6 retries come every 2 s, from 7 on every 10 s; isServerError is
        // carried into sendRequest so buildRequestConfig can avoid TCP.
        SdkContext.getInstance().getTimerManager().scheduleTask(requestId, retryCount < 7 ? 2000 : 10000,
                reqId -> sendRequest(isServerError, reqId));
    }

    private void handleError(VolleyError error, Request<?> request) {
        try {
            Logger.debug("AttributionManager", "attribution error: type = " + error.getClass().getSimpleName() +
                    " statusCode = " + (error.networkResponse == null ? "null" : error.networkResponse.statusCode) +
                    " response = " + (error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data)));
            // Transport errors pass true so the next attempt is forced off the TCP stack.
            retryIfNeeded(true, request);
            reportRequestConsume(request, true);
        } catch (Exception e) {
            Logger.error("AttributionManager", "handlerError exception", e);
        }
    }

    private void sendRequest(boolean isServerError, String requestId) {
        if (isInBackground) return;
        // The count rises before the request is queued, so retryIfNeeded sees this attempt when
        // its reply arrives.
        retryCount++;
        DeepLinkRequest request = buildRequest();
        request.setRetryPolicy(buildRequestConfig(isServerError));
        RequestManager.getInstance().addRequest(request);
    }

    private NetworkStackManager buildRequestConfig(boolean isServerError) {
        boolean tcpEnabled = SolarEngineUtils.ppqqqpgqppqqqqgggp();
        // TCP is used only if the SolarEngineUtils switch is on, the previous failure was not a
        // transport error and domain config 4 has a TCP domain.
        if (isServerError) {
            tcpEnabled = false;
        }
        if (ValueUtils.isEmpty(DomainNameManager.getInstance().getDomainConfig(4).getTcpDomain())) {
            tcpEnabled = false;
        }
        NetworkStackManager.StackEndpoint endpoint;
        if (tcpEnabled) {
            // Settings are in seconds; tcpTimeout 5 gives 5000 ms, while 0 or a negative value
            // falls back to 30000.
            int tcpTimeout = SettingManager.getInstance().getInt("tcpTimeout", 30) * 1000;
            if (tcpTimeout <= 0) {
                tcpTimeout = 30000;
            }
            endpoint = SolarEngineUtils.ggqpgqqppppqqq(4, tcpTimeout);
        } else {
            // Same rule for the non-TCP path with attTimeout, default 60 s, fallback 60000 ms.
            int callTimeout = SettingManager.getInstance().getInt("attTimeout", 60) * 1000;
            if (callTimeout <= 0) {
                callTimeout = 60000;
            }
            endpoint = SolarEngineUtils.ppqpggppqpg(4, callTimeout);
        }
        // Only one retry inside the stack; further attempts come from retryIfNeeded.
        return new NetworkStackManager.Builder().addNetworkStack(endpoint, true).setMaxRetryCount(1).build();
    }

    private DeepLinkRequest buildRequest() {
        // Both outcomes route back into this instance: handleError for transport failures,
        // handleResponse for parsed replies.
        DeepLinkRequest request = new DeepLinkRequest(requestBody,
                this::handleError, this::handleResponse);

        Map<String, String> params = SolarEngineUtils.pqpqpppggqgggpg();
        // requestBody and signature come from requestAttribution, and every retry reuses them.
        params.put("Sig", signature);
        request.setParams(params);

        request.setHeaders(new HashMap<>());
        request.setEncrypted(true);
        request.setRetryEnabled(true);
        request.setCacheEnabled(true);
        return request;
    }

    private void handleResponse(JSONObject responseData, Request<?> request) {
        Logger.debug("AttributionManager", "attribution response: " + responseData);
        // Timing is reported before the body is checked, so even an unusable reply counts as a
        // successful call.
        reportRequestConsume(request, false);
        if (responseData == null || !responseData.has("status")) {
            retryIfNeeded(false, request);
            return;
        }

        int status = responseData.optInt("status");
        String statusStr = String.valueOf(status);
        // 错误码以1 or 2 开头
        if (statusStr.startsWith("1") || statusStr.startsWith("2")) {
            notifyFailure(status, request);
            return;
        }

        // 无data
        if (!responseData.has("data")) {
            retryIfNeeded(false, request);
            return;
        }
        JSONObject mediaData = responseData.optJSONObject("data");
        // An empty or non-object data field is treated like missing data and retried only when
        // polling.
        if (mediaData == null || mediaData.length() == 0) {
            retryIfNeeded(false, request);
            return;
        }
        // Only status 0 is a success; any other status that got this far, or a 0 whose data
        // AppSession.extractAttributionData cannot turn into a result, falls through to a retry.
        if (statusStr.equals("0")) {
            JSONObject data = AppSession.extractAttributionData(mediaData);
            if (data != null) {
                handleAttributionResult(data);
                return;
            }
        }
        retryIfNeeded(false, request);
    }

    public void addCallback(AttributionCallback callback) {
        // Added without a null check; the dispatch loops skip null entries.
        callbacks.add(callback);
        // A cached, parseable result becomes attribution so requestAttribution returns it without
        // a request; a parse error leaves the field as it was.
        String res = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("attribution_cache", "");
        if (!TextUtils.isEmpty(res)) {
            try {
                attribution = new JSONObject(res);
            } catch (Exception e) {
                Logger.error("AttributionManager", "AttributionManager init error", e);
            }
        }
    }

    public JSONObject getAttribution() {
        return attribution;
    }

    public void retryPendingRequest() {
        if (callbacksDispatched || attribution != null) return;
        if (isInBackground && isPolling) {
            // The flag must be cleared first because retryIfNeeded returns early in the
            // background; true keeps this retry off TCP, and the built request is only used to log
            // a 1002 failure.
            isInBackground = false;
            retryIfNeeded(true, buildRequest());
        }
        // Cleared even when not polling, so sendRequest and retryIfNeeded work again.
        isInBackground = false;
    }

    public void addCallbackOrNotify(AttributionCallback callback) {
        // A known result is delivered straight away without storing the callback or setting
        // callbacksDispatched.
        if (attribution != null) {
            callback.onSuccess(attribution);
        } else {
            if (callback != null) {
                callbacks.add(callback);
            }
        }
    }

    public void requestAttribution(boolean isPolling) {
        Logger.debug("AttributionManager", "Attribution: " + (attribution == null ? "not exist" : attribution) + ",polling:" + isPolling);
        if (attribution != null) {
            // Re-dispatching also rewrites the cache; callbacks already told get nothing.
            handleAttributionResult(attribution);
            return;
        }
        int attributeExpireTime = SettingManager.getInstance().getInt("attValidity", 15);
        long requestTime = SharedPreferenceManager.gqpqppqgppppqg().pgpgpqqqggpggq("first_request_attr_time", 0);
        // The long cast keeps the product out of int range: 15 days is 1,296,000,000 ms, but 30
        // days would overflow int. With the default 15 and a first request 16 days ago, failure
        // 1004 is reported.
        if (requestTime > 0 && (System.currentTimeMillis() - requestTime) > (((long) 24 * 60 * 60 * 1000) * attributeExpireTime)) {
            Logger.debug("AttributionManager", "requestAttribution exceed attValidity: " + attributeExpireTime);
            notifyFailure(1004, null);
            return;
        }
        try {
            // These fields are read again by retryIfNeeded and buildRequest on every later retry.
            this.isPolling = isPolling;
            retryCount++;
            retryLimit = SettingManager.getInstance().getInt("attRetryLimit", 15);

            Pair<JSONObject, String> pair = AttributionBody.composeBody();
            requestBody = pair.first;
            signature = pair.second;
            Logger.debug("AttributionManager", "requestAttribution body: " + (requestBody == null ? "null" : requestBody.toString()) + " si: " + signature);

            DeepLinkRequest request = buildRequest();
            request.setRetryPolicy(buildRequestConfig(false));
            RequestManager.getInstance().addRequest(request);

            // Written only once and only after the request was queued, so an exception above
            // leaves it unset.
            if (requestTime <= 0) {
                SharedPreferenceManager.gqpqppqgppppqg().ggqqggpggqggq("first_request_attr_time", System.currentTimeMillis());
            }
        } catch (Exception e) {
            Logger.error("AttributionManager", "AttributionManager requestAttribution error", e);
        }
    }

    public void onAppBackground() {
        // Marked first so an in-flight reply that calls retryIfNeeded stops instead of
        // rescheduling.
        isInBackground = true;
        if (requestId != null) {
            SdkContext.getInstance().getTimerManager().cancelTask(requestId);
            requestId = null;
        }
    }

    public interface AttributionCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(int errorCode);
    }
}
