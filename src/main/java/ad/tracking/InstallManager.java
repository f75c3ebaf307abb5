/*
 * Decides once per process whether to send the app-install event and whether to request a deferred
 * deep link, using flags kept in shared preferences so that work from an earlier start is not
 * repeated. init marks the singleton initialized and returns early outside the main process. It
 * then resolves the reported and tracked flags and either sends the install event or tells the
 * dispatcher that the install-related dependencies are ready. Finally it requests IPv6 and may
 * register a listener. The deep link is requested after the IPv6 result and, if the user_agent
 * dependency is not ready yet, after that dependency changes.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONObject;

import app.ipv6.IPv6Manager;
import app.log.Logger;
import app.log.ValueUtils;

public class InstallManager {

    /**
     * Set before the main-process check, so a non-main process also stays initialized and its
     * later init calls return early.
     */
    public volatile boolean initialized = false;
    public volatile boolean deepLinkRequested = false;
    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile InstallManager instance;

    public static InstallManager getInstance() {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The unlocked check only short-circuits repeat calls; the check inside the lock decides,
        // so two concurrent first calls still run the body once.
        if (initialized) {
            Logger.errorLog("SolarEngineTimer", "repeat call init");
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }

        // Only the main process sends the install event and requests the deep link.
        boolean isMainProcess = SdkContext.getInstance().isMainProcess();
        if (!isMainProcess) {
            return;
        }

        Logger.debug("InstallManager", "init InstallManager.");
        // install_send is set true by InstallSendTask.applyTo, and install_track by
        // resolveTrackedInstall.
        boolean isReportedInstall = SharedPreferenceManager.getInstance()
                .getBoolean("install_send", false);
        boolean isTrackedInstall = SharedPreferenceManager.getInstance()
                .getBoolean("install_track", false);

        SdkContext sdkContext = SdkContext.getInstance();

        // From here on, a reported install always counts as tracked. The install event is created
        // only when neither flag is set and firstDayAlreadyStarted returns false.
        isTrackedInstall = resolveTrackedInstall(isReportedInstall, isTrackedInstall);
        // When isReportedInstall is true, resolveTrackedInstall has already made isTrackedInstall
        // true, so exactly one of this branch and the next runs.
        if (!isReportedInstall && !isTrackedInstall) {
            SolarEngineEvent installEvent = EventFactory.createAppInstallEvent();
            sdkContext.getEventSender().send(installEvent);
            Logger.debug("InstallManager", "track install event id = " + (installEvent == null ? "null" : installEvent.getEventId()));
        }
        // 如果已经上报过或已发送事件,通知依赖完成
        if (isReportedInstall || isTrackedInstall) {
            //通知依赖任务
            DependencyManager dispatcher = sdkContext.getEventDispatcher();
            // The four dependencies are released here only on starts that send nothing; on the
            // start that sends the install event this block is skipped.
            dispatcher.noticeDependencyReady("install_track");
            dispatcher.noticeDependencyReady("install_report");
            dispatcher.noticeDependencyReady("deferred_deeplink");
            dispatcher.noticeDependencyReady("ipv6");
        }

        IPv6Manager.getInstance().requestIpv6();
        // Passing the reported flag means an install that was already reported never requests the
        // deferred deep link.
        requestDelayedDeepLink(isReportedInstall);
        Logger.debug("InstallManager", "isTrackedInstall = " + isTrackedInstall + " isReportInstall = " + isReportedInstall);
    }

    /**
     * Marks the install as tracked without sending an event in two cases: firstDayAlreadyStarted
     * returns true, or the install was already reported. The flag is persisted, so later starts
     * skip the event too.
     */
    private boolean resolveTrackedInstall(boolean isReportedInstall, boolean isTrackedInstall) {
        if (!isReportedInstall && !isTrackedInstall) {
            boolean firstDayAlreadyStarted = firstDayAlreadyStarted();
            if (firstDayAlreadyStarted) {
                SharedPreferenceManager.getInstance().putBoolean("install_track", true);
                isTrackedInstall = true;
            }
        }
        // A reported install implies a tracked one, so the tracked flag is set and persisted to
        // match.
        if (isReportedInstall && !isTrackedInstall) {
            isTrackedInstall = true;
            SharedPreferenceManager.getInstance().putBoolean("install_track", true);
        }
        return isTrackedInstall;
    }

    private void requestDelayedDeepLink(boolean isReportedInstall) {
        if (!isReportedInstall) {
            // A request needs all three conditions: the feature is enabled in the init config,
            // delay_deep_link_send is still false, and this is the first SDK start.
            boolean isEnableDelayDeepLink = SdkContext.getInstance().getInitConfig().isEnableDeferredDeeplink();
            boolean isDelayDeeplinkSend = SharedPreferenceManager.getInstance()
                    .getBoolean("delay_deep_link_send", false);
            boolean isFirstStart = SdkContext.getInstance().isFirstSdkStart();
            Logger.debug("InstallManager", "isReportedInstall: " + isReportedInstall +
                    ", isEnableDelayDeepLink: " + isEnableDelayDeepLink +
                    ", isDelayDeeplinkSend: " + isDelayDeeplinkSend +
                    ", isFirstStart: " + isFirstStart);
            //延迟deeplink 是否发送过,是否首装
            if (isEnableDelayDeepLink
                    && !isDelayDeeplinkSend
                    && !isReportedInstall
                    && isFirstStart) {
                Logger.debug("InstallManager", "add ipv6 listener and request delay deep link");
                // The listener ignores the IPv6 result code, so the deep link is requested after a
                // failed lookup as well as a successful one.
                IPv6Manager.getInstance().addListener((code, ipv6Address) -> {
                    onIpv6Result(code, ipv6Address);
                });
            }

        }
    }

    private void onIpv6Result(int code, String ipv6Address) {
        Logger.debug("InstallManager", "onGetIPV6Result code = " + code + " message = " + ipv6Address);

        //等待ua ok
        DependencyManager dispatcher = SdkContext.getInstance().getEventDispatcher();
        BaseDependency baseDependency = dispatcher.getDependency("user_agent");
        // A missing user_agent dependency is treated like a ready one, and the request goes out at
        // once.
        if (baseDependency != null && !baseDependency.isReady()) {
            baseDependency.addDependent("", new DependencyListener() {
                @Override
                public void onDependencyChanged(BaseDependency dependency) {
                    // deepLinkRequested, shared with the else branch below, prevents a second
                    // request if several changes or both paths reach this point.
                    if (!isDeepLinkRequested(InstallManager.this)) {
                        setDeepLinkRequested(InstallManager.this, true);
                        DeepLinkManager.getInstance().requestDeeplink(new DeferredDeepLinkCallback());
                    }
                }
            });
        } else {
            if (!deepLinkRequested) {
                deepLinkRequested = true;
                DeepLinkManager.getInstance().requestDeeplink(new DeferredDeepLinkCallback());
            }
        }
    }

    /**
     * True when the stored "is_frist_day" flag is false or FirstDayTracker has stored its start
     * time.
     */
    private boolean firstDayAlreadyStarted() {
        boolean isFirstDay = SharedPreferenceManager.getInstance()
                .getBoolean("is_frist_day", true);
        long firstDayStartTime = SharedPreferenceManager.getInstance()
                .getLong("first_day_start_time_interval", 0L);
        return !isFirstDay || firstDayStartTime != 0L;
    }

    /**
     * Success and failure are handled alike: the deferred_deeplink dependency is released and
     * delay_deep_link_send is stored true. A failed request is therefore not retried on later
     * starts unless checkSameInstall clears the flag.
     */
    public static class DeferredDeepLinkCallback implements DeepLinkManager.DeeplinkCallback {
        @Override
        public void onSuccess(int duration, JSONObject deeplinkInfo) {
            //通知依赖任务
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("deferred_deeplink");
            //记录发送状态为true 避免下次启动重复发送
            SharedPreferenceManager.getInstance()
                    .putBoolean("delay_deep_link_send", true);
            SdkContext.getInstance().onDeferredDeepLinkReceived();
            SdkContext.getInstance().onDeferredDeepLinkFinished();
            Logger.debug("InstallManager", "not found DeferredDeepLinkCallback-onReceivedSuccess.");
        }

        @Override
        public void onFailure(int duration, int errorCode) {
            //通知依赖任务
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("deferred_deeplink");
            //记录发送状态为true 避免下次启动重复发送
            SharedPreferenceManager.getInstance()
                    .putBoolean("delay_deep_link_send", true);
            SdkContext.getInstance().onDeferredDeepLinkReceived();
            SdkContext.getInstance().onDeferredDeepLinkFinished();
            Logger.debug("InstallManager", "not found DeferredDeepLinkCallback-onReceivedFailed.");
        }
    }

    /**
     * Static accessors used by the anonymous listener in onIpv6Result; the setter returns the
     * value it assigned.
     */
    public static boolean setDeepLinkRequested(InstallManager installManager, boolean deepLinkRequested) {
        return installManager.deepLinkRequested = deepLinkRequested;
    }

    public static boolean isDeepLinkRequested(InstallManager installManager) {
        return installManager.deepLinkRequested;
    }

}
