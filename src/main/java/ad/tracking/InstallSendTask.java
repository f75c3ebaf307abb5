/*
 * A dependency that, when applied to an event, records in shared preferences that the install was
 * sent; the event itself is not read.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class InstallSendTask extends BaseDependency {

    public InstallSendTask(String dependencyName, boolean isReady) {
        super(dependencyName, isReady);
    }

    public InstallSendTask(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent solarEngineEvent) {
        // InstallManager.init reads install_send as its reported flag, so later starts neither
        // send an install event nor request a deferred deep link.
        SharedPreferenceManager.getInstance()
                .putBoolean("install_send", true);
    }
}
