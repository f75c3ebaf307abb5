/*
 * Reward video adapter whose platform name is a decoded constant and whose ad unit ID is read
 * directly from the request parameters. Callers reach the single shared instance through
 * getInstance().
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源A - 激励视频广告适配器
 */
public class SourceA extends RewardAdAdapter {

    /**
     * Decoded once, when the class is initialized, and then returned unchanged by every
     * getAdPlatform() call.
     */
    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceA getInstance() {
        return SourceA.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public String getAdUnitId(AdParams adParams) {
        return adParams.getAdUnitId();
    }

    /**
     * The holder's static field is built when get() first loads this nested class, so every caller
     * receives the same instance.
     */
    abstract static class SingletonHolder {
        private static final SourceA INSTANCE = new SourceA();
        static SourceA get() { return INSTANCE; }
    }
}
