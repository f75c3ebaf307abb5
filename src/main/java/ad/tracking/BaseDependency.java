/*
 * Holds the name, target and ready flag shared by concrete dependencies, which supply applyTo to
 * write their value into an event. Listeners register per request id through addDependent, and
 * notifyDependents later calls each with this object; the map is created on first registration and
 * guarded by lock.
 */
package ad.tracking;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for a named value applied to a SolarEngineEvent under dependencyTarget. Listeners are keyed by
 * request id and told when the value changes.
 */
public abstract class BaseDependency {

    public final String dependencyName;
    public final String dependencyTarget;
    public boolean isReady = false;
    /**
     * Null until the first addDependent, so clearDependents and notifyDependents check for null
     * before locking.
     */
    public ConcurrentHashMap<String, DependencyListener> dependents;
    public final Object lock = new Object();

    public BaseDependency(String dependencyName, String dependencyTarget, boolean isReady) {
        this.dependencyName = dependencyName;
        this.dependencyTarget = dependencyTarget;
        this.isReady = isReady;
    }

    public BaseDependency(String dependencyName, boolean isReady) {
        this.dependencyName = dependencyName;
        this.dependencyTarget = "";
        this.isReady = isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public abstract void applyTo(final SolarEngineEvent event);

    public String getDependencyTarget() {
        return dependencyTarget;
    }

    public boolean isReady() {
        return isReady;
    }

    public void clearDependents() {
        if (dependents == null) {
            return;
        }
        synchronized (lock) {
            dependents.clear();
        }
    }

    public void notifyDependents() {
        if (dependents == null || dependents.isEmpty()) {
            return;
        }
        synchronized (lock) {
            for (DependencyListener callback : dependents.values()) {
                if (callback != null) {
                    // Listeners run while the lock is held; one that calls back into addDependent
                    // or clearDependents on the same thread re-enters the monitor.
                    callback.onDependencyChanged(this);
                }
            }
        }
    }

    public String getDependencyName() {
        return dependencyName;
    }

    public void addDependent(String requestId, DependencyListener callback) {
        synchronized (lock) {
            if (dependents == null) {
                dependents = new ConcurrentHashMap<>();
            }
            // The first listener registered for a request id is kept; later ones with the same id
            // are ignored.
            if (!dependents.containsKey(requestId)) {
                dependents.put(requestId, callback);
            }
        }
    }

    @Override
    public String toString() {
        return "isReady = " + isReady +
                ", dependencyTarget = " + dependencyTarget +
                ", dependencyName = " + dependencyName;
    }
}
