/*
 * Configures the deferred deep-link request: its network stack is whatever setRetryPolicy stored,
 * and its backoff policy is created lazily.
 */
package ad.tracking;

import com.reyun.solar.engine.network.Response;

import app.network.NetworkStackManager;

import app.network.RetryPolicy;
import app.network.DefaultRetryPolicy;

import org.json.JSONObject;

public class DeepLinkRequest extends BaseDeeplinkRequest {

    public RetryPolicy backoffPolicy;
    public NetworkStackManager retryPolicy;

    public DeepLinkRequest(JSONObject requestBody, Response.ErrorListener onFailure, Response.Listener<JSONObject> onSuccess) {
        super(requestBody, onFailure, onSuccess);
    }

    @Override
    public NetworkStackManager getRetryPolicy() {
        // Unlike getBackoffPolicy, this builds no default; the field stays null until
        // setRetryPolicy or a direct assignment sets it.
        return retryPolicy;
    }

    public void setRetryPolicy(NetworkStackManager retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public RetryPolicy getBackoffPolicy() {
        // Created with 2500, 0 and 1.0F on the first call and reused afterwards;
        // InstallReportRequest uses 1000 and 1 instead.
        if (backoffPolicy == null) {
            backoffPolicy = new DefaultRetryPolicy(2500, 0, 1.0F);
        }
        return backoffPolicy;
    }
}
