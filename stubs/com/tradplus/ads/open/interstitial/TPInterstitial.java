// Stand-in for the TradPlus ad SDK (not served): an interstitial ad, shown as a full-screen
// placeholder until it is closed; with the auto-load callback set, the next one loads on close.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;

public class TPInterstitial {
    private final PlaceholderAd ad;
    private InterstitialAdListener listener;
    private boolean autoLoad;

    public TPInterstitial(Context context, String adUnitId) {
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.INTERSTITIAL);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAutoLoadCallback(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void loadAd() {
        ad.load(info -> listener.onAdLoaded(info), error -> listener.onAdFailed(error));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = ad.show(shown -> listener.onAdImpression(shown));
        if (info == null) {
            listener.onAdVideoError(null, PlaceholderAd.notReady());
            return;
        }
        ad.fullScreen(activity, () -> listener.onAdClicked(info), () -> {
            listener.onAdClosed(info);
            if (autoLoad) {
                loadAd();
            }
        });
    }

    public void onDestroy() {
        ad.destroy();
    }
}
