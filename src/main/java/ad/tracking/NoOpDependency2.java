package ad.tracking;

public class NoOpDependency2 extends BaseDependency {

    public NoOpDependency2(String targetField, String triggerEventName, boolean updateImmediately) {
        super(targetField, triggerEventName, updateImmediately);
    }

    public NoOpDependency2(String targetField, boolean updateImmediately) {
        super(targetField, updateImmediately);
    }

    /**
     * Leaves the event unchanged. Both constructors only forward to BaseDependency.
     */
    @Override
    public void applyTo(SolarEngineEvent event) {

    }
}
