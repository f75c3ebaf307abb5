// Stand-in for the TradPlus ad SDK (not served): an interactive ad, a placeholder view that the
// app places itself and then shows. No network takes custom parameters here.
package com.tradplus.ads.open.interactive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;

import java.util.Map;

public class TPInterActive {
    private final Context context;
    private final PlaceholderAd ad;
    private InterActiveAdListener listener;
    private TPAdInfo shown;

    public TPInterActive(Context context, String adUnitId) {
        this.context = context;
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.INTERACTIVE);
    }

    public void setAdListener(InterActiveAdListener listener) {
        this.listener = listener;
    }

    public void setCustomParams(Map<String, Object> params) {
    }

    public void loadAd() {
        ad.load(info -> listener.onAdLoaded(info), error -> listener.onAdFailed(error));
    }

    /** The view of the loaded ad, null when none is loaded. */
    public View getInterActiveAd() {
        if (!ad.isReady()) {
            return null;
        }
        View[] view = new View[1];
        view[0] = ad.view(context, "✕", () -> listener.onAdClicked(shown), () -> {
            ((ViewGroup) view[0].getParent()).removeView(view[0]);
            listener.onAdClosed(shown);
        });
        return view[0];
    }

    public void showAd(String sceneId) {
        shown = ad.show(info -> listener.onAdImpression(info));
    }

    public void onDestroy() {
        ad.destroy();
    }
}
