/*
 * Callback that receives either a JSON result on success or an integer error code.
 */
package sdk.config;

import org.json.JSONObject;

public interface ConfigCallback {

    void onSuccess(JSONObject jsonObject);

    void onError(int errorCode);
}
