/*
 * Wraps a TradPlus rewarded ad for an ad unit chosen by a subclass. loadAd checks the unit,
 * creates the TPReward once, attaches a RewardListener and starts a load. showRewardAd stores the
 * caller's callback and shows the ad only when the SDK reports it ready. Listener events update
 * base-class state (adFormat, ecpm, loaded) and report events, with load time measured from the
 * static lastRequestTime that startLoading sets. loadAd must run first, because startLoading and
 * showRewardAd both return early while adUnitId is empty.
 */
package ads.adapter.base;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import app.model.ConfigStore;
import app.model.StringDecoder;
import callback.AdLoadCallback;
import admodel.AdParams;
import app.log.AdLog;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardAdAdapter extends BaseAdSourceAdapter {
    /**
     * Set by showRewardAd and read by onAdReward; it is not cleared afterwards, so a reward event
     * reaches the most recently supplied callback.
     */
    private AdLoadCallback callback;
    /**
     * Created on the first loadAd with a non-empty unit and reused later; a later loadAd with a
     * different unit ID keeps this first instance.
     */
    private TPReward rewardAd;

    /**
     * An empty or null result makes loadAd log an error and return before any SDK object is
     * created.
     */
    public abstract String getAdUnitId(AdParams adParams);

    /**
     * Inner (non-static) class so each callback can write the enclosing adapter's shared fields.
     */
    class RewardListener implements RewardAdListener {
        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdLoaded(TPAdInfo adInfo) {
            RewardAdAdapter.this.adFormat = 0;
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + adInfo.ecpm);
            // Kept until an impression or the next startLoading resets it to zero.
            RewardAdAdapter.this.ecpm = BaseAdSourceAdapter.parseEcpm(adInfo);
            // Time elapsed since the load request was issued
            long loadDuration = System.currentTimeMillis() - BaseAdSourceAdapter.lastRequestTime;
            Map<String, Object> extras = new HashMap<>(1);
            // Elapsed milliseconds since startLoading, e.g. a request at 1000 and a load at 3500
            // gives 2500.
            extras.put(StringDecoder.decode("", ""), Long.valueOf(loadDuration));
            RewardAdAdapter.this.reportEventWithExtras(StringDecoder.decode("", ""), adInfo, extras);
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdClicked(TPAdInfo adInfo) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
            RewardAdAdapter.this.reportEvent(StringDecoder.decode("", ""), adInfo);
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdImpression(TPAdInfo adInfo) {
            // Cleared once the ad is shown so its price is not counted again for a later ad.
            RewardAdAdapter.this.ecpm = 0.0d;
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
            RewardAdAdapter.this.reportEvent(StringDecoder.decode("", ""), adInfo);
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdFailed(TPAdError adError) {
            // Marks the adapter as not loaded so callers stop treating a previous load as usable.
            RewardAdAdapter.this.loaded = false;
            AdLog.error(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.adUnitId + StringDecoder.decode("", "") + adError.getErrorCode() + StringDecoder.decode("", "") + adError.getErrorMsg());
            // Time elapsed since the load request was issued
            long loadDuration = System.currentTimeMillis() - BaseAdSourceAdapter.lastRequestTime;
            Map<String, Object> extras = new HashMap<>(1);
            extras.put(StringDecoder.decode("", ""), Long.valueOf(loadDuration));
            RewardAdAdapter.this.reportError(adError, StringDecoder.decode("", ""), extras);
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdReward(TPAdInfo adInfo) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.callback);
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
            // showRewardAd may have stored null, so success is sent only to a real callback.
            if (RewardAdAdapter.this.callback != null) {
                AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", ""));
                RewardAdAdapter.this.callback.onSuccess(StringDecoder.decode("", ""));
            }
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdVideoStart(TPAdInfo adInfo) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdVideoError(TPAdInfo adInfo, TPAdError adError) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.adUnitId + StringDecoder.decode("", "") + adError.getErrorCode() + StringDecoder.decode("", "") + adError.getErrorMsg());
            // Playback errors use reportFailure rather than reportError, and unlike load failures
            // they leave loaded unchanged.
            RewardAdAdapter.this.reportFailure(adError, StringDecoder.decode("", ""));
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdVideoEnd(TPAdInfo adInfo) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
        }

        @Override // com.tradplus.ads.open.reward.RewardAdListener
        public void onAdClosed(TPAdInfo adInfo) {
            AdLog.debug(RewardAdAdapter.this.getAdPlatform(), StringDecoder.decode("", "") + RewardAdAdapter.this.buildPayload(adInfo));
            RewardAdAdapter.this.reportEvent(StringDecoder.decode("", ""), adInfo);
            // Clears the flag that showRewardAd raised just before showing.
            ConfigStore.INSTANCE.setPreloadCovers(false);
        }
    }

    /**
     * Returns false until loadAd has created the SDK object, then defers to the SDK's own ready
     * state.
     */
    public boolean isAdReady() {
        TPReward reward = this.rewardAd;
        if (reward != null) {
            return reward.isReady();
        }
        return false;
    }

    public void loadAd(Activity activity, AdParams adParams) {
        this.adParams = adParams;
        this.adUnitId = getAdUnitId(adParams);
        if (TextUtils.isEmpty(this.adUnitId)) {
            AdLog.error(getAdPlatform(), StringDecoder.decode("", ""));
            return;
        }
        if (this.rewardAd == null) {
            this.rewardAd = new TPReward(activity, this.adUnitId);
        }
        // Each call attaches a new listener, replacing the one from any earlier loadAd.
        this.rewardAd.setAdListener(new RewardListener());
        this.rewardAd.setAutoLoadCallback(true);
        AdLog.debug(getAdPlatform(), StringDecoder.decode("", "") + this.adUnitId);
        startLoading();
    }

    public void startLoading() {
        if (TextUtils.isEmpty(this.adUnitId)) {
            return;
        }
        // Zeroed before each request so a stale price is not reported if this load fails.
        this.ecpm = 0.0d;
        if (this.rewardAd != null) {
            // Static field shared by every adapter, so a load started by another adapter moves the
            // base time used by these duration extras.
            lastRequestTime = System.currentTimeMillis();
            // Runs before the SDK load call, so it happens even if loading then fails.
            reportLoadResult();
            this.rewardAd.loadAd();
        }
    }

    @Override
    public String getSdkVersion() {
        return StringDecoder.decode("", "");
    }

    @Override
    public String getSourceId() {
        return StringDecoder.decode("", "");
    }

    public void showRewardAd(Activity activity, AdLoadCallback adLoadCallback) {
        AdLog.debug(getAdPlatform(), StringDecoder.decode("", "") + this.adUnitId);
        if (TextUtils.isEmpty(this.adUnitId)) {
            AdLog.error(getAdPlatform(), StringDecoder.decode("", "") + this.adUnitId);
            return;
        }
        // Stored before the readiness check, so the callback is kept even when this show attempt
        // fails.
        this.callback = adLoadCallback;
        AdLog.debug(getAdPlatform(), StringDecoder.decode("", "") + adLoadCallback);
        // Cleared on every show attempt with a valid unit, whether or not an ad is ready.
        this.loaded = false;
        if (!isAdReady()) {
            if (adLoadCallback != null) {
                // A not-ready ad fails immediately through the callback, and no load is started
                // here.
                adLoadCallback.onFailure(StringDecoder.decode("", ""));
                return;
            }
            return;
        }
        TPReward reward = this.rewardAd;
        if (reward != null) {
            // Raised before showing and lowered in onAdClosed, so it stays true for as long as the
            // ad is on screen.
            ConfigStore.INSTANCE.setPreloadCovers(true);
            this.rewardAd.showAd(activity, null);
        }
    }
}
