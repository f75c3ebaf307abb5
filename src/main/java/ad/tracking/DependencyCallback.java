/*
 * Receives a proxy's dependency map once every dependency in it is ready.
 */
package ad.tracking;

import java.util.concurrent.ConcurrentHashMap;

public interface DependencyCallback {
    void onComplete(ConcurrentHashMap<String, BaseDependency> map);
}
