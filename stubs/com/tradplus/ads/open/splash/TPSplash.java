// Stand-in for the TradPlus ad SDK (not served): a splash ad, shown as a placeholder filling the
// container given to showAd (or else to loadAd); it closes on Skip or after SPLASH_MILLIS.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.core.PlaceholderAd;

public class TPSplash {
    public static final long SPLASH_MILLIS = 5000;
    private final Context context;
    private final PlaceholderAd ad;
    private SplashAdListener listener = new SplashAdListener();
    private ViewGroup container;
    private View splashAd;

    public TPSplash(Context context, String adUnitId) {
        this.context = context;
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.SPLASH);
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        if (container != null) {
            this.container = container;
        }
        // The TPBaseAd handed to onAdLoaded is a new, empty object in this stub. It is not the
        // content of a loaded ad.
        ad.load(info -> listener.onAdLoaded(info, new TPBaseAd()), error -> listener.onAdLoadFailed(error));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(ViewGroup container) {
        ViewGroup target = container != null ? container : this.container;
        TPAdInfo info = target == null ? null : ad.show(shown -> listener.onAdImpression(shown));
        if (info == null) {
            listener.onAdShowFailed(null, PlaceholderAd.notReady());
            return;
        }
        Runnable close = PlaceholderAd.once(() -> listener.onAdClosed(info));
        splashAd = ad.view(context, "Skip", () -> listener.onAdClicked(info), close);
        target.addView(splashAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PlaceholderAd.later(close, SPLASH_MILLIS);
    }

    public Object getSplashAd() {
        return splashAd;
    }

    public void onDestroy() {
        ad.destroy();
    }
}
