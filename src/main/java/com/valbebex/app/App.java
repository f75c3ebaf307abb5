/*
 * Sets up process-wide state when Android creates the Application: it publishes itself through the
 * static instance, sets up logging, then starts VisitorIds, analytics, toasts, MmkvStore and the
 * video cache in that order. VisitorIds is started before its id is read for the analytics init. A
 * process lifecycle observer keeps isForeground in step with the app as a whole, and an
 * ActivityTracker is registered for per-activity callbacks.
 */
package com.valbebex.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.model.ActivityTracker;
import app.model.ConfigValues;
import app.model.StringDecoder;

import app.chat.api.VideoCacheManager;
import app.chat.api.ToastUtils;
import app.chat.api.MmkvStore;

import app.log.AdLog;

import analytics.ThinkingAnalytics;
import data.VisitorIds;

@SuppressLint("UnsafeOptInUsageError")
public class App extends Application {
    public static final String logTag = StringDecoder.decode("", "");
    @SuppressLint("StaticFieldLeak")
    public static App instance;

    public ActivityTracker activityTracker;
    // Set by the process lifecycle observer on start and stop.
    public boolean isForeground = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Set before the first log call so the startup line obeys the debug setting.
        AdLog.setEnabled(ConfigValues.isDebug());

        AdLog.log(logTag, StringDecoder.decode("", ""));

        VisitorIds.init(this);
        ThinkingAnalytics.getInstance().init(this, getString(R.string.thinking_app_id),
                getString(R.string.thinking_server), VisitorIds.getVisitorId());
        ToastUtils.init(this);

        MmkvStore.INSTANCE.init(this);
        VideoCacheManager.INSTANCE.init(this);

        // Process-level events: onStart fires when the first activity becomes visible and onStop
        // shortly after the last one stops, not on every activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                isForeground = true;
                AdLog.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                isForeground = false;
                AdLog.logError(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });

        activityTracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);
    }

}
