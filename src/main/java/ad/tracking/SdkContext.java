/*
 * Holds the SDK's state for each process as a lazily created singleton and runs its startup. A
 * host calls preInit, which sets a pre-init flag for the current process, and then init. init
 * checks the context, app id and that flag, and resolves process, session and device data on the
 * caller's thread. It then passes the remaining startup to a one-off background thread. That
 * thread brings up identity, timers, trackers, remote config and attribution, and registers a hook
 * on the "sdk_init" dependency set; when that set is ready, ejectInitSuccess sets sdkInitialized
 * and flushPendingTasks releases events queued by trackEvent.
 */
package ad.tracking;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.core.DeviceInfoManager;
import com.reyun.solar.engine.core.EventProperty;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.network.NetworkStackManager;
import app.network.RequestManager;

import autotrack.TrackerSettings;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.log.AmazonIdManager;
import app.log.DatabaseRestorer;
import app.log.Logger;
import app.log.PackageInfoUtils;
import app.log.ThreadPools;
import app.log.TimerManager;

import sdk.config.ConfigCallback;
import sdk.config.ConfigMarker;
import sdk.config.InitializationCallback;
import sdk.config.Marker;
import sdk.config.ResponseDispatcher;
import sdk.config.SolarEngineConfig;

import app.jsbridge.JsAppInterface;
import app.jsbridge.NativeInteractiveH5Util;

import oaid.OaidManager2;

import app.report.ReportDecorateImpl;
import app.report.SolarEngineEventListener;
import app.report.TrackConfig;
import app.report.TrackManager2;

import app.appset.AppSetIdManager;

import app.solar.SolarEnginePartnerManager;

import app.settings.SettingManager;

import app.installreferrer.InstallReferrerManager;

import app.lifecycle.AppLifecycleManager;
import app.lifecycle.AppLifecycleRegistry;

import app.gaid.GaidManager;

import app.remote.config.RemoteConfigManager;

import app.network.CacheSettings;

import app.startup.StartupTask;

import app.tracker.EventTracker;

/**
 * One instance per process, reached through getInstance. Several collaborators sit in volatile
 * fields and are built by their getters on first use. pauseTimers and resumeTimers read the sink
 * and attribution fields directly, so they act only on objects that already exist.
 */
public class SdkContext {
    public static long bootTime;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    public static volatile SdkContext instance;

    /**
     * Null means not yet computed. After isRecordLogEnabled computes it, the value is kept and
     * later setting changes are not seen.
     */
    public Boolean recordLogEnabled;
    public String packageName;
    public boolean mainProcess;
    public volatile TrackManager2 logSink;
    public Boolean reportEventEnabled;
    public JsAppInterface jsAppInterface;
    /**
     * Built as "se_event" by getEventSink. It stays null while isReportEventEnabled is false, so
     * readers check it for null.
     */
    public volatile TrackManager2 eventSink;
    public volatile NetworkStackManager reportNetworkStack;
    /**
     * Event work queued by trackEvent before initialization succeeds. flushPendingTasks drains it
     * onto the common pool.
     */
    public CopyOnWriteArrayList<Runnable> pendingTasks;
    public JSONObject deviceJson;
    public String sessionId;
    public volatile DistinctIdManager deviceIdentity;
    public volatile EventTracker eventTracker;
    public volatile AtomicBoolean sdkInitialized;
    public volatile TimerManager timerManager;
    public volatile DependencyManager eventDispatcher;
    public volatile AttributionManager attributionManager;
    /**
     * init sets this to a fresh true flag at its start, and onInitFailed or ejectInitSuccess
     * clears it. While it is true, further init calls return without a callback of their own.
     */
    public volatile AtomicBoolean initializing;
    public DependencyProxy initDependencies;
    public SolarEngineConfig initConfig;
    public String accountId;
    public String processName;
    /**
     * Replaced by every init call, including one that returns early because init is already
     * running. The result of a running init therefore goes to the newest callback.
     */
    public OnceInitListener initListener;
    public Context appContext;
    public volatile EventProperty eventProperty;
    public volatile DeviceInfoManager deviceInfoManager;
    public String uuid;
    public String visitorId;
    public volatile SdkStore sdkStore;
    public volatile EventSender eventSender;
    public Boolean ipv6Enabled;
    public String channel;
    public String appId;
    /**
     * Tasks from addCallbackTask. runPendingTasks runs them inline during init and preInit;
     * flushPendingTasks does not touch them.
     */
    public CopyOnWriteArrayList<Runnable> sessionIdTasks;
    public volatile EventPropertyStore eventPropertyStore;
    /**
     * Taken from the stored "is_first_sdk_start" flag during init.
     */
    public boolean firstSdkStart = false;
    public long initDuration = 0L;
    /**
     * These three are once-only guards for the sdk_init hook, the lifecycle callbacks and
     * attribution registration. Nothing resets them, so a repeated init does not register any of
     * them again.
     */
    public boolean initHookRegistered = false;
    public boolean lifecycleRegistered = false;
    public boolean handlerAttributionStarted = false;

    /**
     * Forwards attribution results to the listener of the current init config.
     */
    public static AttributionManager.AttributionCallback createAttributionCallback() {
        // The listener is fetched from getInitConfig() when each result arrives, not when this
        // callback is built, so a config must already be stored. Without a listener the result is
        // only logged.
        return new AttributionManager.AttributionCallback() {
            @Override
            public void onFailure(int code) {
                ConfigCallback initListener = SdkContext.getInstance().getInitConfig().getListener();
                if (initListener != null) {
                    initListener.onError(code);
                    return;
                }
                Logger.debug("AttributionManager", "OnAttributionCallback onAttributionFail.");
            }

            @Override
            public void onSuccess(JSONObject result) {
                ConfigCallback initListener = SdkContext.getInstance().getInitConfig().getListener();
                if (initListener != null) {
                    initListener.onSuccess(result);
                    return;
                }
                Logger.debug("AttributionManager", "OnAttributionCallback onAttributionSuccess.");
            }
        };
    }

    private void flushEventSink() {
        // getEventSink may build the sink on this call, and it returns null when event reporting
        // is disabled, hence the check.
        TrackManager2 eventSink = getEventSink();
        if (eventSink != null) {
            eventSink.flush();
        }
    }

    private void runPendingTasks() {
        // Runs the addCallbackTask work on the calling thread in insertion order and removes each
        // task after it runs. The copy-on-write iterator walks a snapshot, so removing entries
        // inside the loop is allowed, and a task added during the loop waits for the next call. A
        // task that throws stops the loop, and the exception reaches the caller.
        CopyOnWriteArrayList<Runnable> sessionIdTasks = this.sessionIdTasks;
        if (sessionIdTasks != null && !sessionIdTasks.isEmpty()) {
            for (Runnable runnable : this.sessionIdTasks) {
                runnable.run();
                this.sessionIdTasks.remove(runnable);
            }
        }
    }

    private TrackConfig buildTrackerConfig(SolarEngineEventListener listener, CacheSettings cacheSettings, boolean isPrimary) {
        // Debug model forces 1 for setMaxRetries; otherwise the value is the "flushBulkSize"
        // setting, default 5. The timeout is the "eventPollingInterval" setting times 1000, so the
        // default 5 gives 5000. The batch size is fixed at 200, and isPrimary goes to
        // ReportDecorateImpl: true for the event sink, false for the log sink.
        return new TrackConfig.Builder().setListener(listener)
                .setSettings(cacheSettings)
                .setMaxRetries(getInitConfig().isDebugModel() ? 1
                : SettingManager.getInstance().getInt("flushBulkSize", 5))
                .setDecorator(new ReportDecorateImpl(isPrimary))
                .setTimeoutMillis(SettingManager.getInstance()
                .getInt("eventPollingInterval", 5) * 1000).setBatchSize(200).build();
    }

    private void registerAttribution() {
        // Runs at most once per SdkContext; a repeat call only logs an error. The callback is
        // added before any request starts, so an early answer still reaches the listener.
        // requestAttribution(true) is called only when the "install_send" preference check returns
        // true.
        if (handlerAttributionStarted) {
            Logger.errorLog("SolarEngine", "repeat call handlerAttribution !");
            return;
        }
        handlerAttributionStarted = true;
        getAttributionManager().addCallback(createAttributionCallback());
        if (SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("install_send", false)) {
            getAttributionManager().requestAttribution(true);
        }
    }

    public static void registerLifecycle(Context context) {
        // Only the main process registers, and only once. The context is cast straight to
        // Application, so callers must pass the application object. The AppLifecycleManager is
        // created with the current exit-timeout state, and no reference to it is kept.
        if (getInstance().isMainProcess() && !getInstance().lifecycleRegistered) {
            getInstance().lifecycleRegistered = true;
            ((Application) context).registerActivityLifecycleCallbacks(new AutoTrackCallbacks());
            new AppLifecycleManager(getInstance().isAppExitTimeout());
        }
    }

    private void initInBackground(SolarEngineConfig config, Context appContext, String uuid) {
        // The order is fixed. The identity cache and the domain check come first, so a failed
        // check (110) stops before any timer, tracker or partner work. Timers, the event sink,
        // partner SDKs and the dispatcher follow, then the dependency hook. Referrer, device,
        // lifecycle, remote config, startup and restore steps come next, then the log sink flush,
        // attribution and logging.
        try {
            Logger.debug("SolarEngine", "initByThread called .");
            getIdentityCache().init();
            DomainNameManager domainManager = DomainNameManager.getInstance();
            config.getCustomDomain();
            domainManager.requireValid(null);
            DomainNameManager validationManager = DomainNameManager.getInstance();
            config.getCustomDomain();
            // Failure here reports 110 and skips every later step, including the dependency hook.
            if (!validationManager.isValid(null)) {
                onInitFailed(110);
                return;
            }
            getTimerManager().init();
            flushEventSink();
            initPartnerSdks(appContext, config);
            // Initialized with the debug-model flag before the sdk_init dependency set is fetched
            // from it below.
            getEventDispatcher().init(config.isDebugModel());
            // initDependencies must be assigned before anything can call ejectInitSuccess, which
            // ignores calls while it is null. The onEvent hook is registered at most once per
            // SdkContext, guarded by initHookRegistered.
            DependencyProxy dependency = initDependencies = getEventDispatcher().getDependencyMap("sdk_init");
            if (!initHookRegistered) {
                initHookRegistered = true;
                dependency.onEvent(uuid, map -> onDependencyInitialized(map));
            }
            InstallReferrerManager.getInstance().init(appContext);
            getEventTracker().init(appContext);
            InstallManager.getInstance().init();
            // All three device calls take the application context; reCheckIds later repeats only
            // the first of them.
            getDeviceInfoManager().gpggqqgggpqqg(appContext);
            getDeviceInfoManager().pqpqpqpgqp(appContext);
            getDeviceInfoManager().ppggqqppqqpgqpg(appContext);
            // appContext was taken with getApplicationContext in init, and registerLifecycle casts
            // it to Application.
            registerLifecycle(appContext);
            initRemoteConfig();
            new StartupTask().start();
            new DatabaseRestorer(appContext).restore();
            flushLogSink();
            registerAttribution();
            getJsAppInterface();
            logInitInfo(config, uuid);
        } catch (Exception e) {
            Logger.error("Init", "init exception", e);
            onInitFailed(105);
        }
    }

    private void flushLogSink() {
        TrackManager2 logSink = getLogSink();
        if (logSink == null) {
            return;
        }
        logSink.flush();
    }

    public static void initPartnerSdks(Context context, SolarEngineConfig config) {
        // Runs only with a non-empty partner list. Throwable is caught rather than Exception, so
        // an Error during partner setup is logged here instead of passing the Exception handler in
        // initInBackground.
        if (config.getPartners() != null && !config.getPartners().isEmpty()) {
            try {
                SolarEnginePartnerManager.getInstance().initialize(context, config.getPartners());
            } catch (Throwable e) {
                Logger.error("SE.%s", "Error in initializePartnerSDKs", e);
            }
        }
    }

    private void initRemoteConfig() {
        // Both branches mark "remote_config_init" ready, so turning remote config off does not
        // hold back sdk_init. The manager is initialized only when getRemoteConfig().pgpqgpqpqqg()
        // is true. An exception is logged, and the mark is then left unset.
        try {
            if (getRemoteConfig().pgpqgpqpqqg()) {
                RemoteConfigManager.getInstance().initialize();
                getInstance().getEventDispatcher().noticeDependencyReady("remote_config_init");
                Logger.debug("SolarEngine", "rcInitialize success");
                return;
            }
            getEventDispatcher().noticeDependencyReady("remote_config_init");
        } catch (Exception e) {
            Logger.error("SolarEngine", "handlerRemoteConfig exception : ", e);
        }
    }

    public static SdkContext getInstance() {
        // Double-checked locking on the class monitor, the same lock the lazy collaborator getters
        // use. The volatile field lets the unlocked first read see a fully built instance.
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    private String loadSessionId(boolean shouldCreate) {
        // In the main process: with no stored id, a new main-owned id is generated. A stored
        // main-owned id is kept only when shouldCreate is false and the exit timeout has not
        // passed, and only if sessionId is still empty; otherwise a new id replaces it. A stored
        // id written by another process leaves sessionId unchanged, possibly empty. Other
        // processes adopt any stored id or generate one marked as not main-owned.
        String storedId = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("session_id", "");
        if (isMainProcess()) {
            if (!TextUtils.isEmpty(storedId)) {
                if (SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("session_id_by_main_process", true)) {
                    if (!shouldCreate && !isAppExitTimeout()) {
                        if (TextUtils.isEmpty(sessionId)) {
                            sessionId = storedId;
                        }
                    } else {
                        generateSessionId(true);
                    }
                }
            } else {
                generateSessionId(true);
            }
        } else if (TextUtils.isEmpty(storedId)) {
            generateSessionId(false);
        } else {
            sessionId = storedId;
        }
        return sessionId;
    }

    private void generateSessionId(boolean byMainProcess) {
        // Stores the new random id together with the owner flag, which loadSessionId reads back in
        // any process to decide whether to reuse the id.
        sessionId = UUID.randomUUID().toString();
        SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("session_id", sessionId);
        SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("session_id_by_main_process", byMainProcess);
    }

    private void initAsync(Context context, SolarEngineConfig config, String uuid) {
        // Each call gets a fresh single-thread executor. shutdown right after execute still lets
        // the submitted task finish, and lets the thread end afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> initInBackground(config, context, uuid));
        executor.shutdown();
    }

    private void onDependencyInitialized(ConcurrentHashMap map) {
        // The map passed by the hook is not read. flushPendingTasks runs whether or not
        // ejectInitSuccess found every dependency ready. When it did, sdkInitialized is already
        // true, so new trackEvent calls go straight to the tracker pool while queued ones drain.
        Logger.debug("Init", "init dependency success");
        ejectInitSuccess();
        flushPendingTasks();
    }

    private String preInitKey(Context context) {
        // The key contains the process key, so each process has its own pre-init flag and must run
        // preInit before its own init.
        return "is_pre_init-" + PackageInfoUtils.getProcessKey(context);
    }

    private void logInitInfo(SolarEngineConfig config, String uuid) {
        // Debug output only. Any exception while gathering values is logged and does not affect
        // init.
        try {
            Logger.debug("Init", "packageName = " + packageName + " isMainProcess = " + mainProcess + " processName = " + processName + " isSDKFirstStart = " + firstSdkStart + " sdkVersion = " + "1.3.1.2" + " packageType = " + "vg");
            Logger.debug("Init", "isEnableImei = " + config.isImeiEnabled());
            Logger.debug("Init", "isEnableAndroidID = " + config.isAndroidIDEnabled());
            Logger.debug("Init", "isEnableOAID = " + config.isOAIDEnabled());
            Logger.debug("Init", "isDebugModel = " + config.isDebugModel());
            Logger.debug("Init", "isDeferredDelayDeeplink = " + config.isEnableDeferredDeeplink());
            Logger.debug("Init", "isSupportMultiProcess = " + config.isSupportMultiProcess());
            Logger.debug("Init", "isDebug = " + config.isDebug());
            Logger.debug("Init", "isRemoteConfigEnable = " + config.getRemoteConfig().pgpqgpqpqqg());
            Logger.debug("Init", "sessionID = " + sessionId);
            Logger.debug("Init", "uuid = " + uuid);
            Logger.debug("Init", "isEnableAutoTrack = " + TrackerSettings.getInstance().isAutoTrackEnabled());
            Logger.debug("Init", "isAutoTrackAppClick = " + TrackerSettings.getInstance().isAutoTrackAppClick());
            Logger.debug("Init", "isFirstDay = " + FirstDayTracker.getInstance().isFirstDay());
            Logger.debug("Init", "distinctID = " + getIdentityCache().getDistinctId());
            Logger.debug("Init", "isSupportIDLib = " + OaidManager2.getInstance().isLibraryPresent());
            Logger.debug("Init", "isAppExitTimeout = " + isAppExitTimeout());
            Logger.debug("Init", "isSupportAppSetId = " + AppSetIdManager.getInstance().isAppSetIdSupported());
            // Under this branch canReportIds ignores the GDPR, COPPA and kids flags. Here they are
            // only warned about when set and are otherwise not logged.
            if (SolarEngineUtils.ggggpqqpgg()) {
                if (isGdprArea()) {
                    Logger.warn("Init", "Warning isGDPRArea = " + isGdprArea() + ", CN invalid configuration");
                }
                if (isCoppaEnabled()) {
                    Logger.warn("Init", "Warning isCoppaEnabled = " + isCoppaEnabled() + ", CN invalid configuration");
                }
                if (isKidsAppEnabled()) {
                    Logger.warn("Init", "Warning isKidsAppEnabled = " + isKidsAppEnabled() + ", CN invalid configuration");
                }
                return;
            }
            Logger.debug("Init", "isGDPRArea = " + isGdprArea());
            Logger.debug("Init", "isCoppaEnabled = " + isCoppaEnabled());
            Logger.debug("Init", "isKidsAppEnabled = " + isKidsAppEnabled());
        } catch (Exception e) {
            Logger.error("Init", "logMessageByInit error", e);
        }
    }

    private String generateUuid() {
        // A new random value on every init call, stored under "UUID". getVisitorId falls back to
        // the stored value.
        String generated = UUID.randomUUID().toString();
        SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("UUID", generated);
        return generated;
    }

    public NetworkStackManager getReportNetworkStack() {
        if (reportNetworkStack == null) {
            synchronized (SdkContext.class) {
                if (reportNetworkStack == null) {
                    reportNetworkStack = SolarEngineUtils.gpppqggpqqqggqppq();
                }
            }
        }
        return reportNetworkStack;
    }

    public AttributionManager getAttributionManager() {
        if (attributionManager == null) {
            synchronized (SdkContext.class) {
                if (attributionManager == null) {
                    attributionManager = new AttributionManager();
                }
            }
        }
        return attributionManager;
    }

    public String getAppId() {
        return appId;
    }

    public String getProcessName() {
        return processName;
    }

    public TrackManager2 getLogSink() {
        // isRecordLogEnabled is checked only outside the lock, so the sink is built once under the
        // class lock after that flag is true. Unlike the event sink, it has no listener.
        if (logSink == null && isRecordLogEnabled()) {
            synchronized (SdkContext.class) {
                if (logSink == null) {
                    TrackConfig trackConfig = buildTrackerConfig(null,
                            RequestManager.getLogCacheSettings(), false);
                    logSink = TrackManager2.getInstance("se_log", appContext,
                            trackConfig);
                }
            }
        }
        return logSink;
    }

    public EventSender getEventSender() {
        if (eventSender == null) {
            eventSender = new EventSender();
        }
        return eventSender;
    }

    public TimerManager getTimerManager() {
        if (timerManager == null) {
            synchronized (SdkContext.class) {
                if (timerManager == null) {
                    timerManager = new TimerManager();
                }
            }
        }
        return timerManager;
    }

    public String getVisitorId() {
        // Looks in order at the field, the stored "visitor_id", the distinct id, the
        // DeviceInfoManager value and the stored "UUID". Only a stored visitor id is cached in the
        // field; fallback values are recomputed on each call. An empty stored id, as written by
        // setVisitorId(null), falls through to the fallbacks.
        if (!TextUtils.isEmpty(visitorId)) {
            return visitorId;
        }
        if (!TextUtils.isEmpty(visitorId = SharedPreferenceManager.gqpqppqgppppqg()
                .qgqqpppppqpqpppqq("visitor_id", ""))) {
            return visitorId;
        }
        String distinctId = getIdentityCache().getDistinctId();
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = getDeviceInfoManager().qggpqqgpqpggpgqgp(getAppContext());
            if (TextUtils.isEmpty(distinctId)) {
                distinctId = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("UUID", "");
            }
        }
        return distinctId;
    }

    public void pauseTimers() {
        // Reads the fields instead of the getters, so going to the background never builds a sink
        // or attribution manager that did not already exist.
        Logger.debug("SolarEngine", "pauseAllTimers invoked");
        if (eventSink != null) {
            eventSink.getCore().getEventHandler().onAppBackground();
        }
        if (logSink != null) {
            logSink.getCore().getEventHandler().onAppBackground();
        }
        if (attributionManager != null) {
            attributionManager.onAppBackground();
        }
    }

    public void onInitFailed(int code) {
        // Creates the flags if they are absent, so it works before init has set them, then clears
        // both so a later init can start again. initListener must already be set; init assigns it
        // before any failure path.
        if (sdkInitialized == null) {
            sdkInitialized = new AtomicBoolean();
        }
        sdkInitialized.set(false);
        if (initializing == null) {
            initializing = new AtomicBoolean();
        }
        initializing.set(false);
        Logger.debug("Init", "checkCallbackStatus callback init failed by code = " + code);
        initListener.onInitialized(code);
    }

    public void resumeTimers() {
        // Mirrors pauseTimers for the existing sinks, but for attribution it retries a pending
        // request instead of calling a foreground handler.
        Logger.debug("SolarEngine", "resumeAllTimers invoked");
        if (eventSink != null) {
            eventSink.getCore().getEventHandler().onAppForeground();
        }
        if (logSink != null) {
            logSink.getCore().getEventHandler().onAppForeground();
        }
        if (attributionManager != null) {
            attributionManager.retryPendingRequest();
        }
    }

    public RemoteConfig getRemoteConfig() {
        // Needs initConfig. init stores it only after the context, app id and pre-init checks
        // pass, unless an earlier init already stored one.
        return initConfig.getRemoteConfig();
    }

    /**
     * Reports success only once every dependency tracked by initDependencies is ready, so earlier
     * calls are no-ops. "remote_config_init" is one of the marks set by initRemoteConfig.
     */
    public void ejectInitSuccess() {
        DependencyProxy initDependencies = this.initDependencies;
        if (initDependencies != null && initDependencies.isAllReady()) {
            if (sdkInitialized == null) {
                sdkInitialized = new AtomicBoolean();
            }
            sdkInitialized.set(true);
            if (initializing == null) {
                initializing = new AtomicBoolean();
            }
            initializing.set(false);
            Logger.debug("Init", "will eject SDK initiate success callback");
            initListener.onInitialized(0);
        }
    }

    public void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new CopyOnWriteArrayList<>();
        }
        pendingTasks.add(task);
    }

    public GaidManager getGaidManager() {
        return getEventTracker().getGaidManager();
    }

    public SdkStore getSdkStore() {
        if (sdkStore == null) {
            sdkStore = new SdkStore();
        }
        return sdkStore;
    }

    public boolean isKidsAppEnabled() {
        return initConfig.isKidsAppEnabled();
    }

    public long getBootTime() {
        // Fetched from SolarEngineUtils.gggppgpggpqgppp on first use and kept once positive. A
        // zero or negative result is fetched again on the next call.
        if (bootTime <= 0L) {
            bootTime = SolarEngineUtils.gggppgpggpqgppp();
        }
        return bootTime;
    }

    /**
     * The deferred deep link answer has been handled; its turl id goes out with the install event.
     */
    public void onDeferredDeepLinkReceived() {
        Logger.debug("SolarEngine", "deferred deeplink received, turl_id = " + DeepLinkManager.getInstance().getTurlId());
    }

    public void onDeferredDeepLinkFinished() {
        Logger.debug("SolarEngine", "deferred deeplink finished in " + DeepLinkManager.getInstance().getDuration() + " ms");
    }

    public boolean isSdkInitialized() {
        return sdkInitialized != null && sdkInitialized.get();
    }

    public String getChannel() {
        return channel;
    }

    public void init(Context context, String appId,
            SolarEngineConfig initConfig, InitializationCallback callback) {
        // Logging is set up first so every later path can log. The checks then run in order:
        // already initialized reports 0, in progress returns, a null context fails with 103, an
        // empty appId with 102, and a missing pre-init flag with 101.
        boolean debug = initConfig.isDebug();
        Logger.init(debug, context);
        Logger.setDebugSwitch(new AtomicBoolean(debug));
        initListener = new OnceInitListener(callback);
        // A repeat call after success gets 0 at once. A call made while init is running gets no
        // separate answer; its listener has already replaced the earlier one and receives the
        // running init's result.
        if (isSdkInitialized()) {
            Logger.debug("Init",
                    "Initialization of SolarEngineSDK has already been completed. Please avoid repeated initialization.");
            initListener.onInitialized(0);
            return;
        }
        if (isInitializing()) {
            Logger.debug("Init", "solar engine sdk is initializing");
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        // Set before the context check so onInitFailed has a flag to clear.
        initializing = new AtomicBoolean(true);
        if (context == null) {
            Logger.errorLog("Init", "context can not be null");
            onInitFailed(103);
            return;
        }
        this.appContext = context.getApplicationContext();
        // Counts activities from now on, so the session tracking started later in the background
        // sees the activity that is starting the SDK.
        AppLifecycleRegistry.getInstance().register((Application) this.appContext);
        // These are the same preference calls preInit makes, followed by the addCallbackTask work.
        // They run before the appId check, so queued tasks run even if init then fails with 102 or
        // 101.
        SharedPreferenceManager.gqpqppqgppppqg().pqqppggpppgqqqpggg(getAppContext(), appId);
        SharedPreferenceManager.gqpqppqgppppqg().pgppqqgppgggqggp();
        runPendingTasks();
        if (TextUtils.isEmpty(appId)) {
            Logger.errorLog("Init", "advertiserID appID userId or token can not be empty");
            onInitFailed(102);
            return;
        }
        this.appId = appId;
        // preInit must have run in this process; because the key is per process, a preInit in
        // another process does not count.
        if (!SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp(preInitKey(context), false)) {
            Logger.errorLog("Init", "please preInit first !");
            onInitFailed(101);
            return;
        }
        this.initConfig = initConfig;
        new EnvironmentInitializer().init(context);
        packageName = context.getPackageName();
        // One process list feeds both the main-process check and the process name below, each
        // matched by this pid and the package name.
        List list = SolarEngineUtils.qqqgggpggqggpg(context);
        mainProcess = SolarEngineUtils.ppqqgqpqggppg(list, android.os.Process.myPid(), packageName);
        // Uses mainProcess, so it must come after the check above. shouldCreate false lets a main
        // process keep a session that has not timed out.
        sessionId = loadSessionId(false);
        uuid = generateUuid();
        setIpv6Enabled(initConfig.isEnableIPV6Address());
        deviceJson = SolarEngineUtils.ppqggppqqg(context);
        // Records whether this start is the first, then passes false for the same key so later
        // starts read false.
        if (firstSdkStart = SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("is_first_sdk_start", true)) {
            SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg("is_first_sdk_start", false);
        }
        processName = SolarEngineUtils.pqpqpqpgqp(list, android.os.Process.myPid(), packageName);
        // Covers only the synchronous work from startTime up to here; the background startup is
        // not included.
        initDuration = SystemClock.elapsedRealtime() - startTime;
        SolarEngineUtils.ppggqqppqqpgqpg(isMainProcess(), processName);
        SettingManager settingManager = SettingManager.getInstance();
        initConfig.getCustomDomain();
        settingManager.initSettings(SolarEngineUtils.qggpqqgpqpggpgqgp(null));
        // The rest runs on another thread, so this method returns before any success callback
        // fires.
        initAsync(getAppContext(), initConfig, uuid);
    }

    public boolean isRecordLogEnabled() {
        // Log recording needs all four conditions: "disableRecordLog" equal to 0,
        // SolarEngineUtils.qggpqqgpqpggpgqgp(null) false, event reporting enabled and debug model
        // off. For example, a debug-model config always gives false. The first answer is kept in
        // recordLogEnabled.
        if (recordLogEnabled == null) {
            SettingManager settingManager = SettingManager.getInstance();
            boolean enabled = false;
            if (settingManager.getInt("disableRecordLog", 0) == 0) {
                getInitConfig().getCustomDomain();
                if (!SolarEngineUtils.qggpqqgpqpggpgqgp(null) && isReportEventEnabled() && !getInitConfig().isDebugModel()) {
                    enabled = true;
                }
            }
            recordLogEnabled = enabled;
        }
        return recordLogEnabled;
    }

    public long getInitDuration() {
        return initDuration;
    }

    public Context getAppContext() {
        return appContext;
    }

    public JsAppInterface getJsAppInterface() {
        if (jsAppInterface == null) {
            jsAppInterface = new JsAppInterface();
        }
        return jsAppInterface;
    }

    public boolean canReportIds() {
        // When SolarEngineUtils.ggggpqqpgg() is true, ids are always allowed. Otherwise any one of
        // GDPR area, COPPA or kids app blocks them. reCheckIds uses this as its gate.
        if (SolarEngineUtils.ggggpqqpgg()) {
            return true;
        }
        return !isGdprArea() && !isCoppaEnabled() && !isKidsAppEnabled();
    }

    public EventPropertyStore getEventPropertyStore() {
        if (eventPropertyStore == null) {
            eventPropertyStore = new EventPropertyStore();
        }
        return eventPropertyStore;
    }

    public String getUuid() {
        return uuid;
    }

    public void refreshSessionId() {
        // shouldCreate true makes the main process replace its own stored id even within the exit
        // timeout. An id stored by another process is left alone, and a non-main process adopts
        // the stored id.
        sessionId = loadSessionId(true);
    }

    public void setVisitorId(String visitorId) {
        // Null is stored as an empty string, which getVisitorId treats as unset. Only a non-empty
        // id is sent to the web layer as "_visitor_id".
        this.visitorId = visitorId;
        SharedPreferenceManager.gqpqppqgppppqg()
                .gggppppqgg("visitor_id", visitorId == null ? "" : visitorId);
        if (!TextUtils.isEmpty(visitorId)) {
            NativeInteractiveH5Util.sendToJs("_visitor_id", visitorId);
        }
    }

    public void reCheckIds() {
        // Stops when canReportIds is false. Otherwise it repeats the device fetch and asks the
        // GAID, OAID, Amazon and app set id managers to refresh. All of these use the application
        // context, which init must already have set.
        Logger.debug("SolarEngine", "reCheckID invoked");
        if (!canReportIds()) {
            Logger.debug("SolarEngine",
                    "reCheckID isCanReportIDs is false, not request IDs");
            return;
        }
        getDeviceInfoManager().gpggqqgggpqqg(getAppContext());
        getGaidManager().fetchGaid(getAppContext());
        OaidManager2.getInstance().start(getAppContext());
        AmazonIdManager.getInstance().refreshAmazonId(getAppContext());
        AppSetIdManager.getInstance().init(getAppContext());
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public synchronized void flushPendingTasks() {
        // Holds the instance lock that trackEvent also takes, so no event is queued while the list
        // drains. Each task goes to the common pool and is removed; the copy-on-write iterator
        // allows removal during the loop.
        CopyOnWriteArrayList<Runnable> pendingTasks = this.pendingTasks;
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            for (Runnable runnable : this.pendingTasks) {
                ThreadPools.executeCommon(runnable);
                this.pendingTasks.remove(runnable);
            }
        }
    }

    public void addCallbackTask(Runnable task) {
        // Tasks wait until the next init or preInit reaches its preference setup, and then run
        // inline on that caller's thread.
        if (sessionIdTasks == null) {
            sessionIdTasks = new CopyOnWriteArrayList<>();
        }
        sessionIdTasks.add(task);
    }

    public void trackEvent(SolarEngineEvent event) {
        // Null events are dropped. Under the instance lock, an initialized SDK sends the work to
        // the tracker pool at once; before that it is queued, and flushPendingTasks later sends it
        // to the common pool.
        if (event == null) {
            return;
        }
        Runnable runnable = () -> event.getTracker().process(event);
        synchronized (this) {
            if (isSdkInitialized()) {
                ThreadPools.executeTracker(runnable);
                return;
            }
            addPendingTask(runnable);
        }
    }

    public SolarEngineConfig getInitConfig() {
        return initConfig;
    }

    public JSONObject getExtraJson() {
        return deviceJson;
    }

    public DependencyManager getEventDispatcher() {
        if (eventDispatcher == null) {
            synchronized (SdkContext.class) {
                if (eventDispatcher == null) {
                    eventDispatcher = new DependencyManager();
                }
            }
        }
        return eventDispatcher;
    }

    public ResponseDispatcher getFallbackAdvertiser() {
        return null;
    }

    public boolean isInitializing() {
        return initializing != null && initializing.get();
    }

    public EventTracker getEventTracker() {
        if (eventTracker == null) {
            synchronized (SdkContext.class) {
                if (eventTracker == null) {
                    eventTracker = new EventTracker();
                }
            }
        }
        return eventTracker;
    }

    public boolean isCoppaEnabled() {
        return initConfig.isCoppaEnabled();
    }

    public TrackManager2 getEventSink() {
        // Returns null while event reporting is disabled. When enabled, it is built once with a
        // SolarEngineEventListener, the event cache settings and isPrimary true;
        // buildTrackerConfig sets retries, timeout and batch size.
        if (eventSink == null && isReportEventEnabled()) {
            synchronized (SdkContext.class) {
                if (eventSink == null) {
                    TrackConfig trackConfig = buildTrackerConfig(new SolarEngineEventListener(),
                            RequestManager.getEventCacheSettings(), true);
                    eventSink = TrackManager2.getInstance("se_event", appContext,
                            trackConfig);
                }
            }
        }
        return eventSink;
    }

    public ConfigMarker getDefaultConfig() {
        return null;
    }

    public boolean isAppExitTimeout() {
        // True when more than AppLifecycleManager.sessionTimeoutMs has passed since the stored
        // "app_exit_time". With nothing stored, the default 0 makes the gap the whole current
        // epoch time in milliseconds, which counts as timed out for any smaller limit.
        long lastExitTime = SharedPreferenceManager.gqpqppqgppppqg().pgpgpqqqggpggq("app_exit_time", 0L);
        return System.currentTimeMillis() - lastExitTime > AppLifecycleManager.sessionTimeoutMs;
    }

    /**
     * Cached after the first read. setIpv6Enabled(null) makes the next call read initConfig again.
     */
    public boolean isIpv6Enabled() {
        if (ipv6Enabled == null) {
            ipv6Enabled = initConfig.isEnableIPV6Address();
        }
        return ipv6Enabled;
    }

    public void preInit(Context context, String appId) {
        // Needs a context and a non-empty appId; otherwise it only warns, and a later init fails
        // with 101. On success it runs the preference setup and the addCallbackTask work, then
        // sets the per-process flag that init checks.
        if (context != null && !TextUtils.isEmpty(appId)) {
            SharedPreferenceManager.gqpqppqgppppqg().pqqppggpppgqqqpggg(context, appId);
            SharedPreferenceManager.gqpqppqgppppqg().pgppqqgppgggqggp();
            runPendingTasks();
            SharedPreferenceManager.gqpqppqgppppqg().qqpqppgppg(preInitKey(context), true);
            Logger.debug("SolarEngine", "solar engine sdk preInit success!");
            return;
        }
        Logger.warn("SolarEngine", "solar engine sdk preInit failed!");
    }

    public void setIpv6Enabled(Boolean enabled) {
        this.ipv6Enabled = enabled;
    }

    public void setGaid(String gaid) {
        getGaidManager().setGaid(gaid);
    }

    public boolean isGdprArea() {
        return initConfig.isGDPRArea();
    }

    public DeviceInfoManager getDeviceInfoManager() {
        if (deviceInfoManager == null) {
            deviceInfoManager = new DeviceInfoManager();
        }
        return deviceInfoManager;
    }

    public boolean isFirstSdkStart() {
        return firstSdkStart;
    }

    public Marker getMarker() {
        return null;
    }

    public boolean isReportEventEnabled() {
        // True unless the "disableReportEvent" setting is true. The first answer is kept, so it
        // also decides, once, whether getEventSink and isRecordLogEnabled build anything.
        if (reportEventEnabled == null) {
            reportEventEnabled = !SettingManager.getInstance()
                    .getBoolean("disableReportEvent", false);
        }
        return reportEventEnabled;
    }

    public DistinctIdManager getIdentityCache() {
        // Built once under the class lock; initInBackground calls its init before the domain
        // check.
        if (deviceIdentity == null) {
            synchronized (SdkContext.class) {
                if (deviceIdentity == null) {
                    deviceIdentity = new DistinctIdManager();
                }
            }
        }
        return deviceIdentity;
    }

    public boolean isPrefsReady() {
        return SharedPreferenceManager.gqpqppqgppppqg().qppqqgppggq();
    }

    public String getAccountId() {
        // Only a non-empty value returns early, so an empty stored account id is read again on
        // every call.
        if (!TextUtils.isEmpty(accountId)) {
            return accountId;
        }
        return accountId = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("account_id", "");
    }

    public String getSessionIdOrCreate() {
        // Loads with shouldCreate false only when no id is held. In a main process that finds an
        // id stored by another process, this can still return an empty or null value.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = loadSessionId(false);
        }
        return sessionId;
    }

    public EventProperty getEventProperty() {
        if (eventProperty == null) {
            eventProperty = new EventProperty("se_user_property");
        }
        return eventProperty;
    }
}
