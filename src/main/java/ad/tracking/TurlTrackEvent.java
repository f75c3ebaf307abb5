/*
 * Dependency that writes the cached app set id from AppSetIdManager into the event's custom
 * property named by its dependency target. The write is skipped when that id is null or empty.
 */
package ad.tracking;

import android.text.TextUtils;

import app.appset.AppSetIdManager;

public class TurlTrackEvent extends BaseDependency {
    public TurlTrackEvent(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        String turlId = getTurlId();
        if (!TextUtils.isEmpty(turlId)) {
            event.updateCustomProperty(getDependencyTarget(), turlId);
        }
    }

    public String getTurlId() {
        return AppSetIdManager.getInstance().getCachedAppSetId();
    }
}
