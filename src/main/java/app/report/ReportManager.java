/*
 * Sends a batch of events as one JSON-array request and reports the result to an EventCallback2.
 * send stores the batch in reportData, builds a ReportRequest wired to handleError and
 * handleResponse, and adds it to the CacheSettings queue. Later the request calls one of those two
 * handlers, which pass reportData to callback.onEvent or callback.onError. Exceptions thrown while
 * building or queuing the request go straight to onError. setCallback must run before results
 * arrive, or they are dropped.
 */
package app.report;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import app.network.CacheSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;

public class ReportManager {
    
    /**
     * Receives the outcome of every send; each handler checks it before calling, so a null
     * callback silently drops results.
     */
    public EventCallback2 callback;
    
    /**
     * Batch stored by the latest send; the handlers report this field, not anything carried inside
     * the request.
     */
    public EventList reportData;
    
    /**
     * Reached through the response lambda built in createRequest. Only the presence of a status
     * key picks the branch; its value is logged but never compared, so {"status":"x"} still goes
     * to onEvent.
     */
    private void handleResponse(JSONObject response, Request request){
        Logger.debug("ReportManager", "report response: " + response.toString());
        if(response.has("status")){
            Logger.debug("ReportManager", "report response status: "
                    + response.optString("status", "unKnown status"));
            if(callback != null){
                callback.onEvent(reportData);
            }
        }else{
            Logger.debug("ReportManager", "response status is not found, report failed");
            // Labels the request kind for the error text: getType() of 2 gives "http", any other
            // type "socket", and a null result "unKnown".
            String reason;
            if(request.pqqppggpppgqqqpggg() == null){
                reason = "unKnown";
            }else{
                reason = request.pqqppggpppgqqqpggg().getType() == 2 ? 
                        "http" :
                        "socket";
            }
            if(callback != null){
                // The error code is always 0 here; the reason text is the only detail, e.g.
                // "response status is not found by http".
                callback.onError(reportData, 0,
                        "response status is not found by " + reason);
            }
        }
    }
    
    /**
     * Logs every field of the error, then builds a shorter errorInfo for the callback; with no
     * networkResponse it stops after the request type, e.g. "error type = <simple class name>
     * ,request type = unKnown".
     */
    private void handleError(VolleyError error, Request request){
        StringBuilder builder = new StringBuilder();
        builder.append("report error: error name = ")
                .append(error.getClass().getSimpleName())
                .append(" ,statusCode = ")
                .append(error.networkResponse == null ? "null" : error.networkResponse.statusCode)
                .append(" ,message = ")
                .append(error.getMessage())
                .append(" ,response = ")
                .append(error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data));
        Logger.debug("ReportManager", builder.toString());
        
        String reason;
        if(request.pqqppggpppgqqqpggg() == null){
            reason = "unKnown";
        }else{
            reason = request.pqqppggpppgqqqpggg().getType() == 2 ?
                    "http" :
                    "socket";
        }
        
        String errorInfo = "error type = " + error.getClass().getSimpleName() +
                " ,request type = " + reason;
        if (error.networkResponse != null) {
            // Null headers and data are replaced by empty values so the string building below
            // cannot throw; the body is decoded with the platform default charset.
            Map headers = error.networkResponse.headers == null ?
                    Collections.emptyMap() :
                    error.networkResponse.headers;
            int statusCode = error.networkResponse.statusCode;
            byte[] data = error.networkResponse.data == null ? "".getBytes() : error.networkResponse.data;
            String response = new String(data);
            errorInfo += " ,statusCode = " + statusCode +
                    " ,headers = " + Arrays.toString(headers.entrySet().toArray()) +
                    " ,response = " +response;
        }

        if(callback != null){
            callback.onError(reportData, 0, errorInfo);
        }
    }

    public void setCallback(EventCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Stores reportData before queuing so the handlers can report it. Any exception from building
     * or adding the request is caught and passed to onError with code 0 and the exception message,
     * which may be null.
     */
    public void send(CacheSettings networkQueue, EventList reportData,
                     Map httpHeaders,
                     Map params,
                     JSONArray body){
        
        this.reportData = reportData;
        
        try {
            ReportRequest request = createRequest(httpHeaders, params, body);
            networkQueue.add(request);
        } catch (Exception e) {
            if(EventCursorUtils.isNotNull(callback)){
                callback.onError(reportData, 0,
                        e.getMessage());
            }
        }
    }

    /**
     * Wires the private handlers as the request's listeners; the response lambda casts to
     * JSONObject, which matches what ReportRequest.parseNetworkResponse produces on success.
     */
    private ReportRequest createRequest(Map httpHeaders, Map params, JSONArray body) {
        ReportRequest reportRequest = new ReportRequest(body,
                this::handleError,
                (response, request) -> handleResponse((JSONObject) response, request));

        reportRequest.qqqgqpggpp(true);
        reportRequest.pgppqqgppgggqggp(true);
        reportRequest.pgpgpqqgggg(true);

        reportRequest.setParams(params);
        reportRequest.setHeaders(httpHeaders);

        return reportRequest;
    }
}
