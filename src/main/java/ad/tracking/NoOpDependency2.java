/*
 * A dependency whose applyTo does nothing, so it only carries a name, an optional target and a
 * readiness flag through the BaseDependency constructors.
 */
package ad.tracking;

public class NoOpDependency2 extends BaseDependency {

    public NoOpDependency2(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public NoOpDependency2(String dependencyName, boolean isReady) {
        super(dependencyName, isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {

    }
}
