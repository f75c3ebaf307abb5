// Stand-in for the TradPlus ad SDK (not served): its version.
package com.tradplus.ads.base;

public class TradPlus {
    public static String getTradPlusVersion() {
        return GlobalTradPlus.VERSION;
    }
}
