/*
 * Restores a saved remote-config result into the local database when the merge mode is WITH_USER
 * and RemoteConfigReportUtils reports a version change. That restore clears stored rows, sets the
 * is_clear_rc_cache preference and re-inserts each entry parsed from the saved "reciever_result"
 * JSON. start() runs it and then issues a request through the remoteconfig2 service.
 */
package app.remote.config;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;

import app.remoteconfig.RemoteConfigReportUtils;

import app.storage.SeDbManager;

public final class ReceiverConfigInjector {
    /**
     * Invalid JSON is logged and nothing is inserted, since inserts begin only after parsing
     * returns; null entries in the parsed list are skipped.
     */
    private void injectReceiverResult(String receiverResult) {
        try {
            JSONObject json = new JSONObject(receiverResult);
            List<RemoteConfigInfo> configInfos = RemoteConfigReportUtils.parseRemoteConfigs(json);
            if (!configInfos.isEmpty()) {
                for (RemoteConfigInfo remoteConfigInfo : configInfos) {
                    if (ValueUtils.isNotNull(remoteConfigInfo)) {
                        SeDbManager.getInstance().insertRemoteConfig(remoteConfigInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error("RemoteConfig", "injectionOldReceiverResult Exception\uff1a", e);
        }
    }

    public static ReceiverConfigInjector getInstance() {
        return InjectorHolder.getInstance();
    }

    private void loadPendingResult() {
        RemoteConfig remoteConfig = RemoteConfigService.getInstance().getConfig();
        if (remoteConfig.pgppggggpgqq() != RemoteConfig.MergeType.WITH_USER || !RemoteConfigReportUtils.checkVersionChanged()) {
            return;
        }
        // Clearing runs first so the saved entries replace existing rows rather than join them.
        SeDbManager.getInstance().clearRemoteConfig(); // 清除 RC 数据
        SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("is_clear_rc_cache", true);
        String receiverResult = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("reciever_result", "");
        if (ValueUtils.isNotEmpty(receiverResult)) {
            this.injectReceiverResult(receiverResult);
        }
    }

    public void start() {
        loadPendingResult();
        new app.remoteconfig2.RemoteConfigService().getConfig("", null);
    }

    public abstract static class InjectorHolder {
        public static final ReceiverConfigInjector INSTANCE = new ReceiverConfigInjector();

        public static ReceiverConfigInjector getInstance() {
            return INSTANCE;
        }
    }
}
