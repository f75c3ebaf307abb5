package app.network;

import com.reyun.solar.engine.network.Request;

/**
 * The SDK's request queues: one shared queue for attribution, deep link, settings and remote
 * config, and one each for event and log uploads.
 */
public class RequestManager extends CacheSettings {
    private static final RequestManager INSTANCE = new RequestManager();
    private static final CacheSettings EVENT_QUEUE = new CacheSettings();
    private static final CacheSettings LOG_QUEUE = new CacheSettings();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void addRequest(Request request) {
        add(request);
    }

    public static CacheSettings getEventCacheSettings() {
        return EVENT_QUEUE;
    }

    public static CacheSettings getLogCacheSettings() {
        return LOG_QUEUE;
    }

    public static CacheSettings getCacheSettings() {
        return INSTANCE;
    }

    public static CacheSettings createCacheSettings() {
        return new CacheSettings();
    }
}
