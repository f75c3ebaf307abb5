/*
 * Writes the device user agent, read from the SDK's device info manager, into the event's custom
 * property named by the dependency target.
 */
package ad.tracking;

import android.text.TextUtils;

import app.log.Logger;

public class UserAgentDependency extends BaseDependency {

    public UserAgentDependency(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public String getUserAgent() {
        try {
            return SdkContext.getInstance().getDeviceInfoManager().getUserAgent();
        } catch (Exception e) {
            Logger.error("DependencyUserAgent", "getResult error", e);
        }
        // Any lookup failure yields the empty string, which applyTo skips.
        return "";
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        String userAgent = getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            event.updateCustomProperty(getDependencyTarget(), userAgent);
        }
    }
}
