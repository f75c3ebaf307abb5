/*
 * Fills an event from SdkContext's GAID manager when the dependency is applied. The GAID goes into
 * custom properties under the dependency target, and the manager's stored duration and retry count
 * go into event properties.
 */
package ad.tracking;

import android.text.TextUtils;

import app.log.Logger;

public class GaidDependency extends BaseDependency {

    public GaidDependency(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public String getGaid() {
        return SdkContext.getInstance().getGaidManager().getGaidSafe();
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        // A null GAID is dropped by putCustomProperty, which ignores null values. On an exception
        // the event keeps whatever was written before it, and the error is only logged.
        try {
            String gaid = this.getGaid();

            event.putCustomProperty(this.getDependencyTarget(), gaid);

            if(!TextUtils.isEmpty("get_gaid_duration")) {
                event.putEventProperty("get_gaid_duration", SdkContext.getInstance().getGaidManager().getStoredDuration());
            }
            if(!TextUtils.isEmpty("gaid_retry_times")) {
                event.putEventProperty("gaid_retry_times", SdkContext.getInstance().getGaidManager().getStoredRetryTime());
            }

        } catch (Exception e) {
            Logger.error("DependencyGaid", "onDependencyChange json put error", e);
        }
    }

}
