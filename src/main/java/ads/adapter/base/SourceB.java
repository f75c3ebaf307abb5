/*
 * Native ad adapter that supplies the inherited request base with a decoded platform name and SDK
 * version. It takes the unit ID from the slot ID field of the ad parameters and is used as one
 * shared instance.
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源B - 原生广告适配器
 */
public class SourceB extends BaseRequest {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceB getInstance() {
        return SourceB.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public String getSdkVersion() {
        // Decoded again on every call rather than cached in a field.
        return StringDecoder.decode("", "");
    }

    @Override
    public String resolveAdUnitId(AdParams adParams) {
        // Only the slot ID is used here; sibling adapters each read a different field of the same
        // parameters type.
        return adParams.getSlotId();
    }

    /**
     * Class initialization runs once, so get() always returns the same SourceB.
     */
    abstract static class SingletonHolder {
        private static final SourceB INSTANCE = new SourceB();
        static SourceB get() { return INSTANCE; }
    }
}
