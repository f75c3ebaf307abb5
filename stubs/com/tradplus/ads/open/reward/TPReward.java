// Stand-in for the TradPlus ad SDK (not served): a rewarded ad, shown full screen as a placeholder
// "video" of REWARD_MILLIS; the reward comes when it has played to its end, not when it is closed
// before. With the auto-load callback set, the next one loads on close.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;

public class TPReward {
    public static final long REWARD_MILLIS = 5000;
    private final PlaceholderAd ad;
    private RewardAdListener listener;
    private boolean autoLoad;

    public TPReward(Context context, String adUnitId) {
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.REWARDED);
    }

    public void setAdListener(RewardAdListener listener) {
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
        TPAdInfo info = ad.show(shown -> {
            listener.onAdImpression(shown);
            listener.onAdVideoStart(shown);
        });
        if (info == null) {
            listener.onAdVideoError(null, PlaceholderAd.notReady());
            return;
        }
        Dialog dialog = ad.fullScreen(activity, () -> listener.onAdClicked(info), () -> {
            listener.onAdClosed(info);
            if (autoLoad) {
                loadAd();
            }
        });
        PlaceholderAd.later(() -> {
            if (dialog.isShowing()) {
                listener.onAdVideoEnd(info);
                listener.onAdReward(info);
            }
        }, REWARD_MILLIS);
    }

    public void onDestroy() {
        ad.destroy();
    }
}
