/*
 * Gathers install attribution from two sources and keeps it for the rest of the SDK. init starts a
 * Google Play referrer lookup, guarded by a timeout task, and a fetch through
 * InstallReferrerHelper keyed by the configured fb app id. Every outcome of each fetch leads to
 * noticeDependencyReady for its key, either directly or through the timeout. Results are held in
 * volatile fields and written to SharedPreferenceManager. The getters read the field first and
 * fall back to the stored value, so data saved on an earlier launch is returned before a new fetch
 * finishes. stepTrace records the Google steps taken.
 */
package app.installreferrer;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

import org.json.JSONObject;

import ad.tracking.SdkContext;
import app.log.Logger;
import app.log.ValueUtils;

public class InstallReferrerManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile InstallReferrerManager instance;
    public volatile String installReferrer;
    /**
     * Long.MIN_VALUE marks a timestamp not yet loaded in this process, here and in the three other
     * timestamp fields; the getters then fall back to stored preferences.
     */
    public volatile long installBeginTimestampSeconds = Long.MIN_VALUE;
    public volatile long installBeginTimestampServerSeconds = Long.MIN_VALUE;
    public volatile String installVersion;
    public volatile JSONObject metaReferrer;
    /**
     * Set by the first init call so later calls return early.
     */
    public boolean initialized = false;
    public volatile long referrerClickTimestampSeconds = Long.MIN_VALUE;
    public volatile long referrerClickTimestampServerSeconds = Long.MIN_VALUE;
    /**
     * Id of the pending Google timeout task, kept so a result or a repeat fetch can cancel it.
     */
    public String sessionId;
    /**
     * Underscore-joined step codes from the Google fetch: nc no context, f failed, t timed out,
     * g:1 or g:0 success with or without a referrer.
     */
    public String stepTrace = "";

    public static InstallReferrerManager getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerManager.class) {
                if (instance == null) {
                    instance = new InstallReferrerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached value, else loads the stored one and caches it, else 0. A stored 1234 is
     * returned and kept, while an absent key yields 0 and is read again on the next call. The
     * three timestamp getters below follow the same steps with their own keys.
     */
    public long getInstallBeginTimestampSeconds() {
        if (this.installBeginTimestampSeconds != Long.MIN_VALUE) {
            return this.installBeginTimestampSeconds;
        }
        long stored = SharedPreferenceManager.getInstance().getLong("install_begin_timestamp_seconds", Long.MIN_VALUE);
        if (stored != Long.MIN_VALUE) {
            this.installBeginTimestampSeconds = stored;
            return this.installBeginTimestampSeconds;
        }
        return 0;
    }

    public long getInstallBeginTimestampServerSeconds() {
        if (this.installBeginTimestampServerSeconds != Long.MIN_VALUE) {
            return this.installBeginTimestampServerSeconds;
        }
        long stored = SharedPreferenceManager.getInstance().getLong("install_begin_timestamp_server_seconds", Long.MIN_VALUE);
        if (stored != Long.MIN_VALUE) {
            this.installBeginTimestampServerSeconds = stored;
            return this.installBeginTimestampServerSeconds;
        }
        return 0;
    }

    public long getReferrerClickTimestampSeconds() {
        if (this.referrerClickTimestampSeconds != Long.MIN_VALUE) {
            return this.referrerClickTimestampSeconds;
        }
        long stored = SharedPreferenceManager.getInstance().getLong("referrer_click_timestamp_seconds", Long.MIN_VALUE);
        if (stored != Long.MIN_VALUE) {
            this.referrerClickTimestampSeconds = stored;
            return this.referrerClickTimestampSeconds;
        }
        return 0;
    }

    public long getReferrerClickTimestampServerSeconds() {
        if (this.referrerClickTimestampServerSeconds != Long.MIN_VALUE) {
            return this.referrerClickTimestampServerSeconds;
        }
        long stored = SharedPreferenceManager.getInstance().getLong("referrer_click_timestamp_server_seconds", Long.MIN_VALUE);
        if (stored != Long.MIN_VALUE) {
            this.referrerClickTimestampServerSeconds = stored;
            return this.referrerClickTimestampServerSeconds;
        }
        return 0;
    }

    /**
     * Read from preferences on every call; false until a Google success has stored it.
     */
    public boolean isGooglePlayInstant() {
        return SharedPreferenceManager.getInstance().getBoolean("google_play_instant", false);
    }

    /**
     * Empty counts as missing, so an empty stored version is read again on each call and "" is
     * returned; getInstallReferrer works the same way.
     */
    public String getInstallVersion() {
        if (ValueUtils.isNotEmpty(this.installVersion)) {
            return this.installVersion;
        }
        String stored = SharedPreferenceManager.getInstance().getString("install_version", "");
        if (ValueUtils.isNotEmpty(stored)) {
            this.installVersion = stored;
            return this.installVersion;
        }
        return "";
    }

    public String getInstallReferrer() {
        if (ValueUtils.isNotEmpty(this.installReferrer)) {
            return this.installReferrer;
        }
        String stored = SharedPreferenceManager.getInstance().getString("install_referrer", "");
        if (ValueUtils.isNotEmpty(stored)) {
            this.installReferrer = stored;
            return this.installReferrer;
        }
        return "";
    }

    /**
     * Returns only the in-memory object: null until the fetch succeeds in this process, even if an
     * earlier launch stored meta_install_referrer.
     */
    public JSONObject getMetaReferrer() {
        return this.metaReferrer;
    }

    /**
     * A second call logs an error and returns without fetching again.
     */
    public void init(Context context) {
        if (this.initialized) {
            Logger.errorLog("SolarEngineTimer", "repeat call init");
            return;
        }
        this.initialized = true;
        // Both fetches report through callbacks, and readiness is signalled through the event
        // dispatcher rather than a return value.
        fetchGoogleInstallReferrer(context);
        fetchMetaInstallReferrer(context);
    }

    private void fetchGoogleInstallReferrer(Context context) {
        Logger.debug("InstallReferrerManager", "getGpInstallReferrer start get Google install referrer!");
        // Without a context nothing can be fetched, so the key is released at once and the trace
        // gets nc.
        if (ValueUtils.isNull(context)) {
            Logger.debug("InstallReferrerManager", "getGpInstallReferrer failed, context is invalid!");
            appendTrace("nc");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("google_install_referrer");
            return;
        }
        // Cancels the timeout of an earlier fetch so that task cannot fire after a new session
        // starts.
        if (!TextUtils.isEmpty(this.sessionId)) {
            SdkContext.getInstance().getTimerManager().cancelTask(this.sessionId);
        }
        this.sessionId = UUID.randomUUID().toString();
        // The task runs onGoogleReferrerTimeout after 3000 unless a callback cancels it by
        // sessionId first.
        SdkContext.getInstance().getTimerManager().scheduleTask(this.sessionId, 3000L, s -> onGoogleReferrerTimeout(s));
        InstallReferrerHelper.connectGoogleInstallReferrerClient(context, new ReferrerCallback() {
            @Override
            public void onSuccess(ReferrerInfo referrerInfo) {
                Logger.debug("InstallReferrerManager", "getGpInstallReferrer onGetSuccess");
                // A null info returns without cancelling the timer or releasing the key, so the
                // dependency is released by the timeout task, which adds t to the trace.
                if (referrerInfo == null) {
                    Logger.debug("InstallReferrerManager", "getGpInstallReferrer onGetSuccess info is null return");
                    return;
                }
                // Shares the instance lock with the meta success callback. Fields are set before
                // preferences are written, so the getters see the new data without reading
                // preferences.
                synchronized (InstallReferrerManager.this) {
                    InstallReferrerManager.this.installReferrer = referrerInfo.installReferrer;
                    InstallReferrerManager.this.referrerClickTimestampSeconds = referrerInfo.referrerClickTimestampSeconds;
                    InstallReferrerManager.this.installBeginTimestampSeconds = referrerInfo.installBeginTimestampSeconds;
                    InstallReferrerManager.this.referrerClickTimestampServerSeconds = referrerInfo.referrerClickTimestampServerSeconds;
                    InstallReferrerManager.this.installBeginTimestampServerSeconds = referrerInfo.installBeginTimestampServerSeconds;
                    InstallReferrerManager.this.installVersion = referrerInfo.installVersion;
                    SharedPreferenceManager.getInstance().putString("install_referrer", referrerInfo.installReferrer);
                    SharedPreferenceManager.getInstance().putLong("referrer_click_timestamp_seconds", referrerInfo.referrerClickTimestampSeconds);
                    SharedPreferenceManager.getInstance().putLong("install_begin_timestamp_seconds", referrerInfo.installBeginTimestampSeconds);
                    SharedPreferenceManager.getInstance().putLong("referrer_click_timestamp_server_seconds", referrerInfo.referrerClickTimestampServerSeconds);
                    SharedPreferenceManager.getInstance().putLong("install_begin_timestamp_server_seconds", referrerInfo.installBeginTimestampServerSeconds);
                    SharedPreferenceManager.getInstance().putString("install_version", referrerInfo.installVersion);
                    SharedPreferenceManager.getInstance().putBoolean("google_play_instant", referrerInfo.googlePlayInstant);
                }
                // The trace entry is added before the key is released.
                InstallReferrerManager.this.recordGoogleAvailability(InstallReferrerManager.this.installReferrer);
                // Cancelling by the current sessionId stops the timeout task. If the task already
                // fired, the trace reads t_g:1 or t_g:0 and the key is noticed ready a second
                // time.
                SdkContext.getInstance().getTimerManager().cancelTask(InstallReferrerManager.this.sessionId);
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("google_install_referrer");
            }

            @Override
            public void onFailed(String errMsg) {
                Logger.debug("InstallReferrerManager", "getGpInstallReferrer onGetFailed errMsg:" + errMsg);
                InstallReferrerManager.this.appendTrace("f");
                // The trace gets f; after an earlier timeout it reads t_f.
                SdkContext.getInstance().getTimerManager().cancelTask(InstallReferrerManager.this.sessionId);
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("google_install_referrer");
            }
        });
    }

    // Runs when the scheduled 3 second task fires before it was cancelled by a result.
    private void onGoogleReferrerTimeout(String sessionId) {
        // The sessionId argument is not used. The key is released even though no referrer arrived,
        // and a late callback can still store data afterwards.
        appendTrace("t");
        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("google_install_referrer");
    }

    private void fetchMetaInstallReferrer(Context context) {
        Logger.debug("InstallReferrerManager", "getMetaInstallReferrer start get meta install referrer.");
        if (ValueUtils.isNull(context)) {
            Logger.debug("InstallReferrerManager", "getMetaInstallReferrer failed, context is invalid!");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("meta_install_referrer");
            return;
        }
        // The fb app id comes from the SDK init config; an empty id skips the fetch and releases
        // the key.
        String fbAppId = SdkContext.getInstance().getInitConfig().getFbAppId();
        if (ValueUtils.isEmpty(fbAppId)) {
            Logger.debug("InstallReferrerManager", "getMetaInstallReferrer failed, fbAppID is invalid!");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("meta_install_referrer");
            return;
        }
        // Only a real fetch registers the key through waitForDependency, with 1000; the early
        // returns above only notice it ready.
        SdkContext.getInstance().getEventDispatcher().waitForDependency("meta_install_referrer", 1000L);
        InstallReferrerHelper.fetchMetaInstallReferrer(context, fbAppId, new MetaReferrerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result is not persisted but still replaces metaReferrer below, so
                // getMetaReferrer then returns null.
                if (result != null) {
                    SharedPreferenceManager.getInstance().putString("meta_install_referrer", result.toString());
                }
                Logger.debug("InstallReferrerManager", "getMetaInstallReferrer onGetSuccess");
                synchronized (InstallReferrerManager.this) {
                    InstallReferrerManager.this.metaReferrer = result;
                }
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("meta_install_referrer");
            }

            @Override
            public void onFailed(String errMsg) {
                Logger.debug("InstallReferrerManager", "getMetaInstallReferrer onGetFailed:" + errMsg);
                // Failure leaves metaReferrer and the stored data unchanged and only releases the
                // key.
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("meta_install_referrer");
            }
        });
    }

    // Appends a step code to the trace, separated by '_'.
    private void appendTrace(String step) {
        // Example: an empty trace plus t gives t, then adding f gives t_f.
        String separator;
        if (TextUtils.isEmpty(this.stepTrace)) {
            separator = "";
        } else {
            separator = "_";
        }
        this.stepTrace += (separator + step);
    }

    // Records "g:1" when a Google referrer was received, "g:0" otherwise.
    private void recordGoogleAvailability(String referrer) {
        // TextUtils.isEmpty treats null and empty alike, so a success with a null or empty
        // referrer records g:0.
        appendTrace("g:" + (!TextUtils.isEmpty(referrer) ? 1 : 0));
    }

    public String getStepTrace() {
        return this.stepTrace;
    }
}
