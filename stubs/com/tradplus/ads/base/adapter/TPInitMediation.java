// Stand-in for the TradPlus ad SDK (not served): the base of a network adapter's start class.
package com.tradplus.ads.base.adapter;

public abstract class TPInitMediation {
    public abstract String getNetworkVersionName();

    public abstract String getAdapterVersionCode();

    public abstract String getNetworkVersionCode();

    public abstract String printAdapterVersion();
}
