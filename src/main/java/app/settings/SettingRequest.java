/*
 * Defines the settings request, whose network stacks, backoff policy and priority are fixed per
 * instance. The first getRetryPolicy call builds an HTTP and a TCP stack with timeouts read from
 * SettingManager and caches the result. The TCP switch is passed to the TCP stack and its negation
 * to the HTTP stack. getBackoffPolicy likewise creates one retry policy and reuses it.
 */
package app.settings;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.network.NetworkStackManager;

import app.network.RetryPolicy;
import app.network.DefaultRetryPolicy;

import org.json.JSONObject;

import ad.tracking.BaseDeeplinkRequest;

public class SettingRequest extends BaseDeeplinkRequest {

    public RetryPolicy retryPolicy;
    public NetworkStackManager requestQueue;

    public SettingRequest(JSONObject jsonRequest, Response.ErrorListener errorListener, Response.Listener listener) {
        super( jsonRequest, errorListener, listener);
    }

    /**
     * Timeouts come from settingTimeout and tcpTimeout in seconds, and zero or negative values
     * fall back to 60 s and 30 s. For example, settingTimeout 5 gives 5000 ms, while
     * settingTimeout 0 gives 0 and then 60000 ms.
     */
    @Override
    public NetworkStackManager getRetryPolicy() {
        if (requestQueue == null) {
            int timeout = SettingManager.getInstance().getInt("settingTimeout", 60) * 1000;
            int httpTimeoutMillis = timeout <= 0 ? 60 * 1000 : timeout;
            NetworkStackManager.StackEndpoint httpStack = SolarEngineUtils.createHttpStackEndpoint(1, httpTimeoutMillis);
            int tcpTimeout = SettingManager.getInstance().getInt("tcpTimeout", 30) * 1000;
            int tcpTimeoutMillis = tcpTimeout <= 0 ? 30 * 1000 : tcpTimeout;
            NetworkStackManager.StackEndpoint tcpStack = SolarEngineUtils.createTcpStackEndpoint(1, tcpTimeoutMillis);

            boolean tcp = SolarEngineUtils.isTcpEnabled();

            requestQueue = new NetworkStackManager.Builder()
                    .addNetworkStack(httpStack, !tcp)
                    .addNetworkStack(tcpStack, tcp)
                    .build();
        }
        return requestQueue;
    }

    @Override
    public RetryPolicy getBackoffPolicy() {
        if (retryPolicy == null) {
            // Built on the first call and returned unchanged on later calls for this request.
            retryPolicy = new DefaultRetryPolicy(2500,4,1f);
        }
        return retryPolicy;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }
}
