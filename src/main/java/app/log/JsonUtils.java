/*
 * Copies a JSONObject one key at a time into a new object and serializes the copy, logging
 * failures through Logger rather than throwing. Values are put by reference, so nested JSONObject
 * or JSONArray values stay shared with the source.
 */
package app.log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    public static String toJsonString(JSONObject source) {
        JSONObject copy = shallowCopy(source);
        // A null source gives the literal "{}" rather than null.
        return copy != null ? copy.toString() : "{}";
    }

    public static JSONObject shallowCopy(JSONObject source) {
        if (source == null) {
            return null;
        }
        JSONObject target = new JSONObject();
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // The per-key catch skips only the failing key, so the rest are still copied.
                try {
                    Object obj = source.get(next);
                    target.put(next, obj);
                } catch (JSONException e) {
                    app.log.Logger.error("JSONUtils", "Error copying JSONObject key: " + next, e);
                }
            }
        } catch (Exception e) {
            // On any other failure, the keys copied so far are still returned.
            app.log.Logger.error("JSONUtils", "Error during JSONObject deep copy", e);
        }
        return target;
    }
}
