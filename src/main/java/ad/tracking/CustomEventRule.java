/*
 * Named dependency with an empty second value whose applyTo leaves the event unchanged.
 */
package ad.tracking;

public class CustomEventRule extends BaseDependency {
    public CustomEventRule(String dependencyName, boolean isReady) {
        super(dependencyName, "", isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent trackEvent) {

    }
}
