// Stand-in for the TradPlus ad SDK (not served): the loaded, not yet shown ads of each ad unit,
// and the format of every unit that has loaded.
package com.tradplus.ads.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, Integer> ready = new LinkedHashMap<>();
    private final Map<String, String> formats = new LinkedHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public int getIncludeBottomReadyNum(String adUnitId) {
        Integer count = ready.get(adUnitId);
        return count == null ? 0 : count;
    }

    public Map<String, String> getFormats() {
        return formats;
    }

    void add(String adUnitId, String format) {
        ready.put(adUnitId, getIncludeBottomReadyNum(adUnitId) + 1);
        formats.put(adUnitId, format);
    }

    void remove(String adUnitId) {
        ready.put(adUnitId, Math.max(0, getIncludeBottomReadyNum(adUnitId) - 1));
    }
}
