// Stand-in for the TradPlus ad SDK (not served): the info of one loaded ad.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceId;
    public String adSourceName;
    public String adNetworkId;
    public String ecpm;
    public String format;
    public int placementAdType;
}
