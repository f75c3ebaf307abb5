// Stand-in for the TradPlus ad SDK (not served): a native splash view, drawn in the render's layout
// with the placeholder's texts; it closes on Skip or after SPLASH_MILLIS.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;
import com.tradplus.ads.open.splash.TPSplash;

/**
 * showAd fills the view from the render when one is set, else the placeholder label; Skip and the
 * SPLASH_MILLIS timer share one once-wrapped close, so onAdClosed fires a single time, while
 * onClickSkip fires per Skip tap.
 */
public class TPNativeSplash extends FrameLayout {
    private PlaceholderAd ad;
    private TPNativeAdRender render;
    private NativeSplashAdListener listener = new NativeSplashAdListener();
    private boolean autoShow = true;

    public TPNativeSplash(Context context) {
        super(context);
    }

    public void setNativeAdRender(TPNativeAdRender render) {
        this.render = render;
    }

    public void setAdListener(NativeSplashAdListener listener) {
        this.listener = listener;
    }

    public void closeAutoShow() {
        autoShow = false;
    }

    public void loadAd(String adUnitId) {
        ad = new PlaceholderAd(adUnitId, PlaceholderAd.SPLASH);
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
            return;
        }
        Runnable close = PlaceholderAd.once(() -> listener.onAdClosed(info));
        Runnable skip = () -> {
            listener.onClickSkip(info);
            close.run();
        };
        View content;
        if (render != null) {
            content = render.createAdLayoutView();
            if (render.titleView != null) {
                render.titleView.setText(ad.text());
            }
            content.setOnClickListener(v -> listener.onAdClicked(info));
            content = PlaceholderAd.frame(content, "Skip", skip);
        } else {
            content = ad.view(getContext(), "Skip", () -> listener.onAdClicked(info), skip);
        }
        removeAllViews();
        addView(content);
        PlaceholderAd.later(close, TPSplash.SPLASH_MILLIS);
    }

    public void onDestroy() {
        removeAllViews();
        if (ad != null) {
            ad.destroy();
        }
    }
}
