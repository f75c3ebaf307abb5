/*
 * Reads a JSON object keyed by partner enum names and maps each partner that is present to the
 * Strategy constant named by its value.
 */
package app.solar;

import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.partner.Strategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StrategyParser {

    public static Map parseStrategies(String response) {
        HashMap mapStrategies = new HashMap();
        try {
            JSONObject json = new JSONObject(response);
            PartnerSDK partners[] = PartnerSDK.values();
            // Only keys matching a partner constant name are read; other keys in the response are
            // ignored.
            for (PartnerSDK partner : partners) {
                if (json.has(partner.name())) {
                    mapStrategies.put(partner, Strategy.valueOf(json.getString(partner.name())));
                }
            }
            return mapStrategies;
        } catch (JSONException e) {
            return mapStrategies;
        }
    }
}
