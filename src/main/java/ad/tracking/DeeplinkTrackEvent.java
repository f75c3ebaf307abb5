/*
 * Dependency that stamps each event with the deeplink outcome held by DeepLinkManager. It sets the
 * turl_id as SDK property _turl_id only when that id is non-empty, and it always sets the latest
 * duration as event property getDeferredDeeplinkDuration.
 */
package ad.tracking;

import android.text.TextUtils;

public class DeeplinkTrackEvent extends BaseDependency {
    public DeeplinkTrackEvent(String dependencyName, boolean isReady) {
        super(dependencyName, "", isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        String turlId = DeepLinkManager.getInstance().getTurlId();
        if (!TextUtils.isEmpty(turlId)) {
            event.putSdkProperty("_turl_id", turlId);
        }
        event.putEventProperty("getDeferredDeeplinkDuration", DeepLinkManager.getInstance().getDuration());
    }
}
