// Stand-in for the TradPlus ad SDK (not served): the SDK's global settings.
package com.tradplus.ads.open;

import com.tradplus.ads.core.GlobalImpressionManager;

public class TradPlusSdk {
    public static void setGlobalImpressionListener(GlobalImpressionManager.GlobalImpressionListener listener) {
        GlobalImpressionManager.setGlobalImpressionListener(listener);
    }
}
