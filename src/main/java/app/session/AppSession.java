package app.session;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONObject;

import java.util.List;

import app.log.Logger;
import app.remoteconfig.RemoteConfigReportUtils;

/**
 * What the server has answered: the attribution inside an attribution answer, and the config
 * values of the last remote-config answer.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /**
     * The "attribution" object of the answer's data; null when there is none.
     */
    public static JSONObject extractAttributionData(JSONObject data) {
        return data.optJSONObject("attribution");
    }

    /**
     * The entry with this name in the last stored remote-config answer, or null.
     */
    public RemoteConfigInfo findRemoteConfigInfo(String name) {
        String result = SharedPreferenceManager.getInstance().getString("reciever_result", "");
        try {
            List<RemoteConfigInfo> infos = RemoteConfigReportUtils.parseRemoteConfigs(result.isEmpty() ? null : new JSONObject(result));
            for (RemoteConfigInfo info : infos) {
                if (name.equals(info.name)) {
                    return info;
                }
            }
        } catch (Exception e) {
            Logger.error("AppSession", "findRemoteConfigInfo error", e);
        }
        return null;
    }
}
