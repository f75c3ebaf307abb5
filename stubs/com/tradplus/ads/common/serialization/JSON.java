// Stand-in for the TradPlus ad SDK (not served): an object's public fields as JSON text.
package com.tradplus.ads.common.serialization;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class JSON {
    public static String toJSONString(Object object) {
        if (object == null) {
            return "null";
        }
        JSONObject json = new JSONObject();
        try {
            for (Field field : object.getClass().getFields()) {
                json.put(field.getName(), field.get(object));
            }
        } catch (IllegalAccessException | JSONException e) {
            return String.valueOf(object);
        }
        return json.toString();
    }
}
