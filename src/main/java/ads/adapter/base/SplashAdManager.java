/*
 * Drives a single TradPlus splash ad: load() creates the shared TPSplash with a listener and sends
 * a request, and show() displays the ad if it is ready or otherwise requests again. The listener
 * reports impressions, clicks, loads and failures with their elapsed time. It notifies the preload
 * listener once when a load finishes within the configured timeout. When the ad is closed, the
 * listener clears the container, signals the show callback, resets the preload flag and starts
 * loading the next ad. configure() should run before load() so that the timeout and listener are
 * in place when the first load finishes.
 */
package ads.adapter.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import callback.AdLoadCallback;
import app.model.ConfigStore;
import app.model.StringDecoder;
import app.util.ValueCallback;
import app.log.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告管理器
 */
public class SplashAdManager extends BaseAdSourceAdapter {

    /** 日志标签 */
    public static final String TAG = StringDecoder.decode("", "");

    /** 开屏广告实例 */
    private static TPSplash splashAd;

    /** 广告容器 */
    private ViewGroup container;

    /** 回调 */
    private AdLoadCallback callback;

    /** 预加载监听器 */
    private ValueCallback listener;

    /** 超时时间 */
    private long timeoutMillis;

    /** 获取单例 */
    public static SplashAdManager getInstance() {
        // Returns the shared manager, so container, callback and listener state is common to every
        // caller.
        return SingletonHolder.get();
    }

    /** 获取广告源ID */
    @Override
    public String getSourceId() {
        return StringDecoder.decode("", "");
    }

    /**
     * 配置监听器和超时
     */
    public void configure(ValueCallback listener, long timeout) {
        // The listener receives at most one notification; onAdLoaded clears it afterwards, so a
        // new configure() call is needed to be notified again.
        this.listener = listener;
        // If configure() is never called, the timeout stays 0 and the listener null, so no preload
        // notification is sent.
        this.timeoutMillis = timeout;
    }

    /**
     * 获取平台名
     */
    @Override
    public String getAdPlatform() {
        return TAG;
    }

    /**
     * 获取SDK版本
     */
    @Override
    public String getSdkVersion() {
        return StringDecoder.decode("", "");
    }

    /**
     * 展示广告
     */
    public void show(ViewGroup adContainer, AdLoadCallback loadCallback) {
        AdLog.info(TAG, StringDecoder.decode("", "") + adUnitId);

        // Kept so that onAdClosed can empty this container and notify this callback once the ad is
        // dismissed.
        container = adContainer;
        callback = loadCallback;

        // Before load() has created an ad, this call only stores the container and callback.
        if (splashAd != null) {
            if (splashAd.isReady()) {
                AdLog.info(TAG, StringDecoder.decode("", "") + adUnitId);
                // Marks that a preloaded splash is covering the screen; onAdClosed sets the flag
                // back to false.
                ConfigStore.INSTANCE.setPreloadCovers(true);
                splashAd.showAd(adContainer);
            } else {
                AdLog.warn(TAG, StringDecoder.decode("", "") + adUnitId);
                // Nothing is shown from this call; a new request starts, and the stored callback
                // fires only after a later shown ad is closed.
                loadAd();
            }
        }
    }

    /**
     * 加载广告
     */
    public void load(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        AdLog.info(TAG, StringDecoder.decode("", "") + adUnitId);

        // A null or empty ID returns before any ad is created, leaving any previously created
        // splashAd in place.
        if (TextUtils.isEmpty(adUnitId)) {
            AdLog.error(TAG, StringDecoder.decode("", ""));
            return;
        }

        // The field is static, so each successful load() replaces the ad for every user of the
        // class.
        splashAd = new TPSplash(activity, adUnitId);
        splashAd.setAdListener(new SplashListener());
        loadAd();
    }

    private void loadAd() {
        if (splashAd != null) {
            // The start time is recorded before the request so that onAdLoaded and onAdLoadFailed
            // can measure the elapsed time from it.
            lastRequestTime = System.currentTimeMillis();
            reportLoadResult();
            splashAd.loadAd(null);
        }
    }

    /**
     * 广告监听器
     */
    class SplashListener extends SplashAdListener {

        @Override
        public void onAdImpression(TPAdInfo info) {
            reportEvent(StringDecoder.decode("", ""), info);
        }

        @Override
        public void onAdClicked(TPAdInfo info) {
            reportEvent(StringDecoder.decode("", ""), info);
        }

        @Override
        public void onAdLoaded(TPAdInfo info, TPBaseAd baseAd) {
            // For example, a request at 1000 ms that loads at 1800 ms gives a cost of 800; with a
            // timeout of 1000 the listener is notified.
            long cost = System.currentTimeMillis() - lastRequestTime;
            AdLog.info(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + adUnitId + StringDecoder.decode("", "") + cost + StringDecoder.decode("", ""));

            Map<String, Object> params = new HashMap<>(1);
            params.put(StringDecoder.decode("", ""), cost);
            reportEventWithExtras(StringDecoder.decode("", ""), info, params);

            // 预加载成功且未超时
            if (cost <= timeoutMillis && listener != null) {
                listener.onValue(StringDecoder.decode("", "") + cost);
                // Cleared so that later loads, such as the reload after closing, do not notify
                // again.
                listener = null;
            }
        }

        @Override
        public void onAdLoadFailed(TPAdError error) {
            AdLog.error(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + adUnitId + StringDecoder.decode("", "") + error.getErrorCode() + StringDecoder.decode("", "") + error.getErrorMsg());

            // Failures are reported with the elapsed time, and no retry is started here.
            long cost = System.currentTimeMillis() - lastRequestTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(StringDecoder.decode("", ""), cost);
            reportError(error, StringDecoder.decode("", ""), params);
        }

        @Override
        public void onAdClosed(TPAdInfo info) {
            AdLog.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            if (container != null) {
                // Removes the ad views so the container can be reused.
                container.removeAllViews();
            }

            reportEvent(StringDecoder.decode("", ""), info);

            if (callback != null) {
                callback.onSuccess(StringDecoder.decode("", ""));
            }

            // The flag is reset before reloading, so the next show() sees no cover until a new ad
            // is shown.
            ConfigStore.INSTANCE.setPreloadCovers(false);
            // A fresh request starts right away, so a later show() may find an ad ready.
            loadAd();
        }
    }

    /**
     * Holder initialization runs once, giving a single manager for all callers.
     */
    abstract static class SingletonHolder {
        private static final SplashAdManager INSTANCE = new SplashAdManager();
        static SplashAdManager get() { return INSTANCE; }
    }
}
