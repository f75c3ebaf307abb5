/*
 * Abstract network request that sends a JSON object as its body and turns the reply bytes back
 * into a JSONObject. The network layer reads getBody, getParams, getHeaders and getPriority to
 * build the call, then calls parseNetworkResponse on the reply. deliverResponse hands the parsed
 * object to the listener together with the request itself. Params and headers are plain fields
 * that callers must set before sending, since the getters return them as they are.
 */
package ad.tracking;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import java.util.Map;

import org.json.JSONObject;

import app.log.Logger;
import app.network.HttpHeaderUtil;
import app.network.NetworkResponse;

public abstract class BaseDeeplinkRequest extends Request {
    public final JSONObject body;
    public final Response.Listener listener;
    public byte[] cachedBody;
    public Map params;
    public Map headers;
    /**
     * Stays -1 until a reply has been parsed successfully, then holds the network time reported
     * for it.
     */
    public long responseTime = -1L;
    public Priority priority;

    public BaseDeeplinkRequest(JSONObject body,
                               Response.ErrorListener errorListener,
                               Response.Listener listener) {
        super(errorListener);
        this.priority = Priority.NORMAL;
        this.body = body;
        this.listener = listener;
        initRequest();
    }

    @Override
    public Map getParams() {
        return this.params;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // The charset comes from the response headers, with utf-8 when none is given; any
            // decode or JSON error goes to the catch and becomes a ParseError response instead of
            // being thrown.
            json = new String(response.data, HttpHeaderUtil.parseCharset(response.headers, "utf-8"));
            this.responseTime = response.networkTimeMs;
            return Response.success(new JSONObject(json), HttpHeaderUtil.parseCacheHeaders(response));
        } catch (Exception e) {
            Logger.error("SERequestUtil", "parseNetworkResponse Exception", e);
            return Response.error(new ParseError(e));
        }
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public Map getHeaders() {
        return this.headers;
    }

    @Override
    public void deliverResponse(Object response) {
        // The cast relies on parseNetworkResponse's success path, which only ever wraps a
        // JSONObject.
        deliverJsonResponse((JSONObject) response);
    }

    public void deliverJsonResponse(JSONObject response) {
        this.markDelivered();
        if (this.listener != null) {
            this.listener.onResponse(response, this);
        }

    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public byte[] getBody() {
        // The serialized body is built once and reused
        if (this.cachedBody == null) {
            // A null body yields null, which is not cached, so the check runs again on each call.
            this.cachedBody = this.body == null ? null : this.body.toString().getBytes();
        }

        return this.cachedBody;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }
}
