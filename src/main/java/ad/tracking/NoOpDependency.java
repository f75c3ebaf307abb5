package ad.tracking;

/**
 * 空依赖实现
 */
public class NoOpDependency extends BaseDependency {
    /**
     * Passes an empty dependency target; applyTo adds nothing to events.
     */
    public NoOpDependency(String dependencyName, boolean isReady) {
        super(dependencyName, "", isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        // 空实现，不做任何处理
    }
}
