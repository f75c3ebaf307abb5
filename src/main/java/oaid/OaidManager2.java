/*
 * Resolves the device OAID and its limit state for the SDK, blocking both when
 * SolarEngineUtils.pgpgpqqqggpggq() is true and SdkContext disallows reporting IDs. start runs
 * requestOaid, which tries an OAID already set in the field, then values in
 * SharedPreferenceManager, then an asynchronous fetch through OaidManager on the common thread
 * pool. The public fields are shared singleton state: the library callback fills them, and the
 * getters fall back to stored preferences when they are empty. Every synchronous path signals both
 * "oaid_first_call" and "oaid" to the event dispatcher, while the asynchronous path signals only
 * "oaid", from its callback.
 */
package oaid;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import ad.tracking.SdkContext;
import app.jsbridge.NativeInteractiveH5Util;
import app.log.Logger;
import app.log.ThreadPools;

public class OaidManager2 {

    /**
     * Boxed so that null means the plugin has not been checked yet; isLibraryPresent fills it on
     * first use.
     */
    public Boolean libraryPresent;

    /**
     * Volatile because the library callback writes these fields on a pool thread while the getters
     * may read them from other threads.
     */
    public volatile String oaid;
    public volatile String limitState;
    public volatile long currentTimeDuration;
    public volatile long allDuration;
    public volatile int attemptTimes;

    //单例模式
    public static volatile OaidManager2 instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing first callers
     * from creating two instances.
     */
    public static OaidManager2 getInstance() {
        if (instance == null) {
            synchronized (OaidManager2.class) {
                if (instance == null) {
                    instance = new OaidManager2();
                }
            }
        }
        return instance;
    }

    public String getOrLoadOaid() {
        // The blocked case returns an empty string, but the preference fallback below can return
        // null, so callers must handle both.
        if (SolarEngineUtils.pgpgpqqqggpggq() && !SdkContext.getInstance().canReportIds()) {
            return "";
        } else if (!TextUtils.isEmpty(this.oaid)) {
            // A known OAID with no limit state is treated as "close", both in memory and in
            // preferences.
            if (TextUtils.isEmpty(this.limitState)) {
                this.limitState = "close";
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", this.limitState);
            }
            return this.oaid;
        } else {
            // The stored value, possibly null, replaces the field, so a non-empty stored OAID is
            // served from memory on the next call.
            this.oaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", null);
            return this.oaid;
        }
    }

    /**
     * Checks in order: the in-memory state, then "close" inferred from a present OAID, then the
     * stored state.
     */
    public String getOrLoadLimitState() {
        if (SolarEngineUtils.pgpgpqqqggpggq() && !SdkContext.getInstance().canReportIds()) {
            return "";
        } else if (!TextUtils.isEmpty(this.limitState)) {
            return this.limitState;
        } else if (!TextUtils.isEmpty(this.oaid)) {
            this.limitState = "close";
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", this.limitState);
            return this.limitState;
        } else {
            this.limitState = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid_limit_solarengine_state", null);
            return this.limitState;
        }
    }

    /**
     * 返回上次 requestOaid 的结果缓存，未请求时返回 0。
     */
    public int getCachedAttemptTimes() {
        // Values of zero or less count as unknown. For example, a field of 0 and a stored value of
        // 3 caches 3 and returns it.
        if (this.attemptTimes > 0) {
            return this.attemptTimes;
        }
        int saved = SharedPreferenceManager.gqpqppqgppppqg().ppqqqpgqppqqqqgggp("oaid_attempt_times", 0);
        if (saved > 0) {
            this.attemptTimes = saved;
            return this.attemptTimes;
        }
        return 0;
    }

    private void requestOaid(final Context context) {
        Logger.debug("OaidManager", "getOaid start get oaid.");

        // Both stored keys are given null, and both dependencies are still signalled so that
        // waiting work does not stall.
        if (SolarEngineUtils.pgpgpqqqggpggq() && !SdkContext.getInstance().canReportIds()) {
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid", null);
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", null);
            Logger.debug("OaidManager", "getOaid failed：OAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");

            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
            return;
        }

        // An OAID set on the field before start takes priority and is stored with state "close",
        // replacing any stored state.
        if (!TextUtils.isEmpty(this.oaid)) {
            Logger.debug("OaidManager", "getOaid success from set id = :" + this.oaid + " limitState:" + this.limitState);
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid", this.oaid);
            SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", "close");
            NativeInteractiveH5Util.sendToJs("_oaid", this.oaid);
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
            return;
        }

        // This check comes before the preference read, so without the plugin the stored values are
        // never loaded into the fields.
        if (!isLibraryPresent()) {
            Logger.debug("OaidManager", "getOaid failed：OAID library not found.");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
            return;
        }

        // Both fields are overwritten with stored values, and either may be null.
        this.oaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", null);
        this.limitState = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid_limit_solarengine_state", null);
        if (!TextUtils.isEmpty(this.oaid)) {
            Logger.debug("OaidManager", "getOaid cache oaid:" + this.oaid);
            NativeInteractiveH5Util.sendToJs("_oaid", this.oaid);
            if (TextUtils.isEmpty(this.limitState)) {
                this.limitState = "close";
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", this.limitState);
            }
        } else if (SdkContext.getInstance().getInitConfig() != null && SdkContext.getInstance().getInitConfig().isOAIDEnabled()) {
            if (context == null) {
                Logger.debug("OaidManager", "getOaid failed：context is null.");
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
                return;
            }

            // This path returns without signalling "oaid_first_call"; only the callback signals
            // "oaid".
            ThreadPools.executeCommon(() -> { loadOaidFromSdk(context);});
            return;
        } else {
            Logger.debug("OaidManager", "getOaid failed：OAID fetch skipped: disabled in config.");
        }

        // Reached after a stored-cache hit or when config disables OAID.
        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
    }

    private void loadOaidFromSdk(Context context) {
        OaidManager.getInstance().getOaidByLibrary(context, new OaidCallback() {
            @Override
            public void onSuccess(OaidResult result) {
                Logger.debug("OaidManager", "getOaid success oaid:" + result.oaid);
                // Every result field is copied into this instance first, then persisted under the
                // same keys the getters read back.
                OaidManager2.this.oaid = result.oaid;
                OaidManager2.this.allDuration = result.allDuration;
                OaidManager2.this.currentTimeDuration = result.currentTimeDuration;
                OaidManager2.this.limitState = result.limitState;
                OaidManager2.this.attemptTimes = result.attemptTimes;
                NativeInteractiveH5Util.sendToJs("_oaid", OaidManager2.this.oaid);
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid", OaidManager2.this.oaid);
                SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("oaid_limit_solarengine_state", OaidManager2.this.limitState);
                SharedPreferenceManager.gqpqppqgppppqg().ggqqggpggqggq("oaid_currenttime_duration", OaidManager2.this.currentTimeDuration);
                SharedPreferenceManager.gqpqppqgppppqg().ggqqggpggqggq("oaid_all_duration", OaidManager2.this.allDuration);
                SharedPreferenceManager.gqpqppqgppppqg().qqgqqpqqpqqqqp("oaid_attempt_times", OaidManager2.this.attemptTimes);
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
            }

            @Override
            public void onFailed(String msg) {
                Logger.debug("OaidManager", "getOaid failed msg:" + msg);
                // On failure the fields are left unchanged, but "oaid" is still signalled so that
                // dependents can proceed.
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid");
            }
        });
    }

    public boolean isLibraryPresent() {
        if (this.libraryPresent == null) {
            this.libraryPresent = OaidManager.getInstance().isOaidPluginAvailable();
        }

        return this.libraryPresent;
    }

    /**
     * Runs synchronously up to the thread-pool handoff in requestOaid.
     */
    public void start(Context context) {
        requestOaid(context);
    }
}
