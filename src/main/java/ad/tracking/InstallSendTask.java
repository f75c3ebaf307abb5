package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class InstallSendTask extends BaseDependency {

    public InstallSendTask(String name, boolean state) {
        super(name, state);
    }

    public InstallSendTask(String name, String key, boolean state) {
        super(name, key, state);
    }

    /**
     * Applying this dependency to any event persists "install_send", which InstallManager reads as
     * the install being reported.
     */
    @Override
    public void applyTo(SolarEngineEvent solarEngineEvent) {
        SharedPreferenceManager.getInstance()
                .putBoolean("install_send", true);
    }
}
