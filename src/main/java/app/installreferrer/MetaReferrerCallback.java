/*
 * Receives the result of InstallReferrerHelper.fetchMetaInstallReferrer: a JSON object or an error
 * text.
 */
package app.installreferrer;

import org.json.JSONObject;

public interface MetaReferrerCallback {
    void onFailed(String errMsg);

    void onSuccess(JSONObject result);
}
