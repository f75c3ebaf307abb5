/*
 * Asks the server once for a deferred deeplink, races that request against a 1000 ms timer, and
 * reports the outcome through a DeeplinkCallback as either a payload or a numeric failure code.
 * requestDeeplink builds the signed params and body, queues an InstallReportRequest tagged with
 * sessionId, and schedules onTimeout under the same id. When the timer fires, onTimeout sets
 * timedOut and cancels the request. When a reply or error arrives, the handler cancels the timer
 * and drops the result if timedOut is set or the request was canceled. The duration and turl_id of
 * the latest outcome stay on the singleton for later events to read.
 */
package ad.tracking;

import android.text.TextUtils;
import android.util.Pair;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.log.Logger;
import app.log.TimerManager;
import app.log.ValueUtils;
import app.network.RequestManager;
import app.network.NetworkResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeepLinkManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile DeepLinkManager instance;
    /**
     * Shared by the timer and the response handlers, and reset to false on each request so an
     * earlier timeout does not swallow a new result.
     */
    public final AtomicBoolean timedOut = new AtomicBoolean(false);
    public String turlId;
    /**
     * Measured request time in ms on a handled reply, -1 after a parse, network or handling error,
     * -2 after a timeout, and 0 before any outcome.
     */
    public int duration;

    private InstallReportRequest createRequest(Map params,
                                               JSONObject body,
                                               DeeplinkCallback callback) {
        InstallReportRequest request = new InstallReportRequest(body, (error, req) -> onRequestError(callback, error, req), (response, req) -> onRequestSuccess(callback, response, req));
        request.setRetryEnabled(true);
        request.setShouldCache(true);
        request.setParams(params);
        request.setHeaders(Collections.emptyMap());
        return request;
    }

    private void onRequestError(DeeplinkCallback callback,
                                VolleyError error,
                                Request req) {
        handleError(error, callback, req);
    }

    private void onRequestSuccess(DeeplinkCallback callback,
                                  JSONObject response,
                                  Request req) {
        handleResponse(response, callback, req);
    }

    public static DeepLinkManager getInstance() {
        if (null == instance) {
            synchronized (DeepLinkManager.class) {
                if (null == instance) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }

    public void requestDeeplink(DeeplinkCallback callback) {
        Logger.debug("DeferredDeeplinkManager", "request deferred deeplink");
        final Map params = SolarEngineUtils.buildRequestParams();
        Pair pair = SolarEngineUtils.buildSignedBody();
        // The pair's second element travels as the "Sig" parameter, while its first element
        // becomes the JSON body.
        params.put("Sig", (String) pair.second);
        Logger.debug("DeferredDeeplinkManager", "start request: body = " + ((JSONObject) pair.first).toString());
        Logger.debug("DeferredDeeplinkManager", "start request: si = " + pair.second);
        timedOut.set(false);
        InstallReportRequest request = createRequest(params, (JSONObject) pair.first, callback);
        request.setSessionId(sessionId);
        RequestManager.getInstance().add(request);
        TimerManager timerManager = SdkContext.getInstance().getTimerManager();
        // Time out the request after 1000 ms
        timerManager.scheduleTask(sessionId, 1000L, sess -> onTimeout(request, callback, sess));
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Created once per manager, so every request from the singleton reuses it both as the request
     * tag and as the timer task key.
     */
    public final String sessionId = UUID.randomUUID().toString();

    private void onTimeout(InstallReportRequest request,
                           DeeplinkCallback callback,
                           String sessionId) {
        timedOut.set(true);
        Logger.errorLog("DeferredDeeplinkManager", "deferredDeeplink error: timeout");
        // Cancels each queued request whose sequence string equals sessionId. Code 1102 is
        // reported only if this request really ended up canceled, so a request that already
        // completed is left to its own handler.
        RequestManager.getInstance().cancelAll(r -> TextUtils.equals(sessionId, String.valueOf(r.getSequence())));
        if (request.isCanceled()) {
            duration = -2;
            callback.onFailure(duration, 1102);
        }
    }

    private void handleError(VolleyError error,
                             DeeplinkCallback callback,
                             Request req) {
        try {
            // Cancelling the timer first keeps onTimeout from firing after this handler runs. The
            // two checks that follow drop results that arrive after a timeout or a cancellation.
            SdkContext.getInstance().getTimerManager().cancelTask(sessionId);
            if (timedOut.get()) {
                Logger.debug("DeferredDeeplinkManager", "handlerError break: timeout");
                return;
            }
            if (req.isCanceled()) {
                Logger.debug("DeferredDeeplinkManager", "handlerError break: canceled");
                return;
            }
            Logger.errorLog("DeferredDeeplinkManager", "deferredDeeplink error: msg = " + (null == error.networkResponse ? error : Arrays.toString(error.networkResponse.data)));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                int code = networkResponse.statusCode;
                byte[] data = networkResponse.data;
                Logger.errorLog("DeferredDeeplinkManager", "deferredDeeplink error: data = " + Arrays.toString(data));
                Logger.errorLog("DeferredDeeplinkManager", "deferredDeeplink error: code = " + code);
            }
            // A ParseError, meaning the reply body could not be read as JSON, maps to 1101; any
            // other network error maps to 1104; both set duration to -1.
            if (error instanceof ParseError) {
                duration = -1;
                callback.onFailure(duration, 1101);
            } else {
                duration = -1;
                callback.onFailure(duration, 1104);
            }
        } catch (Exception e) {
            // Any exception thrown while handling the error is reported as 1101 with duration -1.
            duration = -1;
            callback.onFailure(duration, 1101);
            Logger.errorLog("DeferredDeeplinkManager", "onErrorResponse Exception: " + e);
        }
    }

    private void handleResponse(JSONObject response,
                                DeeplinkCallback callback,
                                Request req) {
        try {
            SdkContext.getInstance().getTimerManager().cancelTask(sessionId);
            if (timedOut.get()) {
                Logger.debug("DeferredDeeplinkManager", "handlerResponse break: timeout");
                return;
            }
            if (req.isCanceled()) {
                Logger.debug("DeferredDeeplinkManager", "handlerResponse break: canceled");
                return;
            }
            duration = (int) req.getDuration();
            Logger.debug("DeferredDeeplinkManager", "handlerResponse duration: " + duration);
            Logger.debug("DeferredDeeplinkManager", "handlerResponse success: " + response.toString());
            // Status 0 means success, 100 gives 1105 and any other value gives 1104; a missing
            // status reads as 0 through optInt.
            int status = response.optInt("status");
            if (status == 0) {
                // A false or absent sedp_status gives 1106, and so does a missing data object.
                boolean isDeeplinkEnabled = response.optBoolean("sedp_status");
                if (!isDeeplinkEnabled) {
                    callback.onFailure(duration, 1106);
                    return;
                }
                JSONObject dataObject = response.optJSONObject("data");
                if (ValueUtils.isNull(dataObject)) {
                    callback.onFailure(duration, 1106);
                    return;
                }
                // getString throws if any of the three keys is missing, which the catch turns into
                // 1101 with duration -1. Values that are present but empty are simply left out of
                // the payload.
                String sedpLink = dataObject.getString("sedp_link");
                String turlId = dataObject.getString("turl_id");
                String sedpUrlScheme = dataObject.getString("sedp_urlscheme");
                JSONObject payload = new JSONObject();
                if (ValueUtils.isNotEmpty(sedpLink)) {
                    payload.put("sedp_link", sedpLink);
                }
                if (ValueUtils.isNotEmpty(turlId)) {
                    // Kept on the singleton so DeeplinkTrackEvent can attach it to later events.
                    this.turlId = turlId;
                    payload.put("turl_id", turlId);
                }
                if (ValueUtils.isNotEmpty(sedpUrlScheme)) {
                    payload.put("sedp_urlscheme", sedpUrlScheme);
                }
                callback.onSuccess(duration, payload);
            } else if (status == 100) {
                callback.onFailure(duration, 1105);
            } else {
                callback.onFailure(duration, 1104);
            }
        } catch (Exception e) {
            duration = -1;
            callback.onFailure(duration, 1101);
            Logger.errorLog("DeferredDeeplinkManager", "onResponse Exception: " + e);
        }
    }

    public String getTurlId() {
        return turlId;
    }

    /**
     * onSuccess receives the measured duration and the payload. onFailure receives the duration
     * and one of the codes 1101, 1102, 1104, 1105 or 1106.
     */
    public interface DeeplinkCallback {
        void onSuccess(int duration,
                       JSONObject data);

        void onFailure(int duration,
                       int code);
    }
}
