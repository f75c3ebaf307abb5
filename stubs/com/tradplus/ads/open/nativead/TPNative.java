// Stand-in for the TradPlus ad SDK (not served): a native ad, shown as a plain view put into the
// given container (the given layout, or a label when there is none) with a close control.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.core.PlaceholderAd;

/**
 * showAd takes the loaded ad, replaces every view in the container with it and, with auto-load
 * set, starts the next load at once; closing removes only the shown view.
 */
public class TPNative {
    private final Context context;
    private final PlaceholderAd ad;
    private NativeAdListener listener = new NativeAdListener();
    private boolean autoLoad;

    public TPNative(Context context, String adUnitId) {
        this.context = context;
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.NATIVE);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setAutoLoadCallback(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void loadAd() {
        ad.load(info -> listener.onAdLoaded(info, new TPBaseAd()), error -> listener.onAdLoadFailed(error));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(ViewGroup container, int layoutId) {
        TPAdInfo info = ad.show(shown -> listener.onAdImpression(shown));
        if (info == null) {
            listener.onAdShowFailed(PlaceholderAd.notReady(), null);
            return;
        }
        Runnable click = () -> listener.onAdClicked(info);
        View[] shown = new View[1];
        Runnable close = () -> {
            container.removeView(shown[0]);
            listener.onAdClosed(info);
        };
        if (layoutId != 0) {
            View content = LayoutInflater.from(context).inflate(layoutId, container, false);
            content.setOnClickListener(v -> click.run());
            shown[0] = PlaceholderAd.frame(content, "✕", close);
        } else {
            shown[0] = ad.view(context, "✕", click, close);
        }
        container.removeAllViews();
        container.addView(shown[0]);
        if (autoLoad) {
            loadAd();
        }
    }

    public void onDestroy() {
        ad.destroy();
    }
}
