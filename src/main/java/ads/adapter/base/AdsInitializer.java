/*
 * Sets up the TradPlus ad SDK once, then staggers a series of ad loads on the main thread, each
 * gated by a flag from ConfigStore. init stores the AdParams, starts the SDK, registers a global
 * impression listener, sets the static initialized flag and notifies the caller. The load methods
 * all read the stored config, so scheduleAdLoads needs init to have run first. A single instance
 * comes from the nested holder, and every delayed task goes through one shared main-thread
 * Handler.
 */
package ads.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admodel.AdParams;
import app.chat.api.MmkvStore;
import app.model.ConfigStore;
import app.model.StringDecoder;
import app.util.ValueCallback;
import app.log.AdLog;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.meditaiton.utils.ImportSDKUtil;

public class AdsInitializer {

    public static final String LOG_TAG = StringDecoder.decode(
            "",
            ""
    );

    /**
     * Bound to the main looper, so every scheduled load runs on the UI thread whichever thread
     * calls scheduleAdLoads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it belongs to the class rather than the instance; it makes init a one-shot and
     * gates openTestTools.
     */
    public static boolean initialized = false;

    /**
     * Assigned only by the first successful init and passed unchanged to every loader.
     */
    private AdParams config;

    private AdsInitializer() {
    }

    private void loadInterstitialAd(Activity activity) {
        if (ConfigStore.INSTANCE.getLoadMode() != 0) {
            SourceB.getInstance().load(activity, config);
        }
    }
    /**
     * Uses the same source and the same flag as loadRewardAd; the two differ only in when
     * scheduleAdLoads posts them.
     */
    private void loadSplashAd(Activity activity) {
        if (ConfigStore.INSTANCE.isVerticalLayout()) {
            SourceC.getInstance().load(activity, config);
        }
    }

    /**
     * Same source and flag as loadFullScreenAd; scheduleAdLoads posts one or the other.
     */
    private void loadBannerAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSortKey()) {
            GaidInfo.getInstance().load(activity, config);
        }
    }

    private void loadRewardAd(Activity activity) {
        if (ConfigStore.INSTANCE.isVerticalLayout()) {
            SourceC.getInstance().load(activity, config);
        }
    }

    /**
     * Backed by InstanceHolder, so the instance is created when this is first called.
     */
    public static AdsInitializer getInstance() {
        return InstanceHolder.getInstance();
    }

    private void preloadSplashAd(Activity activity) {
        // Either flag is enough to run it. This loader alone passes only the placement id rather
        // than the whole config.
        if (ConfigStore.INSTANCE.isSyncDone() || ConfigStore.INSTANCE.isPreloadEnabled()) {
            SplashAdManager.getInstance().load(activity, config.getPlacementId());
        }
    }

    private void loadFullScreenAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSortKey()) {
            GaidInfo.getInstance().load(activity, config);
        }
    }

    private void loadFeedAd(Activity activity) {
        if(ConfigStore.INSTANCE.isTestMode()){
            SourceG.getInstance().load(activity, config);
        }
    }

    private void loadOpenAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSettingsFlag()) {
            SourceE.getInstance().loadAd(activity, config);
        }
    }

    private void loadPlayableAd(Activity activity) {
        SourceA.getInstance().loadAd(activity, config);
    }

    private void loadInterstitialVideoAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSettingsFlag()) {
            SourceF.getInstance().loadAd(activity, config);
        }
    }

    private void loadNativeBannerAd(Activity activity) {
        if(ConfigStore.INSTANCE.isTestMode()){
            SourceG.getInstance().load(activity, config);
        }
    }

    private void loadVideoAd(Activity activity) {
        SourceA.getInstance().loadAd(activity, config);
    }

    private void loadSplashVideoAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSortKey()) {
            SourceD.getInstance().load(activity, config);
        }
    }

    private void loadCrossAd(Activity activity) {
        if (ConfigStore.INSTANCE.hasSettingsFlag()) {
            SourceE.getInstance().loadAd(activity, config);
        }
    }


    // Staggers the ad loads on the main thread; order and delays depend on the stored setting.
    public void scheduleAdLoads(Context context, Activity activity) {
        // Delays count from this call, not from the previous post, so run order follows the delay
        // values and not the statement order.
        AdLog.logInfo(LOG_TAG, StringDecoder.decode(
                "",
                ""
        ));

        mainHandler.postDelayed(() -> preloadSplashAd(activity), 10);

        // The setting is read again at each branch. When true the run order is splash preload 10
        // ms, open 1000, banner 2000, splash 3000, interstitial 4000, native banner 5000, playable
        // 6000, interstitial video 7000, splash video 10000. When false it is splash preload 10,
        // feed 1000, cross 2000, full screen 3000, interstitial 4000, video 5000, reward 6000,
        // interstitial video 7000, splash video 10000.
        if (MmkvStore.INSTANCE.getBoolSetting()) {
            mainHandler.postDelayed(() -> loadOpenAd(activity), 1000);
        } else {
            mainHandler.postDelayed(() -> loadCrossAd(activity), 2000);
        }

        mainHandler.postDelayed(() -> loadInterstitialVideoAd(activity), 7000);

        if (MmkvStore.INSTANCE.getBoolSetting()) {
            mainHandler.postDelayed(() -> loadBannerAd(activity), 2000);
        } else {
            mainHandler.postDelayed(() -> loadFullScreenAd(activity), 3000);
        }

        mainHandler.postDelayed(() -> loadSplashVideoAd(activity), 10_000);

        mainHandler.postDelayed(() -> loadInterstitialAd(activity), 4000);

        if (MmkvStore.INSTANCE.getBoolSetting()) {
            mainHandler.postDelayed(() -> loadSplashAd(activity), 3000);
        } else {
            mainHandler.postDelayed(() -> loadRewardAd(activity), 6000);
        }

        if (MmkvStore.INSTANCE.getBoolSetting()) {
            mainHandler.postDelayed(() -> loadNativeBannerAd(activity), 5000);
        } else {
            mainHandler.postDelayed(() -> loadFeedAd(activity), 1000);
        }

        if (MmkvStore.INSTANCE.getBoolSetting()) {
            mainHandler.postDelayed(() -> loadPlayableAd(activity), 6000);
        } else {
            mainHandler.postDelayed(() -> loadVideoAd(activity), 5000);
        }
    }

    /**
     * Does nothing before init or without a config. Any exception from the test tools is logged
     * and not rethrown.
     */
    public void openTestTools(Activity activity) {
        try {
            if (initialized) {
                if (config != null) {
                    ImportSDKUtil.getInstance().showTestTools(activity, config.getAppId());
                }
            }
        } catch (Exception e) {
            AdLog.logError(LOG_TAG, StringDecoder.decode(
                    "",
                    ""
            ), e);
        }
    }

    /**
     * After the first success, later calls are ignored completely, so their config and callback
     * are dropped. config must be non-null, because getAppId is called on it directly.
     */
    public void init(Context ctx, AdParams config, ValueCallback callback) {
        if (!initialized) {
            this.config = config;

            GlobalTradPlus.getInstance().initTradPlusSdk(ctx, config.getAppId());
            TradPlusSdk.setGlobalImpressionListener(new ReflectUtil());

            // Set only after the SDK call returns. If that call throws, the flag stays false and a
            // later init tries again.
            initialized = true;

            // The callback fires synchronously, and only on the call that performs setup.
            if (callback != null) {
                callback.onValue("");
            }
        }
    }

    /**
     * Delegates straight to the SDK and does not check initialized.
     */
    public String getSdkVersion() {
        return GlobalTradPlus.getInstance().getSdkVersion();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first used, and class
     * initialization is thread-safe.
     */
    static abstract class InstanceHolder {
        private static final AdsInitializer INSTANCE = new AdsInitializer();

        static AdsInitializer getInstance() {
            return INSTANCE;
        }
    }
}
