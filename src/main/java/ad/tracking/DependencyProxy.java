/*
 * Waits for a set of dependencies to become ready, then calls a DependencyCallback with the whole
 * map. onEvent and dispatchEvent attach a listener to every non-null dependency through
 * addDependent. Every listener of one proxy shares its lock and initialized flag, so the first
 * notification that arrives while all dependencies are ready wins tryMarkInitialized and fires its
 * callback. After that, callbacks from both methods on the same proxy stay silent until
 * setInitialized(false) clears the flag. The event listener also applies each notifying
 * dependency's data to its event.
 */
package ad.tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依赖代理类，负责管理一组依赖项的状态
 */
public class DependencyProxy {
    // 存储所有依赖项的并发哈希映射表
    public final ConcurrentHashMap<String, BaseDependency> dependencies;
    // 初始化完成标志
    public boolean initialized = false;
    // 用于同步控制的锁对象
    public final Object lock = new Object();
    
    /**
     * 构造函数
     * @param dependencies 初始化的依赖项映射表
     */
    public DependencyProxy(ConcurrentHashMap<String, BaseDependency> dependencies) {
        // The map is kept by reference, not copied, so entries added later are seen by isAllReady
        // and toJson but get no listener from earlier registrations.
        this.dependencies = dependencies;
    }
    
    /**
     * 注册初始化事件监听器
     * 当所有依赖项就绪时，将触发回调
     * 
     * @param requestId key under which the listener is added to each dependency
     * @param callback 初始化完成时的回调函数
     */
    public void onEvent(String requestId, DependencyCallback callback) {
        // An empty map also registers nothing, so no callback can come from such a call.
        if (callback == null || dependencies == null) {
            return;
        }
        
        synchronized (lock) {
            // 为每个依赖项注册初始化监听器
            for (Map.Entry<String, BaseDependency> entry : dependencies.entrySet()) {
                BaseDependency dependency = entry.getValue();
                if (dependency == null) {
                    continue;
                }
                // requestId is the dependent key; every listener shares this proxy, so any
                // dependency's change can complete the whole set.
                dependency.addDependent(requestId, new DefaultInitDependencyListener(this, callback));
            }
        }
    }
    
    /**
     * 检查所有依赖项是否就绪
     * @return 如果所有依赖项都处于就绪状态，则返回true；否则返回false
     */
    public boolean isAllReady() {
        // A null or empty map counts as ready, and null entries are skipped below, so a map
        // holding only nulls is ready too.
        if (dependencies == null || dependencies.isEmpty()) {
            return true;
        }
        
        // Runs under lock so the scan does not interleave with registration; tryMarkInitialized
        // calls this while already holding the same monitor, which Java allows because monitors
        // are reentrant.
        synchronized (lock) {
            // 检查每个依赖项的就绪状态
            for (BaseDependency dependency : dependencies.values()) {
                if (dependency == null) {
                    continue;
                }

                if (!dependency.isReady()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 分发事件到所有依赖项
     * 将触发依赖项数据的应用和回调
     * 
     * @param logItem 日志项
     * @param callback 事件分发完成后的回调
     */
    public void dispatchEvent(SolarEngineEvent logItem, DependencyCallback callback) {
        if (callback == null) {
            return;
        }
        
        synchronized (lock) {
            // 为每个依赖项注册事件监听器
            for (Map.Entry<String, BaseDependency> entry : dependencies.entrySet()) {
                BaseDependency dependency = entry.getValue();
                if (dependency == null) {
                    continue;
                }
                // The event id becomes the dependent key, or an empty string when logItem is null;
                // every listener carries the same event, so each notifying dependency writes its
                // data into it.
                dependency.addDependent(logItem == null ? "" : logItem.getEventId(), new DefaultDependencyListener(this, logItem, callback));
            }
        }
    }

    
    /**
     * 默认依赖监听器实现
     * 处理依赖变化并在所有依赖就绪时触发回调
     */
    public static class DefaultDependencyListener implements DependencyListener {
        public final DependencyProxy dependencyProxy;
        public final SolarEngineEvent logItem;
        public final DependencyCallback callback;
        
        public DefaultDependencyListener(DependencyProxy dependencyProxy, 
                                       SolarEngineEvent logItem,
                                       DependencyCallback callback) {
            this.dependencyProxy = dependencyProxy;
            this.logItem = logItem;
            this.callback = callback;
        }
        
        /**
         * 处理依赖变化事件
         * 当依赖项状态变化时调用
         * 
         * @param dependency 发生变化的依赖项
         */
        @Override
        public void onDependencyChanged(BaseDependency dependency) {
            // 应用依赖到日志项
            dependency.applyTo(logItem);
            Logger.debug("DependencyProxy", "DefaultDependencyListener Dependency change: " + dependency.getDependencyName() + " isReady: " + dependency.isReady());
            // 当所有依赖项就绪且尚未初始化时，触发回调
            if (dependencyProxy.tryMarkInitialized()) {
                callback.onComplete(dependencyProxy.getDependencies());
            }
        }
    }
    
    /**
     * 默认初始化依赖监听器实现
     * 处理依赖变化并在所有依赖就绪时触发初始化
     */
    public static class DefaultInitDependencyListener implements DependencyListener {
        public final DependencyProxy dependencyProxy;
        public final DependencyCallback callback;
        
        public DefaultInitDependencyListener(DependencyProxy dependencyProxy, 
                                            DependencyCallback callback) {
            this.dependencyProxy = dependencyProxy;
            this.callback = callback;
        }
        
        /**
         * 处理依赖变化事件
         * 当依赖项状态变化时调用，并检查是否所有依赖都已就绪
         * 
         * @param dependency 发生变化的依赖项
         */
        @Override
        public void onDependencyChanged(BaseDependency dependency) {
            Logger.debug("DependencyProxy", "DefaultInitDependencyListener Dependency change: " + dependency.getDependencyName() + " isReady: " + dependency.isReady());
            
            // Example with A ready and B not: A's change returns false here. When B becomes ready
            // and notifies, this returns true and the callback runs. Any later change returns
            // false because initialized is now true.
            if (dependencyProxy.tryMarkInitialized()) {
                callback.onComplete(dependencyProxy.getDependencies());
            }
        }
    }

    /**
     * Maps each non-null entry's key to its readiness; it locks this object rather than lock, so
     * it does not exclude the other methods, and a JSONException ends the loop with the entries
     * put so far.
     */
    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (dependencies == null || dependencies.isEmpty()) {
            return json;
        }

        try {
            for (Map.Entry<String, BaseDependency> entry : dependencies.entrySet()) {
                BaseDependency dependency = entry.getValue();
                if (dependency == null) {
                    continue;
                }
                json.put(entry.getKey(), dependency.isReady());
            }
        } catch (JSONException e) {
            Logger.error("DependencyProxy", "getDependency error", e);
        }

        return json;
    }
    
    /**
     * 设置初始化完成标志
     * @param initialized 初始化状态
     */
    public void setInitialized(boolean initialized) {
        // False lets the next all-ready notification fire a callback again; true suppresses
        // callbacks.
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Checks the flag and readiness and sets the flag in one locked step, so when two dependencies
     * notify at once only one caller gets true.
     */
    private boolean tryMarkInitialized() {
        synchronized (lock) {
            if (initialized || !isAllReady()) {
                return false;
            }
            initialized = true;
            return true;
        }
    }

    public ConcurrentHashMap<String, BaseDependency> getDependencies() {
        return dependencies;
    }

}
