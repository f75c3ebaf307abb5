/*
 * Builds an AdParams from eight string values of the config object, each read under a decoded key
 * name.
 */
package app.text;

import org.json.JSONObject;

import admodel.AdParams;
import app.model.ConfigStore;
import app.model.StringDecoder;

public abstract class Strings {

    /** The ad SDK's ids, read from the ad config of the config JSON. */
    public static AdParams readAdParams() {
        JSONObject config = ConfigStore.INSTANCE.getConfigObject();
        // Without a stored config an empty object is read, so each optString returns an empty
        // string and every id is empty.
        if (config == null) {
            config = new JSONObject();
        }
        return new AdParams(
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")),
                config.optString(StringDecoder.decode("", "")));
    }
}
