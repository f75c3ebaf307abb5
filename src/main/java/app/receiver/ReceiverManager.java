package app.receiver;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import java.util.List;

import app.storage.SeDbManager;

/**
 * Hands the config values of a remote-config answer to the SDK's config table.
 */
public class ReceiverManager {
    private static final ReceiverManager INSTANCE = new ReceiverManager();

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public void notifyReceivers(List<RemoteConfigInfo> infos) {
        for (RemoteConfigInfo info : infos) {
            SeDbManager.getInstance().insertRemoteConfig(info);
        }
    }
}
