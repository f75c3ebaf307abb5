// Stands in for the SolarEngine Meta install-referrer plug-in's listener (metareferrer.InstallReferrerListener).
package metareferrer;

import org.json.JSONObject;

public interface InstallReferrerListener {
    void onFailed(String errMsg);

    void onSuccess(JSONObject response);
}
