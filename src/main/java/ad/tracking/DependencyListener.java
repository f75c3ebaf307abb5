/*
 * Called with a dependency that changed; the listeners in DependencyProxy use it to recheck
 * whether the whole set is ready.
 */
package ad.tracking;

public interface DependencyListener {
    void onDependencyChanged(BaseDependency dependency);
}
