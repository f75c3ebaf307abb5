// Stand-in for the TradPlus ad SDK (not served): an offer wall, shown full screen as a
// placeholder, with the user's currency kept here (there is no offer wall server).
package com.tradplus.ads.open.offerwall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.PlaceholderAd;

/**
 * The balance starts at 0 and lives only in this object; a spend above it fails unchanged, e.g.
 * balance 5, spend 8 fails, and each currency call needs the balance listener set first.
 */
public class TPOfferWall {
    private final PlaceholderAd ad;
    private OfferWallAdListener listener;
    private OffWallBalanceListener balanceListener;
    private int balance;

    public TPOfferWall(Context context, String adUnitId) {
        this.ad = new PlaceholderAd(adUnitId, PlaceholderAd.OFFERWALL);
    }

    public void setAdListener(OfferWallAdListener listener) {
        this.listener = listener;
    }

    public void setOffWallBalanceListener(OffWallBalanceListener balanceListener) {
        this.balanceListener = balanceListener;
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
        ad.fullScreen(activity, () -> listener.onAdClicked(info), () -> listener.onAdClosed(info));
    }

    public void getCurrencyBalance() {
        balanceListener.currencyBalanceSuccess(balance, "");
    }

    public void spendCurrency(int amount) {
        if (amount > balance) {
            balanceListener.spendCurrencyFailed("balance " + balance + " is less than " + amount);
            return;
        }
        balance -= amount;
        balanceListener.spendCurrencySuccess(amount, "");
    }

    public void awardCurrency(int amount) {
        balance += amount;
        balanceListener.awardCurrencySuccess(amount, "");
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            balanceListener.setUserIdFailed("userId is empty");
        } else {
            balanceListener.setUserIdSuccess();
        }
    }

    public void onDestroy() {
        ad.destroy();
    }
}
