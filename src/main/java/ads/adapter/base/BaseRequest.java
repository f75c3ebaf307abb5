/*
 * Wraps a TradPlus native ad: load() asks the subclass for an ad unit id, builds the TPNative once
 * and starts a request, and show() renders the ad into a container when the SDK reports it ready,
 * or otherwise reports failure. The inner listener turns SDK events into logs and reports. It
 * shares state with the outer class: ecpm, loaded and lastRequestTime, plus the callbacks saved by
 * show(). A display can only happen after load() has created the native ad.
 */
package ads.adapter.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import callback.AdLoadCallback;
import admodel.AdParams;
import app.chat.api.OverlayManager;
import app.log.AdLog;
import app.model.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest extends BaseAdSourceAdapter {
    /**
     * Created lazily by the first load() with a non-empty id and reused by every later load()
     * call.
     */
    private TPNative nativeAd;
    /**
     * Saved by show() and read later by the listener when the ad closes.
     */
    private AdLoadCallback successCallback;
    private AdLoadCallback failureCallback;

    /**
     * Subclasses supply the ad unit id; load() stops with an error log when the result is null or
     * empty.
     */
    public abstract String resolveAdUnitId(AdParams params);

    /**
     * Goes false while no load() has built the native ad, so show() falls through to its failure
     * branch.
     */
    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public String getSourceId() {
        return StringDecoder.decode("", "");
    }

    public void load(Activity context, AdParams adParams) {
        this.adParams = adParams;
        adUnitId = resolveAdUnitId(adParams);

        if (TextUtils.isEmpty(adUnitId)) {
            AdLog.logError(getAdPlatform(), StringDecoder.decode("", ""));
            return;
        }

        // Later calls keep the instance built with the first context and ad unit id, even if the
        // resolved id differs.
        if (nativeAd == null) {
            nativeAd = new TPNative(context, adUnitId);
        }
        nativeAd.setAdListener(new AdEventListener());
        nativeAd.setAutoLoadCallback(true);

        AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + adUnitId);
        loadAdInternal();
    }

    /**
     * Public so a request can be repeated without rebuilding the ad; it does nothing until load()
     * has stored a non-empty id.
     */
    public void loadAdInternal() {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // Reset before each request so no price from an earlier ad remains until onAdLoaded parses
        // a new one.
        ecpm = 0.0;
        if (nativeAd != null) {
            // Start time read by onAdLoaded and onAdLoadFailed to compute request duration.
            lastRequestTime = System.currentTimeMillis();
            reportLoadResult();
            nativeAd.loadAd();
        }
    }

    /**
     * The failure callback comes before the success callback in the parameter list; both are
     * stored before any check, so the listener uses the latest pair.
     */
    public void show(ViewGroup container, int style, AdLoadCallback failureCallback, AdLoadCallback successCallback) {
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + adUnitId);

        if (TextUtils.isEmpty(adUnitId)) {
            AdLog.logError(getAdPlatform(), StringDecoder.decode("", ""));
            return;
        }

        if (isAdReady()) {
            nativeAd.showAd(container, style);
        } else {
            // With no ready ad, the overlay is removed and the failure callback gets onFailure
            // instead of a display.
            OverlayManager.INSTANCE.removeOverlay();
            if (failureCallback != null) {
                failureCallback.onFailure(StringDecoder.decode("", ""));
            }
        }
    }

    class AdEventListener extends NativeAdListener {
        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);

            if (successCallback != null) {
                successCallback.onSuccess(StringDecoder.decode("", ""));
            }
            if (failureCallback != null) {
                failureCallback.onSuccess(StringDecoder.decode("", ""));
            }
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            // Cleared once the ad is seen, so the loaded price is not carried past this
            // impression.
            ecpm = 0.0;
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
            reportEvent(StringDecoder.decode("", ""), tpAdInfo);
        }

        @Override
        public void onAdLoadFailed(TPAdError tpAdError) {
            super.onAdLoadFailed(tpAdError);
            loaded = false;
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + adUnitId +
                    StringDecoder.decode("", "") + tpAdError.getErrorCode() +
                    StringDecoder.decode("", "") + tpAdError.getErrorMsg());

            // Example: a request started at 1000 ms and failing at 3500 ms gives a duration of
            // 2500 ms in the extras.
            long duration = System.currentTimeMillis() - lastRequestTime;
            Map<String, Object> extras = new HashMap<>(1);
            extras.put(StringDecoder.decode("", ""), duration);
            reportError(tpAdError, StringDecoder.decode("", ""), extras);
        }

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
            super.onAdLoaded(tpAdInfo, tpBaseAd);
            adFormat = 0;
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + tpAdInfo.ecpm);
            // Replaces the zero set by loadAdInternal with the price parsed from this ad's info.
            ecpm = parseEcpm(tpAdInfo);

            long duration = System.currentTimeMillis() - lastRequestTime;
            Map<String, Object> extras = new HashMap<>(1);
            extras.put(StringDecoder.decode("", ""), duration);
            reportEventWithExtras(StringDecoder.decode("", ""), tpAdInfo, extras);
        }

        @Override
        public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
            super.onAdShowFailed(tpAdError, tpAdInfo);
            // Unlike a load failure, this goes through reportFailure and adds no duration extras.
            loaded = false;
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + adUnitId +
                    StringDecoder.decode("", "") + tpAdError.getErrorCode() +
                    StringDecoder.decode("", "") + tpAdError.getErrorMsg());
            reportFailure(tpAdError, StringDecoder.decode("", ""));
        }

        /**
         * Video start and end events are only logged, never reported.
         */
        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {
            AdLog.log(getAdPlatform(), StringDecoder.decode("", "") + buildPayload(tpAdInfo));
        }
    }
}
