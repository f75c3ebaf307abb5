// Stand-in for the TradPlus ad SDK (not served): the events of a splash ad.
package com.tradplus.ads.open.splash;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public class SplashAdListener {
    public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
    }

    public void onAdLoadFailed(TPAdError tpAdError) {
    }

    public void onAdImpression(TPAdInfo tpAdInfo) {
    }

    public void onAdClicked(TPAdInfo tpAdInfo) {
    }

    public void onAdClosed(TPAdInfo tpAdInfo) {
    }

    public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {
    }

    public void onZoomOutStart(TPAdInfo tpAdInfo) {
    }

    public void onZoomOutEnd(TPAdInfo tpAdInfo) {
    }
}
