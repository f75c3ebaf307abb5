// Stand-in for the TradPlus ad SDK (not served): a banner view that shows a placeholder once
// loaded (or on showAd after closeAutoShow) and empties on its close control.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;

/**
 * Each loadAd replaces the placeholder ad; showAd takes it, so a second showAd without a new load
 * reports onAdShowFailed with a null info, and onDestroy clears views.
 */
public class TPBanner extends FrameLayout {
    private final int type;
    private PlaceholderAd ad;
    private BannerAdListener listener = new BannerAdListener();
    private boolean autoShow = true;

    public TPBanner(Context context) {
        this(context, PlaceholderAd.BANNER);
    }

    protected TPBanner(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void closeAutoShow() {
        autoShow = false;
    }

    public void loadAd(String adUnitId) {
        ad = new PlaceholderAd(adUnitId, type);
        ad.load(info -> {
            listener.onAdLoaded(info);
            if (autoShow) {
                showAd();
            }
        }, error -> listener.onAdLoadFailed(error));
    }

    public void showAd() {
        TPAdInfo info = ad == null ? null : ad.show(shown -> listener.onAdImpression(shown));
        if (info == null) {
            listener.onAdShowFailed(PlaceholderAd.notReady(), null);
            return;
        }
        removeAllViews();
        addView(ad.view(getContext(), "✕", () -> listener.onAdClicked(info), () -> {
            removeAllViews();
            listener.onAdClosed(info);
        }));
    }

    public void onDestroy() {
        removeAllViews();
        if (ad != null) {
            ad.destroy();
        }
    }
}
