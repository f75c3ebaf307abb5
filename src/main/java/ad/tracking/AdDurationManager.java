/*
 * Tracks, per ad identifier, how long the app spent in the background while that ad was active.
 * onAppBackground stamps a start time for every key in activeAds, and onAppForeground takes each
 * stamp back out and adds the elapsed span to backgroundDurations, so the two calls must come in
 * background-then-foreground order. All three maps are shared through the singleton.
 */
package ad.tracking;

import android.os.SystemClock;

import app.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告时长管理器
 * 用于管理广告展示时长，支持前后台切换时的时长计算
 */
public class AdDurationManager {
    
    /**
     * Built lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed instance visible to other threads.
     */
    public static volatile AdDurationManager instance;
    
    // 活跃广告，以广告标识为键
    public final ConcurrentHashMap<String, Long> activeAds = new ConcurrentHashMap<>();
    
    // 存储后台开始时间
    public final ConcurrentHashMap<String, Long> backgroundStartTimes = new ConcurrentHashMap<>();
    
    // 存储累计的后台时长
    public final ConcurrentHashMap<String, Long> backgroundDurations = new ConcurrentHashMap<>();
    
    public static AdDurationManager getInstance() {
        if (instance == null) {
            synchronized (AdDurationManager.class) {
                if (instance == null) {
                    instance = new AdDurationManager();
                }
            }
        }
        return instance;
    }

    
    /**
     * 当应用进入后台时调用
     */
    public void onAppBackground() {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // do not skew the spans.
        long currentTime = SystemClock.elapsedRealtime();
        
        // 记录所有活跃广告的后台开始时间
        for (String uniqueId : activeAds.keySet()) {
            // A second background call before a foreground call overwrites this stamp, so only the
            // latest start counts.
            backgroundStartTimes.put(uniqueId, currentTime);
            Logger.debug("AdDurationManager", "App background, recorded background start time for uniqueId: " + uniqueId);
        }
    }
    
    /**
     * 当应用回到前台时调用
     */
    public void onAppForeground() {
        long currentTime = SystemClock.elapsedRealtime();
        
        // 计算所有活跃广告的后台时长
        for (String uniqueId : activeAds.keySet()) {
            // Removing the stamp means a repeated foreground call adds nothing more; spans of zero
            // or less are dropped. Example: stamp 10,000 ms, now 13,500 ms and an existing total
            // of 2,000 give 5,500.
            Long backgroundStartTime = backgroundStartTimes.remove(uniqueId);
            if (backgroundStartTime != null) {
                long backgroundDuration = currentTime - backgroundStartTime;
                if (backgroundDuration > 0) {
                    // 累加后台时长
                    Long existingDuration = backgroundDurations.get(uniqueId);
                    if (existingDuration == null) {
                        existingDuration = 0L;
                    }
                    backgroundDurations.put(uniqueId, existingDuration + backgroundDuration);
                    Logger.debug("AdDurationManager", "App foreground, added background time: " + backgroundDuration + "ms for uniqueId: " + uniqueId);
                }
            }
        }
    }
}
