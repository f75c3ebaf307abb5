/*
 * Native ad adapter, structured like the other BaseRequest subclasses, that resolves its unit ID
 * from the placement ID of the ad parameters. Each call to getInstance() returns one lazily
 * created shared instance.
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源C - 原生广告适配器
 */
public class SourceC extends BaseRequest {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceC getInstance() {
        return SourceC.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public String getSdkVersion() {
        // A fresh decode happens on each call; the result is not stored.
        return StringDecoder.decode("", "");
    }

    @Override
    public String resolveAdUnitId(AdParams adParams) {
        // Only the placement ID is read; other fields of the parameters are ignored.
        return adParams.getPlacementId();
    }

    /**
     * The instance is built on first use of get() and then reused for every later call.
     */
    abstract static class SingletonHolder {
        private static final SourceC INSTANCE = new SourceC();
        static SourceC get() { return INSTANCE; }
    }
}
