/*
 * TrackerSettings answers which automatic events are on through a single shared instance. No check
 * caches anything: each one reads the SDK's current init config again, so a config set later takes
 * effect on the next call. With no config or no list, every check returns false.
 */
package autotrack;

import android.app.Activity;
import android.view.View;

import com.reyun.solar.engine.tracker.EventType;

import java.util.List;

import ad.tracking.SdkContext;
import page.ReferrerInfo;
import sdk.config.SolarEngineConfig;

/**
 * Which automatic events are on, read from the init config's autoTrackEventTypeList (a list of
 * EventType): empty or unset means auto-track is off. No activity, class or view is ignored.
 */
public class TrackerSettings {
    private static final TrackerSettings INSTANCE = new TrackerSettings();
    /**
     * A single ReferrerInfo, shared app-wide through INSTANCE, so the referrer carries over from
     * one page to the next.
     */
    private final ReferrerInfo referrerInfo = new ReferrerInfo();

    public static TrackerSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Null before the SDK holds an init config; callers treat null as off.
     */
    private List types() {
        SolarEngineConfig config = SdkContext.getInstance().getInitConfig();
        return config == null ? null : config.autoTrackEventTypeList;
    }

    public boolean isAutoTrackEnabled() {
        List types = types();
        // Any entry turns auto-track on, even a type that none of the checks below looks for.
        return types != null && !types.isEmpty();
    }

    public boolean isPageTrackEnabled() {
        List types = types();
        return types != null && types.contains(EventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN);
    }

    public boolean isTrackClickEnabled() {
        List types = types();
        return types != null && types.contains(EventType.TRACK_EVENT_TYPE_APPLICATION_CLICK);
    }

    /**
     * Start tracking and app-click tracking both follow the click type; they have no entry of
     * their own.
     */
    public boolean isStartTrackEnabled() {
        return isTrackClickEnabled();
    }

    public boolean isAutoTrackAppClick() {
        return isTrackClickEnabled();
    }

    public boolean isIgnoredActivity(Activity activity) {
        return false;
    }

    public boolean isActivityIgnored(Activity activity) {
        return isIgnoredActivity(activity);
    }

    public boolean isIgnoredClass(Class<?> viewClass) {
        return false;
    }

    public boolean isIgnoredView(View view) {
        return false;
    }

    public ReferrerInfo getReferrerInfo() {
        return referrerInfo;
    }
}
