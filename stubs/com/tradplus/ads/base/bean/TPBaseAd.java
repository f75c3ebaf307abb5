// Stand-in for the TradPlus ad SDK (not served): the network's ad object handed to onAdLoaded.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
