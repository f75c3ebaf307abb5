/*
 * Native ad adapter that provides a decoded platform name and SDK version to the request base and
 * reads its unit ID from the unit alias of the parameters. A single instance is shared through
 * getInstance().
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源G - 原生广告适配器
 */
public class SourceG extends BaseRequest {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceG getInstance() {
        return SourceG.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public String getSdkVersion() {
        // Decoded on each call rather than held in a field.
        return StringDecoder.decode("", "");
    }

    @Override
    public String resolveAdUnitId(AdParams adParams) {
        // The unit alias is the only parameter field used here.
        return adParams.getUnitAlias();
    }

    /**
     * Built on the first call to get() and then reused for every later caller.
     */
    abstract static class SingletonHolder {
        private static final SourceG INSTANCE = new SourceG();
        static SourceG get() { return INSTANCE; }
    }
}
