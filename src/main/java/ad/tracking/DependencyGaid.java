/*
 * Dependency that writes the device OAID from OaidManager2 into an event under its configured
 * target key. It also adds the lookup's total duration and retry count as event properties.
 */
package ad.tracking;

import oaid.OaidManager2;

import app.log.Logger;

public class DependencyGaid extends BaseDependency {

    public DependencyGaid(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public String getOaid() {
        return OaidManager2.getInstance().getOrLoadOaid();
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        // Any failure is logged and leaves the event holding whatever was put before it.
        try {
            final String oaid = getOaid();
            event.putCustomProperty(this.getDependencyTarget(), oaid);
            event.putEventProperty("get_oaid_duration", OaidManager2.getInstance().allDuration);
            event.putEventProperty("oaid_retry_times", OaidManager2.getInstance().getCachedAttemptTimes());
        } catch (Exception e) {
            Logger.error("DependencyGaid", "onDependencyChange json put error", e);
        }
    }
}
