/*
 * Wraps a TradPlus TPInterstitial so that a subclass only supplies the placement id and the
 * impression and click hooks. loadAd resolves the placement, creates the interstitial once,
 * attaches a listener and calls startLoad. startLoad stamps lastRequestTime before requesting, and
 * the listener later uses that stamp to report how long a load or failure took. showAd stores the
 * caller's callback and shows only when the SDK reports ready; the close event then completes that
 * callback. The ecpm, loaded, adUnitId and adParams state comes from the inherited base fields and
 * is shared between the adapter and its listener.
 */
package ads.adapter.base;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import callback.AdLoadCallback;
import admodel.AdParams;
import app.log.AdLog;
import app.model.ConfigStore;
import app.model.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform adapter for  Interstitial
 */
public abstract class InterstitialAdapter extends BaseAdSourceAdapter {

    /**
     * Created on the first successful loadAd with that call's activity and placement id; later
     * loadAd calls reuse it even if the resolved id differs.
     */
    private TPInterstitial interstitial;
    /**
     * Replaced by every showAd call, null included, and read when the ad closes, so it belongs to
     * the latest show request.
     */
    private AdLoadCallback callback;

    /**
     * Returned by getSdkVersion and replaced by setAdUnitId, which onAdClosed also calls.
     */
    private String adUnitId2 = StringDecoder.decode("", "");

    /**
     * Reset to zero on a successful load; nothing else in this class changes or reads it.
     */
    private int retryCount;

    /**
     * An inner class, so each callback can update the enclosing adapter's ecpm, loaded and
     * callback directly; a new instance is attached on each loadAd.
     */
    class InterstitialListener implements InterstitialAdListener {

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            /*Interstitial ad loading success callback
             * @param tpAdInfo
             */
            retryCount = 0;
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + tpAdInfo.ecpm);
            // The stored ecpm comes from the base parser rather than the raw value logged above.
            ecpm = BaseAdSourceAdapter.parseEcpm(tpAdInfo);
            // Milliseconds since startLoad stamped lastRequestTime; for example, a request at 1000
            // and a load at 1450 report 450.
            long consumeTime = System.currentTimeMillis() - lastRequestTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(StringDecoder.decode("", ""), consumeTime);
            reportEventWithExtras(StringDecoder.decode("", ""), tpAdInfo, params);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            /*Interstitial ad loading failure callback
             * @param tpAdError
             */
            loaded = false;
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + adUnitId + StringDecoder.decode("", "") + tpAdError.getErrorCode() + StringDecoder.decode("", "") + tpAdError.getErrorMsg());
            // Uses the same timing as onAdLoaded, so load failures also carry their duration.
            long consumeTime = System.currentTimeMillis() - lastRequestTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(StringDecoder.decode("", ""), consumeTime);
            reportError(tpAdError, StringDecoder.decode("", ""), params);
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            /*Interstitial ad exposure callback
             * @param tpAdInfo
             */
            ecpm = 0;
            // ecpm was zeroed just above, so it reads zero after an impression until the next
            // onAdLoaded sets it.
            notifyAdImpressed();
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            /*Interstitial ad clicks back
             * @param tpAdInfo
             */
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            notifyAdClicked();
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            /*Interstitial ad close callback
             * @param tpAdInfo
             */
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);
            // Clears the flag that showAd set to true, so the flag stays true from a ready show
            // until the close.
            ConfigStore.INSTANCE.setPreloadCovers(false);
            if (callback != null) {
                // The callback from the most recent showAd gets success here, on close, not when
                // the ad starts showing.
                callback.onSuccess(StringDecoder.decode("", ""));
            }
            setAdUnitId(StringDecoder.decode("", ""));
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {
            /**
             * Interstitial video start play callback
             *
             * @param tpAdInfo
             */
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {
            /**
             * Interstitial video play end callback
             *
             * @param tpAdInfo
             */
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            /**
             * Interstitial video error callback
             *
             * @param tpAdInfo
             */
            loaded = false;
            AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + adUnitId + StringDecoder.decode("", "") + tpAdError.getErrorCode() + StringDecoder.decode("", "") + tpAdError.getErrorMsg());
            // Video errors clear loaded and are reported through reportFailure without the timing
            // extra that load failures carry.
            reportFailure(tpAdError, StringDecoder.decode("", ""));
        }
    }

    @Override
    public String getSourceId() {
        return StringDecoder.decode("", "");
    }

    public void setAdUnitId(String adUnitId) {
        adUnitId2 = adUnitId;
    }

    @Override
    public String getSdkVersion() {
        return adUnitId2;
    }

    public abstract String resolvePlacementId(AdParams params);

    public abstract void notifyAdImpressed();

    public abstract void notifyAdClicked();

    public void loadAd(final Activity activity, final AdParams adParams) {
        this.adParams = adParams;
        // The subclass picks the placement from the params; an empty result logs an error and
        // returns, leaving any existing interstitial and listener as they were.
        adUnitId = resolvePlacementId(adParams);

        if (TextUtils.isEmpty(adUnitId)) {
            AdLog.error(getAdPlatform(), StringDecoder.decode("", ""));
            return;
        }
        /* Interstitial ad instantiation class parameters
         * @param activity
         * @param adunitid Interstitial ad code position ID string
         */
        if (interstitial == null) {
            interstitial = new TPInterstitial(activity, adUnitId);
        }
        // Attached on every call, replacing the listener from the previous loadAd.
        interstitial.setAdListener(new InterstitialListener());
        interstitial.setAutoLoadCallback(true);
        AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + adUnitId);
        startLoad();
    }

    public void startLoad() {
        // Stops calls made before any placement was resolved or after an empty one.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        ecpm = 0;
        if (this.interstitial != null) {
            // Must be set before loadAd so that listener durations measure from this request.
            lastRequestTime = System.currentTimeMillis();
            reportLoadResult();
            this.interstitial.loadAd();

        }
    }


    public boolean isReady() {
        if (null != interstitial) {
            // Readiness comes from the SDK alone; the loaded flag is not consulted.
            return interstitial.isReady();
        }
        return false;
    }

    public void showAd(Activity activity, AdLoadCallback callback) {
        // Stored before the placement check, so even an aborted show replaces the previous
        // callback.
        this.callback = callback;

        if (TextUtils.isEmpty(adUnitId)) {
            AdLog.error(getAdPlatform(), StringDecoder.decode("", ""));
            return;
        }

        AdLog.info(getAdPlatform(), StringDecoder.decode("", "") + adUnitId);
        if (isReady()) {
            // Set only on the ready path; onAdClosed resets it.
            ConfigStore.INSTANCE.setPreloadCovers(true);
            /** Show interstitial advertising
             *@param activity
             * @param resultListener  Start displaying the result listener and set null if no callback is required
             */
            interstitial.showAd(activity, null);
        } else {
            if (callback != null) {
                // When the ad is not ready, the callback fails at once and no load is started
                // here.
                callback.onFailure(StringDecoder.decode("", ""));
            }
        }
    }
}
