/*
 * A concrete BaseRequest that passes the ad unit id from AdParams through unchanged and is used as
 * one shared instance.
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

public class GaidInfo extends BaseRequest {
    public static final String logTag2 = StringDecoder.decode("", "");

    public static GaidInfo getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return logTag2;
    }

    @Override
    public String getSdkVersion() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String resolveAdUnitId(AdParams params) {
        // Throws NullPointerException when params is null.
        return params.getAdUnitId();
    }

    /**
     * The JVM builds INSTANCE when this holder class is first initialized, which happens on the
     * first get() call.
     */
    abstract static class InstanceHolder {
        private static final GaidInfo INSTANCE = new GaidInfo();

        static GaidInfo get() {
            return INSTANCE;
        }
    }
}
