/*
 * Native ad adapter that reports a decoded platform name and SDK version, taking its unit ID from
 * the ad key of the parameters. Callers share a single instance obtained through getInstance().
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源D - 原生广告适配器
 */
public class SourceD extends BaseRequest {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceD getInstance() {
        return SourceD.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public String getSdkVersion() {
        // Decoded on each call; nothing here caches the value between calls.
        return StringDecoder.decode("", "");
    }

    @Override
    public String resolveAdUnitId(AdParams adParams) {
        // The ad key is the only field read from the parameters.
        return adParams.getAdKey();
    }

    /**
     * The JVM initializes the holder once, so every get() call yields the same SourceD.
     */
    abstract static class SingletonHolder {
        private static final SourceD INSTANCE = new SourceD();
        static SourceD get() { return INSTANCE; }
    }
}
