/*
 * Sends a JSON body over the network layer and hands the decoded JSON object back to a response
 * listener. The layer asks the request for its network stack (built by getRetryPolicy), its
 * backoff policy, body bytes, params and headers, then calls parseNetworkResponse and, on success,
 * deliverResponse. The stack, backoff policy and encoded body are built lazily once and cached in
 * fields.
 */
package app.remoteconfig2;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.network.HttpHeaderUtil;
import app.network.NetworkStackManager;

import app.settings.SettingManager;

import app.log.Logger;
import app.log.ValueUtils;

import app.network.DefaultRetryPolicy;
import app.network.NetworkResponse;
import app.network.RetryPolicy;

import java.util.Map;

import org.json.JSONObject;

public class SolarRequest extends Request {

    public final com.reyun.solar.engine.network.Response.Listener listener;

    public final Priority priority = Priority.NORMAL;
    public final JSONObject body;
    public Map params;
    public Map headers;

    public volatile RetryPolicy retryPolicy;
    /**
     * Filled by the first getRetryPolicy call; later calls return this same instance.
     */
    public NetworkStackManager cachedResult;
    public byte[] bodyBytes;
    /**
     * Stays -1 until parseNetworkResponse has decoded a response.
     */
    public int statusCode = -1;


    public SolarRequest(JSONObject body, com.reyun.solar.engine.network.Response.ErrorListener errorListener, com.reyun.solar.engine.network.Response.Listener listener) {
        super(errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public NetworkStackManager getRetryPolicy() {
        // 已构建过则直接复用
        if (ValueUtils.isNotNull(cachedResult)) {
            return cachedResult;
        }
        // Decides which of the two endpoints gets the true flag when both are added.
        boolean headFirst = SolarEngineUtils.isHeadFirst();
        // 获取规则下发的超时时间，没拿到则使用默认值
        int httpTimeout = SettingManager.getInstance().getInt("ruleTimeout", 60) * 1000;
        // http请求的超时时间
        int ruleTimeoutMills = httpTimeout <= 0? 60000 : httpTimeout;
        // 获取socket超时时间
        int socketTimeoutInt = SettingManager.getInstance().getInt("tcpTimeout", 30) * 1000;
        // Same rule as the HTTP timeout: a tcpTimeout of 20 gives 20000 ms, and 0 or a negative
        // value gives 30000 ms.
        int socketTimeoutMills = socketTimeoutInt <= 0? 30000 : socketTimeoutInt;
        // 构建堆栈列表
        NetworkStackManager.Builder builder = new NetworkStackManager.Builder();
        NetworkStackManager.StackEndpoint httpStackEndpoint = SolarEngineUtils.createHttpStackEndpoint(5, ruleTimeoutMills);
        NetworkStackManager.StackEndpoint socketStackEndpoint = SolarEngineUtils.createSocketStackEndpoint(5, socketTimeoutMills);
        // With a socket endpoint, exactly one flag is true: headFirst true gives HTTP false and
        // socket true. Without one, HTTP alone is added with true.
        if (ValueUtils.isNotNull(socketStackEndpoint)) {
            builder.addNetworkStack(httpStackEndpoint, !headFirst)
                    .addNetworkStack(socketStackEndpoint, headFirst);
        } else {
            builder.addNetworkStack(httpStackEndpoint, true);
        }
        cachedResult = builder.build();
        return cachedResult;
    }

    @Override
    public Map getParams() {
        // Null until setParams is called; returned without copying.
        return params;
    }

    @Override
    public com.reyun.solar.engine.network.Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers and defaults to utf-8. A bad charset or
            // a body that is not a JSON object lands in the catch below.
            String jsonString = new String(response.data, HttpHeaderUtil.getCharset(response.headers, "utf-8"));
            // Set only after decoding succeeds, so a failed decode leaves the previous value.
            statusCode = response.statusCode;
            return com.reyun.solar.engine.network.Response.success(new JSONObject(jsonString), HttpHeaderUtil.getResponseHeaders(response));
        } catch (Exception e) {
            Logger.error("SERequestUtil", "parseNetworkResponse Exception", e);
            return com.reyun.solar.engine.network.Response.error(new ParseError(e));
        }
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only produces a JSONObject as its success
        // value.
        notifyListener((JSONObject) response);
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    public void notifyListener(JSONObject response) {
        // Without a listener, the parsed response is dropped.
        if (listener != null) {
            listener.onResponse(response, this);
        }
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public RetryPolicy getBackoffPolicy() {
        // Double-checked locking on the class; the volatile field makes the built policy visible
        // to other threads.
        if (retryPolicy == null) {
            synchronized (SolarRequest.class) {
                if (retryPolicy == null) {
                    retryPolicy = new DefaultRetryPolicy(2500, 4, 1.0F);
                }
            }
        }
        return retryPolicy;
    }

    @Override
    public byte[] getBody() {
        if (bodyBytes == null) {
            // Encoded once with the platform default charset. A null body keeps bodyBytes null, so
            // every call re-checks and returns null.
            this.bodyBytes = body == null ? null : body.toString().getBytes();
        }
        return bodyBytes;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

}
