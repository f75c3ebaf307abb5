/*
 * Applying this dependency writes an "install_track" flag of true through SharedPreferenceManager
 * and leaves the event itself untouched.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class InstallTrackDependency extends BaseDependency {

    /**
     * The dependency target is always empty here.
     */
    public InstallTrackDependency(String dependencyName, boolean isReady) {
        super(dependencyName, "", isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {

        SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("install_track", true);

    }
}
