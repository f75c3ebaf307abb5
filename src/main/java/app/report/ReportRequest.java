/*
 * Network request that sends a JSONArray of events and parses the reply into a JSONObject. The
 * body bytes are encoded once and cached; headers and params are whatever the creator set,
 * possibly null. parseNetworkResponse turns the raw bytes into a JSONObject or a ParseError, and
 * deliverResponse hands the object to the listener together with this request, so the caller can
 * read its details. The backoff policy is built lazily on first use.
 */
package app.report;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import app.network.HttpHeaderUtil;
import app.network.NetworkStackManager;

import app.network.DefaultRetryPolicy;
import app.network.NetworkResponse;
import app.network.RetryPolicy;

import ad.tracking.SdkContext;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRequest extends Request {

    /**
     * Called from notifyListener with the parsed JSONObject and this request; when it is null,
     * responses are dropped.
     */
    public final Response.Listener listener;
    
    public Priority priority = Priority.NORMAL;
    
    public final JSONArray jsonBody;
    
    public Map params;

    /** Map of request headers. */
    public Map headers;

    /**
     * Created on the first getBackoffPolicy call; volatile so the double-checked lock below
     * publishes a fully built instance to other threads.
     */
    public volatile RetryPolicy retryPolicy;
    
    /**
     * Encoded body, filled by the first getBody call and reused afterwards.
     */
    public byte[] cachedBody;

    /**
     * Creates a new report request.
     *
     * @param jsonBody       body sent as JSON
     * @param errorListener  the error listener
     * @param listener       Listener to receive the response
     */
    public ReportRequest(JSONArray jsonBody,
                                   Response.ErrorListener errorListener, Response.Listener listener) {
        super(errorListener);
        this.jsonBody = jsonBody;
        this.listener = listener;
    }
    
    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public NetworkStackManager getRetryPolicy() {
        return SdkContext.getInstance().getReportNetworkStack();
    }

    
    @Override
    public Map getParams() {
        return params;
    }

    /**
     * A reply that is valid JSON but an array, e.g. "[1]", makes the JSONObject constructor throw;
     * the catch turns that into a ParseError, just like a bad charset or malformed text.
     */
    @Override
    public Response parseNetworkResponse(
            NetworkResponse response) {
        try {
            byte[] responseData = response.data;

            if (responseData == null) {
                return Response.error(new ParseError(new IOException("The server returns empty data")));
            }
            //get charset
            Map headers = response.headers;
                // The charset comes from the response headers, falling back to "utf-8" when none
                // is found.
                String charset = HttpHeaderUtil.
                        getCharset(headers, "utf-8");
                String jsonString = new String(responseData, charset);

                return Response.success(
                        new JSONObject(jsonString),
                        HttpHeaderUtil.parseCacheEntry(response)
                );
            } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }
    
    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public void deliverResponse(Object parsedResponse) {
        notifyListener((JSONObject) parsedResponse);
    }

    @Override
    public Map getHeaders() {
        return this.headers;
    }

    public void notifyListener(JSONObject response){
        if (listener != null) {
            listener.onResponse(response, this);
        }
    }
    
    public void setHeaders(Map headers) {
        this.headers = headers;
    }
    
    @Override
    public RetryPolicy getBackoffPolicy() {

        if (retryPolicy == null) {
            // The lock is class-wide, so first calls on different requests also wait on one
            // another; the inner check stops a second thread from replacing an instance that was
            // just built.
            synchronized (ReportRequest.class) {
                if(retryPolicy == null){
                    retryPolicy = new DefaultRetryPolicy(
                            2500,
                            4,
                            1.0F);
                }
            }
        }
        return retryPolicy;
    }

    @Override
    public byte[] getBody() {
        // Bytes use the platform default charset. A null jsonBody leaves cachedBody null, so that
        // case is checked again on every call and returns null.
        if (cachedBody == null) {
            cachedBody = jsonBody == null ? null : jsonBody.toString().getBytes();
        }
        return cachedBody;
    }
    
}
