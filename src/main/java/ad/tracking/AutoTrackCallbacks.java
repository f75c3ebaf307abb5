/*
 * Lifecycle callbacks that drive automatic page tracking. onActivityStarted creates a
 * LayoutListener when start tracking is enabled and the activity has no @TrackPage annotation.
 * onActivityResumed attaches the current listener to the root view and queues a view-screen check
 * on a single-thread executor. onActivityStopped detaches and drops the listener only when it
 * belongs to the stopping activity. The layoutListener field is shared by all activities, and
 * while attached the listener re-runs AutoTrackUtils.wrapViewHierarchy on every global layout.
 */
package ad.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import autotrack.TrackPage;

import autotrack.TrackerSettings;

import model.ViewScreenModel;

import autotrack.AutoTrackUtils;

import app.log.Logger;
import app.log.ValueUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自动全埋点的生命周期回调类。
 */
public class AutoTrackCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the listener of the most recently started qualifying activity; it is replaced on each
     * such start and cleared in onActivityStopped.
     */
    public LayoutListener layoutListener;

    /**
     * A single thread runs view-screen checks one at a time, in the order the activities resumed.
     */
    private final ExecutorService trackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Runs on trackExecutor, which onActivityResumed hands it to, not on the main thread.
     */
    private void trackAsync(Activity activity) {
        trackActivity(activity);
    }

    private void trackActivity(Activity activity) {
        if (ValueUtils.isNull(activity)) return;

        // 判断自动全埋点是否开启
        if (!TrackerSettings.getInstance().isAutoTrackEnabled() || !TrackerSettings.getInstance().isPageTrackEnabled()) {
            return;
        }

        if (TrackerSettings.getInstance().isIgnoredActivity(activity)) {
            return;
        }

        // Activities annotated with @TrackPage get no automatic view-screen event here.
        if (ValueUtils.isNull(activity.getClass().getAnnotation(TrackPage.class))) {
            ViewScreenModel viewScreenModel = new ViewScreenModel();
            viewScreenModel.setActivity(activity);
            SolarEngineEvent event = EventFactory.createViewScreenEvent(viewScreenModel, true);
            SdkContext.getInstance().trackEvent(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("AutoTrackManager", "onActivityStarted: name = " + activity.getClass().getSimpleName());
        // If either switch is off, the field keeps whatever listener it already held.
        if (TrackerSettings.getInstance().isAutoTrackEnabled()) {
            if (TrackerSettings.getInstance().isStartTrackEnabled()) {
                // 获取activity的@TrackPage注解
                if (ValueUtils.isNull(activity.getClass().getAnnotation(TrackPage.class))) {
                    // 没定义@TrackPage，则创建布局监听
                    this.layoutListener = new LayoutListener(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("AutoTrackManager", "onActivityResumed: name = " + activity.getClass().getSimpleName());
        // If this activity did not get its own listener in onActivityStarted, the field may still
        // hold another activity's listener, and register() re-attaches that one to its own
        // activity's root view.
        if (this.layoutListener != null) {
            layoutListener.register();
        }
        // A shared single-thread executor keeps the view-screen checks off
        // the main thread.
        trackExecutor.execute(() -> AutoTrackCallbacks.this.trackAsync(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("AutoTrackManager", "onActivityStopped: name = " + activity.getClass().getSimpleName());
        // The identity check stops an older activity's stop from removing a listener that a newer
        // activity's start has already installed.
        if (ValueUtils.isNotNull(this.layoutListener) && this.layoutListener.activity == activity) {
            layoutListener.unregister();
            this.layoutListener = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug("AutoTrackManager", "onActivityDestroyed: name = " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostResumed(activity);
        Logger.debug("AutoTrackManager", "onActivityPostResumed: name = " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostStarted(activity);
        Logger.debug("AutoTrackManager", "onActivityPostStarted: name = " + activity.getClass().getSimpleName());
    }

    /**
     * Ties one activity to its root view so that each global layout of that tree re-wraps the view
     * hierarchy.
     */
    public static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final Activity activity;
        public ViewGroup rootView;

        public LayoutListener(Activity activity) {
            this.activity = activity;
            if (ValueUtils.isNotNull(activity)) {
                // register() fetches the root view again, so this value is used only by the
                // unregister call at the start of the first register.
                rootView = AutoTrackUtils.getRootView(activity, true);
            }
        }

        @Override
        public void onGlobalLayout() {
            // Does nothing when no root view was found.
            if (ValueUtils.isNotNull(rootView)) {
                if (ValueUtils.isNotNull(activity)) {
                    AutoTrackUtils.wrapViewHierarchy(activity, rootView);
                }
            }
        }

        /**
         * Detaches from the previous rootView, then overwrites rootView before adding itself. If the
         * lookup yields null, the listener is attached to nothing.
         */
        public void register() {
            unregister();
            if (ValueUtils.isNotNull(activity)) {
                this.rootView = AutoTrackUtils.getRootView(this.activity, true);
            }

            if (ValueUtils.isNotNull(rootView)) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        /**
         * Although private, it is callable from the enclosing class's onActivityStopped, which
         * Java allows for nested classes.
         */
        private void unregister() {
            if (ValueUtils.isNotNull(rootView)) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
