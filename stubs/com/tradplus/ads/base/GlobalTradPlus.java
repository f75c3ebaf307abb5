// Stand-in for the TradPlus ad SDK (not served): the SDK's start. Ads load only once it has run.
package com.tradplus.ads.base;

import android.content.Context;

public class GlobalTradPlus {
    static final String VERSION = "10.0.0.1";
    private static final GlobalTradPlus INSTANCE = new GlobalTradPlus();
    private String appId;

    public static GlobalTradPlus getInstance() {
        return INSTANCE;
    }

    public void initTradPlusSdk(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    /** The stand-in keeps no context: its placeholders use the one each ad is given. */
    public void refreshContext(Context context) {
    }

    public String getSdkVersion() {
        return VERSION;
    }
}
