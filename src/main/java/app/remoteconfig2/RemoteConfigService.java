/*
 * Fetches remote config over the network one request at a time and resolves a value for a named
 * config key. getConfig queues a FetchTask on a single worker thread. requestConfig takes a
 * one-permit semaphore, stamps timings and sends a SolarRequest. The success or error listener
 * later calls handleSuccess or handleError, and each of these releases the permit. Successful
 * responses store the combination id, the raw result and the group id lists in shared preferences,
 * notify receivers, then take the value from the response or fall back to RemoteConfigReader. The
 * timing fields and requestStatus are per-fetch state filled across these steps and reported
 * through RemoteConfigReportUtils.
 */
package app.remoteconfig2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.network.RequestManager;

import app.report.RequestStatus;

import app.network.CacheSettings;

import app.network.NetworkResponse;

import app.remote.config.ResultCallback;

import app.remote.config.RemoteConfigReader;

import app.remoteconfig.RemoteConfigBodyBuilder;

import app.remoteconfig.RemoteConfigReportUtils;

import app.log.Logger;

import app.receiver.ReceiverManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.log.ValueUtils.isEmpty;
import static app.log.ValueUtils.isNotEmpty;
import static app.log.ValueUtils.isNotNull;
import static app.log.ValueUtils.isNull;

/**
 * RemoteConfig信息的请求服务
 * @see RemoteConfigCallback
 * @see RequestErrorListener
 *
 */
public final class RemoteConfigService {

    /**
     * Reported by recordMetrics as one less than its value, so both 0 and 1 report 0 retries.
     */
    public volatile int retryCount = 0;
    /**
     * These are SystemClock.elapsedRealtime stamps for one fetch. Start is taken before the body
     * is built, request just before sending, response when a listener fires, and finish when a
     * result is cached. recordMetrics subtracts them into durations.
     */
    public long startTime = 0;
    public long requestTime = 0;
    public long responseTime = 0;
    public long finishTime = 0;
    public final ExecutorService executor;
    /**
     * Created lazily by ensureClient on the first request and reused for every later fetch.
     */
    public CacheSettings cacheSettings;
    //请求结果上报数据
    public RequestStatus requestStatus;
    /**
     * Reset to empty at the start of each fetch, filled by buildErrorMessage on failure, then
     * copied into requestStatus.
     */
    public String errorMessage = "";
    /**
     * Holds one permit. requestConfig takes it and keeps it until handleSuccess or handleError
     * finishes, or returns it at once if sending throws.
     */
    private final Semaphore inFlight = new Semaphore(1);

    /**
     * A single worker thread runs fetches one after another, and each fetch waits until the
     * previous response has been handled, so the shared timing fields and requestStatus are only
     * set by one fetch at a time.
     */
    public RemoteConfigService() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "SE_REMOTE_CONFIG_REPORT");
            }
        });
    }

    /**
     * Returns immediately. The fetch runs later on the worker thread, queued behind any earlier
     * fetch that is still waiting for its response.
     */
    public void getConfig(String config, ResultCallback callback) {
        if (isNotNull(executor)) {
            executor.execute(new FetchTask(this, config, callback));
        }
    }

    /**
     * Static entry points such as this one and dispatchSuccess and dispatchError let FetchTask and
     * the listeners reach the instance's private handlers.
     */
    public static void runFetch(RemoteConfigService remoteService, String config, ResultCallback callback) {
        remoteService.fetch(config, callback);
    }

    private void fetch(String config, ResultCallback callback) {
        requestConfig(config, callback);
    }

    private void ensureClient() {
        if (cacheSettings != null) {
            return;
        }
        cacheSettings = RequestManager.getCacheSettings();
    }

    private void requestConfig(String config, ResultCallback callback) {
        // Blocks the worker thread until the previous fetch's response handler releases the
        // permit. The wait is uninterruptible, so an interrupt does not skip it.
        inFlight.acquireUninterruptibly();
        try {
            errorMessage = "";
            // A fresh RequestStatus is made for each fetch so that recordRequestInfo and
            // recordMetrics fill this fetch's report and not an earlier one.
            requestStatus = new RequestStatus();
            this.startTime = SystemClock.elapsedRealtime();
            JSONObject body = RemoteConfigBodyBuilder.buildBody();
            Logger.debug("RemoteConfigService", "body:" + body);
            this.requestTime = SystemClock.elapsedRealtime();
            ensureClient();
            // The permit stays held after add returns. Only the listeners attached in
            // createRequest release it, when the response or error arrives.
            cacheSettings.add(createRequest(new HashMap<>(), body, callback, config));
        } catch (RuntimeException e) {
            inFlight.release();
            throw e;
        }
    }

    private SolarRequest createRequest(Map params, JSONObject body, ResultCallback callback, String config) {
            // Both listeners get the same service and config. Each forwards to dispatchError or
            // dispatchSuccess, which release the permit.
            SolarRequest request = new SolarRequest(body, new RequestErrorListener(this, config, callback), new RemoteConfigCallback(this, callback,  config));
        request.qqqgqpggpp(true);
        request.pgppqqgppgggqggp(true);
        request.pgpgpqqgggg(true);
        // Sent with empty params and headers; the request content travels in the JSON body.
        request.setParams(params);
        request.setHeaders(new HashMap());
        return request;
    }

    public static void dispatchSuccess(RemoteConfigService remoteService, ResultCallback callback, String config, JSONObject data, Request request) {
        remoteService.handleSuccess(callback, config, data, request);
    }

    private void handleSuccess(ResultCallback callback, String config, JSONObject data, Request request) {
        try {
            handleResponse(data, callback,config, request);
        } finally {
            inFlight.release();
        }
    }

    private void handleResponse(JSONObject data, ResultCallback callback, String config, Request request) {
        try {
            // Stamps the response time before any parsing, so apiRequestDuration covers only the
            // network round trip.
            recordRequestInfo(request);
            Logger.debug( "RemoteConfigService", "RemoteConfig response = " + data);
            // A response with no data object, or with a missing or empty _combination_id, is
            // treated as unusable. The locally cached value is returned instead and nothing is
            // persisted. That return does nothing when callback is null.
            JSONObject dataObj = data.optJSONObject("data");
            if (isNull(dataObj)) {
                returnCachedValue(callback, config);
                Logger.errorLog("RemoteConfigService", "data object is null");
                return;
            }
            String combinationid = dataObj.optString("_combination_id");
            if (isEmpty(combinationid)) {
                returnCachedValue(callback, config);
                Logger.errorLog("RemoteConfigService" ,"combinationid is empty");
                return;
            }
            List<RemoteConfigInfo> configInfos = RemoteConfigReportUtils.parseRemoteConfigs(dataObj);

            // The raw data object is saved under reciever_result only when it has a non-empty
            // params array. Otherwise the previously stored result is kept.
            JSONArray paramsArr = dataObj.optJSONArray("params");
            if (isNotNull(paramsArr) && paramsArr.length() > 0) {
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("reciever_result", dataObj.toString());
            }

            //保存combinationid
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("combination_id", combinationid);

            if (!configInfos.isEmpty()) {
                notifyReceivers(configInfos);
            }

            //从SP中读取保存的结果
            String receiverResult = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("reciever_result", "");
            if (isNotEmpty(receiverResult)) {   //为空，配置项没有,不保存groupid
                try {
                    List<RemoteConfigInfo> storedConfigInfos = RemoteConfigReportUtils.parseRemoteConfigs(new JSONObject(receiverResult));
                    if (!storedConfigInfos.isEmpty()) {
                        saveGroupIds(storedConfigInfos);
                    }

                } catch (JSONException e) {
                    SharedPreferenceManager.gqpqppqgppppqg().ggggppgggpqgggggp("combination_id");
                    Logger.error("RemoteConfigService","RemoteConfig receiverResult exception: ", e);
                }

            }
            // Runs even when configInfos is empty; findMatchingConfig then falls back to the
            // locally read value.
            findMatchingConfig(config, callback,configInfos);
        } catch (Exception e) {
            Logger.error("RemoteConfigService", "RemoteConfig Exception: ", e);
        }

    }

    public static void dispatchError(RemoteConfigService remoteConfigService, String config, ResultCallback callback, VolleyError error, Request request) {
        remoteConfigService.handleError(config, callback, error, request);
    }

    private void handleError(String config, ResultCallback callback, VolleyError error, Request request) {
        try {
            handleErrorResponse(error, config, callback, request);
        } finally {
            // The permit is released whether or not handleErrorResponse throws.
            inFlight.release();
        }
    }

    private void handleErrorResponse(VolleyError error, String config, ResultCallback callback, Request request) {
        try {
            // Reports the built error text with the host and the config name. The host is empty
            // when the request carries no host info. It then tries the local cached value.
            String host = recordRequestInfo(request);
            RemoteConfigReportUtils.reportMessage(buildErrorMessage(error),  host, config);
            returnCachedValue(callback, config);
            Logger.errorLog("RemoteConfigService", "data object is null");
            return;
        } catch (Exception e) {
            Logger.errorLog("RemoteConfigService","RemoteConfig Exception = " + e);
            return;
        }
    }

    /**
     * Stamps responseTime. When the request carries host info, it writes the host and protocol
     * into requestStatus: type 2 maps to https and any other value to tcp. Returns the host, or an
     * empty string.
     */
    private String recordRequestInfo(Request request) {
        String host = "";
        this.responseTime = SystemClock.elapsedRealtime();
        if (request != null && request.pqqppggpppgqqqpggg() != null) {
            host = request.pqqppggpppgqqqpggg().getHost();
            requestStatus.userDomain = host;
            requestStatus.requestType = request.pqqppggpppgqqqpggg().getType() == 2 ? "https" : "tcp";
        }
        return host;
    }

    /**
     * Also stores the raw message in errorMessage. When a network response exists, the status and
     * body are appended, decoded with the default charset. For example, message timeout, status
     * 500 and body err give timeout,statusCode:500,data:err. A null body becomes an empty string,
     * and a null message shows as the text null.
     */
    private String buildErrorMessage(VolleyError error) {
        errorMessage = error.getMessage();
        String message = error.getMessage();
        Logger.errorLog( "RemoteConfigService","RemoteConfig error: type = " + error.getClass().getSimpleName() + " ,message = " + errorMessage + " ,responseCode = " + (error.networkResponse == null ? "null" : error.networkResponse.statusCode) + " ,response = " + (error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data)));
        NetworkResponse response = error.networkResponse;
        if (isNotNull(response)) {
            byte[] data = response.data;
            if (data == null) {
                data = "".getBytes();
            }
            String dataString = new String(data);
            message = message + ",statusCode:" + response.statusCode + "," + "data:" + dataString;
        }
        return message;
    }

    /**
     * Does nothing, not even reporting, when callback is null or config is empty. Otherwise it
     * reads the locally stored value, reports it with the request metrics and hands it to the
     * callback.
     */
    private void returnCachedValue(ResultCallback callback, String config) {
        if (isNull(callback) || isEmpty(config)) {
            return;
        }

        Object value = RemoteConfigReader.getInstance().getConfigValue(config);
        cacheResult(config, value);
        callback.onResult(value);
    }

    private void cacheResult(String config, Object value) {
        // finishTime is taken before recordMetrics so the total and processing durations include
        // everything up to this point.
        this.finishTime = SystemClock.elapsedRealtime();
        recordMetrics(config, value);

        RemoteConfigReportUtils.reportRequestResult(requestStatus);

    }

    private void recordMetrics(String config, Object value) {
        if (isNotNull(requestStatus)) {
            // code is set to -1 whether the value came from the response or from the local
            // fallback.
            this.requestStatus.code = -1;
            this.requestStatus.errorMessage = this.errorMessage;
            this.requestStatus.userAppkey = app.remote.config.RemoteConfigService.getInstance().getConfigId();
            this.requestStatus.retryCount = (this.retryCount == 0 ? 0 : this.retryCount - 1);
            // A zero stamp means that step never ran. Example: start 1000, request 1020, response
            // 1500 and finish 1530 give build 20, api 480, processing 30 and total 530 ms. If
            // responseTime were 0, processing would be 1530 - 1000 = 530.
            this.requestStatus.buildRequestBodyDuration = this.requestTime == 0 ? 0 : this.requestTime - this.startTime;
            this.requestStatus.apiRequestDuration = this.responseTime == 0 ? 0 : this.responseTime - this.requestTime;
            this.requestStatus.dataProcessDuration = this.responseTime == 0 ? this.finishTime - this.startTime : this.finishTime - this.responseTime;
            this.requestStatus.apiTotalDuration = this.finishTime - this.startTime;
            this.requestStatus.paramKey = config;
            this.requestStatus.value = value;
        }
    }

    /**
     * Takes the first entry whose name equals config. If its extracted value is non-null, that
     * value is reported and returned. Otherwise, or when no entry matches or the list is empty,
     * RemoteConfigReader.getConfigValue supplies the value. cacheResult runs exactly once per call
     * unless something throws.
     */
    private void findMatchingConfig(String config, ResultCallback callback, List<RemoteConfigInfo> remoteConfigInfos) {
        try {
            if (!remoteConfigInfos.isEmpty()) {
                Object retValue = null;
                for (RemoteConfigInfo remoteConfig : remoteConfigInfos) {
                    // Unlike returnCachedValue, a null callback here still lets the result be
                    // reported; only the onResult call is skipped.
                    if (isNotNull(remoteConfig) && remoteConfig.name.equals(config)) {
                        retValue = RemoteConfigReader.getInstance().extractValue(remoteConfig);
                        if (isNotNull(retValue)) {
                            cacheResult(config, retValue);
                            if (isNotNull(callback)) {
                                callback.onResult(retValue);
                            }
                        }
                        break;
                    }
                }
                if (isNull(retValue)) {
                    Object value = RemoteConfigReader.getInstance().getConfigValue(config);
                    cacheResult(config, value);
                    if (isNotNull(callback)) {
                        callback.onResult(value);
                    }
                }
            } else {
                Object value = RemoteConfigReader.getInstance().getConfigValue(config);
                cacheResult(config, value);
                if (isNotNull(callback)) {
                    callback.onResult(value);
                }
            }
        } catch (Exception e) {
            Logger.errorLog( "RemoteConfigService",e.toString());
        }

    }

    /**
     * Splits entries by source: 1 collects group ids, 2 collects experiment group ids, and other
     * sources are ignored. Each list is saved comma-joined, or as an empty string when it has no
     * ids, which clears ids stored earlier. Example: entries (1,a), (1,a), (2,x), (1,b) save a and
     * b under group_id_list and x under experiments_group_id_list.
     */
    private void saveGroupIds(List<RemoteConfigInfo> convertedRemoteConfigInfos) {
        List<String> groupIdsList = new ArrayList<>();
        List<String> experimentsGroupIdsList = new ArrayList<>();
        for (RemoteConfigInfo remoteConfigInfo : convertedRemoteConfigInfos) {
            if (isNotNull(remoteConfigInfo)) {
                switch (remoteConfigInfo.source) {
                    case 1:
                        if (!groupIdsList.contains(remoteConfigInfo.entity_id)) {
                            groupIdsList.add(remoteConfigInfo.entity_id);
                        }
                        break;
                    case 2:
                        if (!experimentsGroupIdsList.contains(remoteConfigInfo.entity_id)) {
                            experimentsGroupIdsList.add(remoteConfigInfo.entity_id);
                        }
                        break;
                }
            }
        }

        //保存groupId到sp中
        if (!groupIdsList.isEmpty()) {
            List<String> group_id_list = RemoteConfigReportUtils.removeDuplicates(groupIdsList);
            if (isNotNull(group_id_list) && !group_id_list.isEmpty()) {
                String joinedIds = TextUtils.join(",", group_id_list);
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("group_id_list", joinedIds);
            } else {
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("group_id_list", "");
            }
        } else {
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("group_id_list", "");
        }

        //保存Experiments的groupId 到sp中
        if (!experimentsGroupIdsList.isEmpty()) {
            List<String> group_id_list = RemoteConfigReportUtils.removeDuplicates(experimentsGroupIdsList);
            if (isNotNull(group_id_list) && !group_id_list.isEmpty()) {
                String joinedIds = TextUtils.join(",", group_id_list);
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("experiments_group_id_list", joinedIds);
            } else {
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("experiments_group_id_list", "");
            }
        } else {
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("experiments_group_id_list", "");
        }
    }

    /**
     * Called only when the fresh response parsed into at least one entry.
     */
    private void notifyReceivers( List<RemoteConfigInfo> configInfos) {
        ReceiverManager.getInstance().notifyReceivers(configInfos);
    }

}
