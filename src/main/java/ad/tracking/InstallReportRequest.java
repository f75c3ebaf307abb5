/*
 * Configures the install-report request with a default network stack and a default backoff policy.
 * Each is built on first use and then reused from its field.
 */
package ad.tracking;

import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.network.NetworkStackManager;

import app.network.RetryPolicy;
import app.network.DefaultRetryPolicy;

import org.json.JSONObject;

public class InstallReportRequest extends BaseDeeplinkRequest {

    public RetryPolicy backoffPolicy;
    public NetworkStackManager retryPolicy;

    public InstallReportRequest(JSONObject requestBody,
                                Response.ErrorListener onFailure,
                                Response.Listener<JSONObject> onSuccess) {
        super(requestBody, onFailure, onSuccess);
    }

    @Override
    public NetworkStackManager getRetryPolicy() {
        if (retryPolicy == null) {
            // The default holds a single stack from createNetworkStack(6, 1000), added with the
            // flag true; a value assigned to the public field beforehand is used instead.
            retryPolicy = new NetworkStackManager.Builder()
                    .addNetworkStack(SolarEngineUtils.createNetworkStack(6, 1000), true).build();
        }
        return retryPolicy;
    }

    @Override
    public RetryPolicy getBackoffPolicy() {
        if (backoffPolicy == null) {
            // A policy assigned to the field before the first call is kept instead of this 1000,
            // 1, 1.0F default.
            backoffPolicy = new DefaultRetryPolicy(1000, 1, 1.0F);
        }
        return backoffPolicy;
    }
}
