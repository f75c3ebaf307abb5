/*
 * Tracks whether the app is in the foreground by counting started activities reported by
 * AppLifecycleRegistry, and emits an _appStart event plus a long-lived _appEnd event for each
 * session. While the app is in the foreground, a repeating one-second timer refreshes the _appEnd
 * event's timestamps, duration and network/channel properties, records the exit time and
 * dispatches the event. When the process starts, the constructor looks up the stored _appEnd event
 * by its persisted id. If the previous exit is older than sessionTimeoutMs, that event is
 * reported; otherwise it is resumed, and its duration keeps counting. A background state is
 * declared only after no activity has been started for 500 ms.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.TrackerUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import ad.tracking.AdDurationManager;
import ad.tracking.SdkContext;
import ad.tracking.EventFactory;
import ad.tracking.SolarEngineEvent;
import app.log.LogStubs;
import app.log.Logger;
import app.log.NetworkManager;
import app.log.OsUtil;
import app.log.TimerManager;
import app.log.ValueUtils;
import app.report.TrackManager2;

/**
 * 管理应用前后台切换以及 _appStart / _appEnd 事件
 */
public class AppLifecycleManager implements AppLifecycleRegistry.ActivityLifecycleListener {

    /**
     * Volatile because updateAppEndEventData reads it on the shared executor thread, while the
     * main thread writes it.
     */
    public volatile boolean isInBackground = false;

    /**
     * 30 * 1000 = 30000 ms. isAppExitTimeout compares the time since the last recorded
     * app_exit_time against this value. It is static, so every instance shares it.
     */
    public static long sessionTimeoutMs = 30 * 1000;

    /**
     * Baseline on the elapsedRealtime clock from which _duration is measured. When a previous end
     * event is resumed, the baseline is moved back by that event's stored duration. For example, a
     * stored 12000 ms at elapsed 500000 gives a baseline of 488000, so the duration continues from
     * 12000.
     */
    public long appEndElapsedTime = 0;

    /**
     * Number of started activities minus stopped ones. isAppStarted records whether
     * onAppForeground has fired without a matching onAppBackground.
     */
    public int activityCount;
    public boolean isAppStarted;

    /**
     * Bound to the main looper, so backgroundTimeoutTask runs on the main thread alongside the
     * activity callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     *
     * @param appExitTimeout 上次退出是否已超时；超时则上次的 _appEnd 事件会被上报
     */
    public AppLifecycleManager(boolean appExitTimeout) {
        activityCount = 0;
        isAppStarted  = false;
        TrackManager2 eventLibrary = SdkContext.getInstance().getEventSink();
        final String lastAppEndEventID = getLastAppEndEventID();

        // The query may answer later. The callback either reports the previous end event or
        // resumes it, depending on appExitTimeout.
        if (eventLibrary != null) {
            String[] selectionArgs = {String.valueOf(0)};
            eventLibrary.queryEvents("_appEnd", selectionArgs, new AppEndQueryCallback(this, appExitTimeout, lastAppEndEventID));
        }

        // On timeout, or without an event sink, a new start/end pair is created at once. Otherwise
        // the first foreground is skipped until the query callback restores the previous end event
        // and clears skipNextResume.
        if (appExitTimeout || eventLibrary == null) {
            skipNextResume = false;
            createAppStartAndEndEvent(false);
        } else {
            skipNextResume = true;
        }
        Logger.debug("AppLifecycle", "ApplicationLifecycleManager: appExitTimeout: " + appExitTimeout + " eventLibrary: " + eventLibrary + " lastAppEndEventID: " + lastAppEndEventID);

        registerLifecycleListener();
    }

    /**
     * Id of the repeating update timer. After a background timeout it is set to "", which makes
     * the next foreground create a new start/end pair.
     */
    public volatile String appEndUpdateTimerId;
    /**
     * The end event that the timer keeps refreshing and dispatching. It is volatile because the
     * executor thread reads it.
     */
    public volatile SolarEngineEvent appEndEvent;

    /**
     * 注册 Activity 生命周期监听
     */
    private void registerLifecycleListener() {
        AppLifecycleRegistry registry = AppLifecycleRegistry.getInstance();
        registry.addListener(this);

        // 注册完成后，立即获取当前状态并处理
        Boolean isStarted = registry.isStarted();
        int activityCount = registry.getActivityCount();
        // The registry may return null here. The whole current count is passed in, so activities
        // started before this listener was registered are counted once.
        if (isStarted != null && isStarted) {
            onActivityStarted(activityCount);
        }
    }

    /**
     * True while the restoring query is still pending. During that time onAppForeground stops
     * before creating events, so a resumed end event is not duplicated.
     */
    public boolean skipNextResume;

    /**
     * Foreground fires only on the step from zero activities while not already started. The count
     * is added afterwards, so registering with 2 live activities fires foreground once and leaves
     * the count at 2.
     */
    private void onActivityStarted(int count) {
        if (activityCount == 0 && !isAppStarted) {
            isAppStarted = true;
            onAppForeground();
        }
        activityCount += count;
        // 移除后台超时任务
        handler.removeCallbacks(backgroundTimeoutTask);
    }

    /**
     * A start within the 500 ms window removes the pending task in onActivityStarted. Switching
     * between activities therefore never counts as going to the background.
     */
    private void onActivityStopped() {
        activityCount--;
        if (activityCount <= 0) {
            // 启动后台超时任务
            handler.postDelayed(backgroundTimeoutTask, 500);
        }
    }

    public final Runnable backgroundTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // 再次检查确保确实进入后台
            if (activityCount == 0 && isAppStarted) {
                isAppStarted = false;
                onAppBackground();
            }
        }
    };

    /**
     * Only a return from the background checks the timeout. On timeout, the held end event is
     * reported and the timer id is cleared, so a new pair with a refreshed session id is created
     * below. Otherwise the timer restarts under its old id, because the background tick cancelled
     * it.
     */
    private void onAppForeground() {
        Logger.debug("AppLifecycle", "===============App onAppBecomeActiveI===============");
        if( isInBackground ) {
            if(isAppExitTimeout()){
                handleBackgroundTimeout();
                appEndUpdateTimerId = "";
            }
            SdkContext.getInstance().resumeTimers();
            AdDurationManager.getInstance().onAppForeground();
        }
        isInBackground = false;

        if(skipNextResume){
            return;
        }

        if( TextUtils.isEmpty(appEndUpdateTimerId)){
            createAppStartAndEndEvent(true);
        }else{
            startAppEndUpdateTimer(appEndUpdateTimerId, this);
        }
    }

    /**
     * Setting the flag first makes the next timer tick skip the duration and cancel the timer.
     */
    private void onAppBackground() {
        Logger.debug("AppLifecycle", "===============App onAppBackgroundI===============");
        isInBackground = true;
        SdkContext.getInstance().pauseTimers();
        AdDurationManager.getInstance().onAppBackground();
    }

    /**
     * Passes 0L under app_exit_time to the preference manager. It then dispatches the held end
     * event with status 1, the same value the query callback sets before dispatching a timed-out
     * event.
     */
    private void handleBackgroundTimeout() {
        SharedPreferenceManager.gqpqppqgppppqg().ggqqggpggqggq("app_exit_time", 0L);

        SolarEngineEvent reportEvent = appEndEvent;
        if (reportEvent == null) {
            return;
        }
        reportEvent.setStatus(1);
        Logger.debug("AppLifecycle",
                "handlerAppBackgroundTimeout update app end event: " +
                        reportEvent.getEventId() + " " + reportEvent.getStatus());
        reportEvent.getTracker().onDispatch(reportEvent);
    }

    /**
     * Example: a stored time of 1,000,000 and a current time of 1,045,000 give 45000 > 30000,
     * which counts as timed out.
     */
    public boolean isAppExitTimeout() {
        long lastAppEndTime = SharedPreferenceManager.gqpqppqgppppqg()
                .pgpgpqqqggpggq("app_exit_time", 0L);

        return System.currentTimeMillis() - lastAppEndTime > sessionTimeoutMs;
    }

    /**
     * The end event's id is persisted under last_app_end_event_id so the next launch can find it
     * in the query. The constructor passes false, and a foreground after a timeout passes true.
     */
    private void createAppStartAndEndEvent(boolean refreshSessionID) {
        if (refreshSessionID) {
            SdkContext.getInstance().refreshSessionId();
        }

        isInBackground = false;
        // Set before the timer starts, because the timer callback's constructor computes a
        // duration right away from this baseline.
        appEndElapsedTime = SystemClock.elapsedRealtime();

        SolarEngineEvent appStartEvent = EventFactory.createAppStartEvent();
        SdkContext.getInstance().getEventSender().send(appStartEvent);

        appEndEvent = EventFactory.createAppEndEvent();
        SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("last_app_end_event_id", appEndEvent.getEventId());
        SdkContext.getInstance().getEventSender().send(appEndEvent);


        appEndUpdateTimerId = UUID.randomUUID().toString();
        startAppEndUpdateTimer(appEndUpdateTimerId, this);

        Logger.debug("AppLifecycle", "createAppStartAndEndEvent: appStartEvent: " +
                ((appStartEvent == null) ? "null" : appStartEvent.getEventId()) +
                " appEndEvent: " + appEndEvent.getEventId() + " appEndEventDataUpdateTimerID: " + appEndUpdateTimerId);
    }

    /**
     * The early return keeps repeated foregrounds from scheduling the same id twice. The timer
     * fires after 1000 ms and then every 1000 ms, and building the callback already runs one
     * update on the calling thread.
     */
    private void startAppEndUpdateTimer(String appEndEventDataUpdateTimerID, AppLifecycleManager appLifecycleManager) {
        if (SdkContext.getInstance().getTimerManager().isTaskRunning(appEndEventDataUpdateTimerID)) {
            Logger.debug("AppLifecycle", "startAppEndUpdateTimer: appEndEventDataUpdateTimerID is running: " + appEndEventDataUpdateTimerID);
            return;
        }

        Logger.debug("AppLifecycle", "startAppEndUpdateTimer: appEndEventDataUpdateTimerID: " + appEndEventDataUpdateTimerID);
        SdkContext.getInstance().getTimerManager().scheduleRepeating(appEndEventDataUpdateTimerID, 1000, 1000,
                new AppEndUpdateTimerCallback(appLifecycleManager));
    }

    private String getLastAppEndEventID() {
        return SharedPreferenceManager.gqpqppqgppppqg()
                .qgqqpppppqpqpppqq("last_app_end_event_id", "");
    }

    /**
     * Decides what happens to the _appEnd event from the previous run, using the id persisted by
     * createAppStartAndEndEvent.
     */
    public static class AppEndQueryCallback implements TrackManager2.QueryCallback {
        public final AppLifecycleManager appLifecycleManager;
        public final boolean appEndTimeout;
        public final String lastAppEndEventID;

        public AppEndQueryCallback(AppLifecycleManager appLifecycleManager, boolean appExitTimeout, String lastAppEndEventID) {
            this.appLifecycleManager = appLifecycleManager;
            this.appEndTimeout = appExitTimeout;
            this.lastAppEndEventID = lastAppEndEventID;
        }

        @Override
        public void onQueryResult(List<SolarEngineEvent> events) {
            if (events == null || events.isEmpty()) {
                onPreviousAppEndMissing();
                return;
            }

            boolean matched = false;
            for (SolarEngineEvent event : events) {
                if (event == null) {
                    LogStubs.ignoreMessage("event is null");
                    continue;
                }

                Logger.debug("AppLifecycle", "onDatabaseResult AppEndEvent: " + event.getEventId() + " " + event.getStatus() + " lastAppEndEventID: " + lastAppEndEventID + " isAppEndTimeout: " + appEndTimeout);
                // Only the event whose id matches the persisted id is used, and other returned
                // events are ignored.
                if (TextUtils.equals(event.getEventId(), lastAppEndEventID)) {
                    matched = true;
                    event.getTracker().enrich(event);

                    // On timeout the constructor has already created a new pair, so this event
                    // only needs to be dispatched once.
                    if (appEndTimeout) {
                        Logger.debug("AppLifecycle", "onDatabaseResult AppEndEvent is timeout, will be reported");
                        event.setStatus(1);
                        event.getTracker().onDispatch(event);
                    } else {
                        Logger.debug("AppLifecycle", "onDatabaseResult AppEndEvent is not timeout, won`t be reported");
                        // Not timed out: the event is adopted as the current end event with a
                        // back-dated baseline and a new timer id. Clearing skipNextResume lets
                        // later foregrounds proceed normally.
                        appLifecycleManager.setAppEndElapsedTime(SystemClock.elapsedRealtime()- getEventDuration(event));
                        appLifecycleManager.setAppEndEvent(event);
                        appLifecycleManager.setAppEndUpdateTimerId(UUID.randomUUID().toString());
                        dispatchStartAppEndUpdateTimer(appLifecycleManager.getAppEndUpdateTimerId(), appLifecycleManager);
                        appLifecycleManager.setSkipNextResume(false);
                    }
                }
            }
            if (!matched) {
                onPreviousAppEndMissing();
            }
        }

        /**
         * Only the non-timeout case creates a pair here, because the timeout case already created
         * one in the constructor. The session id is not refreshed.
         */
        private void onPreviousAppEndMissing() {
            if (!appEndTimeout) {
                appLifecycleManager.setSkipNextResume(false);
                appLifecycleManager.createAppStartAndEndEvent(false);
            }
        }


        /**
         * Returns 0 when _duration is absent or unreadable, which makes the baseline equal to the
         * current time.
         */
        private long getEventDuration(SolarEngineEvent event) {
            try {
                JSONObject sdkProperties = event.getOrCreateSdkProperties();
                if (sdkProperties.has("_duration")) {
                    return sdkProperties.getLong("_duration");
                }

            } catch (Exception e) {
                Logger.errorLog("AppLifecycle", "Exception = " + e);
            }
            return 0;
        }


    }

    private static void dispatchStartAppEndUpdateTimer(String appEndUpdateTimerId, AppLifecycleManager appLifecycleManager) {
        appLifecycleManager.startAppEndUpdateTimer(appEndUpdateTimerId, appLifecycleManager);
    }

    public static class AppEndUpdateTimerCallback implements TimerManager.TimerCallback {

        /**
         * One single-thread executor shared by all callbacks, so updates run one at a time and off
         * the timer's thread.
         */
        private static final Executor SHARED_EXECUTOR = Executors.newSingleThreadExecutor();
        public final Executor executor = SHARED_EXECUTOR;
        public final AppLifecycleManager appLifecycleManager;

        public AppEndUpdateTimerCallback(AppLifecycleManager appLifecycleManager) {
            this.appLifecycleManager = appLifecycleManager;
            // Runs synchronously in the constructor, so the end event is refreshed and dispatched
            // before the first tick.
            runAppEndUpdate();
        }

        private void updateAppEndEventData() {
            try {
                long currentTime = System.currentTimeMillis();
                SolarEngineEvent appEndEvent = appLifecycleManager.getAppEndEvent();
                if (appEndEvent == null) {
                    return;
                }

                // _ts, _out and the event timestamp all get the same wall-clock value.
                appEndEvent.setTimestamp(currentTime);
                appEndEvent.updateCustomProperty("_ts", currentTime);
                appEndEvent.updateCustomProperty("_out", currentTime);

                // In the background the duration is left as it was, so the reported duration stops
                // at the last foreground tick.
                if (!appLifecycleManager.isAppInBackground()) {
                    long duration = SystemClock.elapsedRealtime() - appLifecycleManager.getAppEndElapsedTime();
                    // Values above 86,400,000 ms (24 hours), or negative values such as those from
                    // a back-dated baseline, are replaced by 0.
                    if (duration < 0 || duration > 86400000) {
                        duration = 0;
                    }

                    appEndEvent.putSdkProperty("_duration", duration);
                }
                AppLifecycleManager.reportAppEvent(appEndEvent);

                // Passes the current time under app_exit_time, the key that isAppExitTimeout reads
                // on the next foreground or launch.
                SharedPreferenceManager.gqpqppqgppppqg().ggqqggpggqggq("app_exit_time", currentTime);
            } catch (Exception e) {
                Logger.errorLog("AppLifecycle", "Exception: " + e.getMessage());
            }
        }

        private void runAppEndUpdate() {
            try {
                updateAppEndEventData();
                SolarEngineEvent appEndEvent = appLifecycleManager.getAppEndEvent();
                // Cancelling after the update lets the first tick in the background still record
                // and dispatch the final state.
                if (appLifecycleManager.isAppInBackground() && ValueUtils.isNotEmpty(appLifecycleManager.getAppEndUpdateTimerId())) {
                    SdkContext.getInstance().getTimerManager().cancelTask(appLifecycleManager.getAppEndUpdateTimerId());
                }
                appEndEvent.getTracker().onDispatch(appEndEvent);
            } catch (Exception e) {
                Logger.errorLog("AppLifecycle", "Exception: " + e.getMessage());
            }
        }

        @Override
        public void onFire(String timerId) {
            // Ticks do nothing until an end event exists. Otherwise the work is handed to the
            // shared executor.
            if (appLifecycleManager.getAppEndEvent() == null) {
                return;
            }

            executor.execute(this::runAppEndUpdate);
        }
    }



    private static void reportAppEvent(SolarEngineEvent appEvent) {
        addAppEndParams(appEvent);
    }

    /**
     * Adds the current network status and channel to the event as SDK properties.
     */
    public static void addAppEndParams(SolarEngineEvent event) {
        event.putSdkProperty("_network_type",
                NetworkManager.getNetworkStatus(SdkContext.getInstance().getAppContext()));

        String channel = SdkContext.getInstance().getChannel();
        // Without a channel set, the app channel value is stored under _channel instead.
        if (ValueUtils.isEmpty(channel)) {
            channel = OsUtil.getAppChannel(SdkContext.getInstance().getAppContext(), "UMENG_CHANNEL");
        }

        event.putSdkProperty("_channel", channel);

        TrackerUtils.gpggqqgggpqqg(event);
        TrackerUtils.qqqqggqgpg(event);
    }

    private long getAppEndElapsedTime() {
        return appEndElapsedTime;
    }

    private void setAppEndElapsedTime(long appEndElapsedTime) {
        this.appEndElapsedTime = appEndElapsedTime;
    }

    private boolean isAppInBackground() {
        return isInBackground;
    }

    public String getAppEndUpdateTimerId() {
        return appEndUpdateTimerId;
    }

    private SolarEngineEvent getAppEndEvent() {
        return appEndEvent;
    }

    private void setAppEndEvent(SolarEngineEvent appEndEvent) {
        this.appEndEvent = appEndEvent;
    }
    private void setAppEndUpdateTimerId(String appEndEventDataUpdateTimerID) {
        this.appEndUpdateTimerId = appEndEventDataUpdateTimerID;
    }

    private void setSkipNextResume(boolean skipNextResume) {
        this.skipNextResume = skipNextResume;
    }

    /**
     * Exceptions are logged here so that none propagate into the registry that calls this
     * listener.
     */
    @Override
    public void onActivityLifecycle(boolean isStart) {
        try {
            if (isStart) {
                onActivityStarted(1);
            } else {
                onActivityStopped();
            }
        } catch (Exception e) {
            Logger.error("AppLifecycle","onActivityLifecycle Exception = ",e);
        }

    }
}
