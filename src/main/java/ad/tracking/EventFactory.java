/*
 * Builds tracking events for clicks, screen views, ad impressions, install, start, end, crash, A/B
 * shunt, delete and SDK log records, and rebuilds events from stored JSON. Most factories call
 * createBaseEvent, which stamps a random UUID, the current time, a LogCounter value, the session
 * id and a status, then runs applyCommonProperties to get report type, priority and dependency
 * readiness from the dispatcher. Each factory then adds underscore-prefixed SDK properties and
 * event properties from its model or from the preset property store. The factories wrapped in
 * try/catch log any exception and return null, so callers must handle a null event.
 */
package ad.tracking;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.valbebex.app.R;
import com.reyun.solar.engine.core.EventProperty;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.installreferrer.InstallReferrerManager;
import model.AdImpressionModel;
import model.AppClickModel;
import model.ViewScreenModel;
import oaid.OaidManager2;
import page.ReferrerInfo;
import autotrack.TrackerSettings;
import ui.ActivityUtils;
import ui.ViewInspector;
import app.log.Logger;
import app.log.ValueUtils;

import java.util.UUID;

import org.json.JSONObject;

public abstract class EventFactory {

    public static final Object LOCK = new Object();

    /**
     * Returns null for a null model, a model without a view, or any exception. The flag picks the
     * log count: true gives 2 and false gives 3. Status is 1.
     */
    public static SolarEngineEvent createAppClickEvent(AppClickModel seAppClickModel, boolean trackReportStateChecker) {
        if (seAppClickModel == null) {
            Logger.debug("EventFactory", "createSolarEngineEventAppClick: seAppClickModel is null");
            return null;
        }
        try {
            View seElementView = seAppClickModel.getView();
            if (seElementView == null) {
                return null;
            }
            int logCount = trackReportStateChecker ? 2 : 3;
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_CLICK, logCount, new SolarEngineTrackFilter(), 1);
            event.setEventProperties(seAppClickModel.getProperties());
            //_element_id
            String idObj = (String) seElementView.getTag(R.id.element_id);
            // An explicit id tagged on the view under R.id.element_id wins over the inspector. The
            // String cast above throws for a non-String tag, and that lands in the outer catch, so
            // the whole event is dropped.
            if (ValueUtils.isNotEmpty(idObj)) {
                event.putSdkProperty("_element_id", idObj);
            } else {
                // failures while resolving the view id are ignored
                try {
                    String viewId = ViewInspector.getElementId(seElementView);
                    // An empty resolved id leaves _element_id unset rather than blank.
                    if (!ValueUtils.isEmpty(viewId)) {
                        event.putSdkProperty("_element_id", viewId);
                    }
                } catch (Exception e) {
                }
            }
            //_element_content _element_type
            Pair<String, String> contentAndType = ViewInspector.getElementContentAndType(seElementView);
            // Content and type are added independently, and each is skipped when empty, so an
            // event may carry one without the other.
            if (!ValueUtils.isEmpty(contentAndType.first)) {
                event.putSdkProperty("_element_content", contentAndType.first);
            }
            if (!ValueUtils.isEmpty(contentAndType.second)) {
                event.putSdkProperty("_element_type", contentAndType.second);
            }
            Logger.debug("EventFactory", "createSolarEngineEventAppClick: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventAppClick error", e);
            return null;
        }
    }

    /**
     * Log count is 1. Status is 0 here, while every other createBaseEvent caller in this class
     * passes 1.
     */
    public static SolarEngineEvent createAppEndEvent() {
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, 1, new SolarEngineTrackFilter(), 0);
            EventProperty appendProperty = SdkContext.getInstance().getEventPropertyStore().getProperty(PresetEventType.AppEnd);
            if (appendProperty != null) {
                JSONObject properties = appendProperty.getProperties();
                // Properties registered in the store for the AppEnd preset are merged in as custom
                // properties. With none registered, the event carries only the base fields.
                SolarEngineUtils.mergeJSON(SolarEngineUtils.MergeJSONType.CUSTOM_PROPERTY, event, properties);
            }
            Logger.debug("EventFactory", "createSolarEngineEventAppEnd: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventAppEnd error", e);
            return null;
        }
    }

    /**
     * Log count is 3 and status is 1. Null string fields are replaced by "" so that every ad key
     * is always present. Ad type, eCPM and the rendered flag are passed through as given.
     */
    public static SolarEngineEvent createAdImpressionEvent(AdImpressionModel adImpEventModel) {
        if (adImpEventModel == null) {
            Logger.debug("EventFactory", "createSolarEngineEventAdImpression: adImpEventModel is null");
            return null;
        }
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION, 3, new SolarEngineTrackFilter(), 1);
            event.setEventProperties(adImpEventModel.getProperties());
            String adPlatform = adImpEventModel.getAdPlatform();
            // For example, a null platform yields "_ad_platform": "" instead of omitting the key.
            event.putSdkProperty("_ad_platform", adPlatform == null ? "" : adPlatform);
            String mediationPlatform = adImpEventModel.getMediationPlatform();
            event.putSdkProperty("_mediation_platform", mediationPlatform == null ? "" : mediationPlatform);
            String adAppId = adImpEventModel.getAdAppId();
            event.putSdkProperty("_ad_appid", adAppId == null ? "" : adAppId);
            String adId = adImpEventModel.getAdId();
            event.putSdkProperty("_ad_id", adId == null ? "" : adId);
            event.putSdkProperty("_ad_type", adImpEventModel.getAdType());
            event.putSdkProperty("_ad_ecpm", adImpEventModel.getAdEcpm());
            String currencyType = adImpEventModel.getCurrencyType();
            event.putSdkProperty("_currency_type", currencyType == null ? "" : currencyType);
            event.putSdkProperty("_is_rendered", adImpEventModel.isRendered());
            Logger.debug("EventFactory", "createSolarEngineEventAdImpression: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventAdImpression error", e);
            return null;
        }
    }

    /**
     * Rebuilds a stored event without createBaseEvent, so it gets no new UUID and no dispatcher
     * lookup. It is marked ready with a fixed priority of 2. dataJson must hold both the
     * "custom_properties" and "properties" objects. getJSONObject throws when either is missing,
     * and the method then returns null.
     */
    public static SolarEngineEvent createDatabaseRestoreEvent(String eventType, String eventId, JSONObject dataJson) {
        try {
            SolarEngineEvent event = new SolarEngineEvent(EventType.getEventType(eventType), new SolarEngineTrackFilter());

            JSONObject customProperties = dataJson.getJSONObject("custom_properties");
            event.setEventProperties(customProperties);

            JSONObject properties = dataJson.getJSONObject("properties");
            event.setSdkProperties(properties);

            // These keys are removed only after both objects have been read. What remains at the
            // top level, such as _session_id and _ts, becomes the custom properties. The caller's
            // JSONObject is changed in place.
            dataJson.remove("custom_properties");
            dataJson.remove("properties");
            event.setCustomProperties(dataJson);

            event.setReady(true);
            event.setStatus(1);
            event.setEventName(eventType);
            event.setEventId(eventId);
            event.setPriority(2);
            // Report status comes from "_log_count" inside properties, and log count comes from
            // the top-level "_type". Both default to -1 when absent. A missing session id becomes
            // "", and a missing _ts falls back to the current time.
            event.setReportStatus(properties.optInt("_log_count", -1));
            event.setSessionId(dataJson.optString("_session_id", ""));
            event.setLogCount(dataJson.optInt("_type", -1));
            event.setTimestamp(dataJson.optLong("_ts", System.currentTimeMillis()));
            Logger.debug("EventFactory", "createSolarEngineDatabaseRestoreEvent: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventUserSet error", e);
            return null;
        }
    }

    /**
     * Builds no properties of its own and has no try/catch, so exceptions reach the caller's
     * handler. applyCommonProperties runs last, after the type, id, session and status are set,
     * because it hands the whole event to the dispatcher.
     */
    public static SolarEngineEvent createBaseEvent(EventType eventType, int logCount, SolarEngineTrackFilter filter, int status) {
        SolarEngineEvent event = new SolarEngineEvent(eventType, filter);
        event.setEventId(UUID.randomUUID().toString());
        event.setLogCount(logCount);
        event.setTimestamp(System.currentTimeMillis());
        // Log count is the caller's argument, while report status is drawn from
        // LogCounter.nextLogCount() for every base event.
        event.setReportStatus(LogCounter.nextLogCount());
        event.setSessionId(SdkContext.getInstance().getSessionIdOrCreate());
        event.setStatus(status);

        applyCommonProperties(event);
        return event;
    }

    /**
     * Log count is 1 and status is 1. Custom properties registered for the AppStart preset are
     * merged in when present.
     */
    public static SolarEngineEvent createAppStartEvent() {
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_START, 1, new SolarEngineTrackFilter(), 1);
            EventProperty appendProperty = SdkContext.getInstance().getEventPropertyStore().getProperty(PresetEventType.AppStart);
            if (appendProperty != null) {
                JSONObject properties = appendProperty.getProperties();
                SolarEngineUtils.mergeJSON(SolarEngineUtils.MergeJSONType.CUSTOM_PROPERTY, event, properties);
            }

            Logger.debug("EventFactory", "createSolarEngineEventAppStart: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventAppStart error", e);
            return null;
        }
    }

    /**
     * The event properties record OAID and GAID fetch durations and retry counts plus the SDK init
     * duration. Then the AppInstall preset properties and the install type are added, and install
     * referrer fields follow as SDK properties. Log count is 1 and status is 1.
     */
    public static SolarEngineEvent createAppInstallEvent() {
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL,
                    1, new SolarEngineTrackFilter(), 1);

            event.putEventProperty("get_oaid_duration", OaidManager2.getInstance().allDuration);
            event.putEventProperty("oaid_retry_times", OaidManager2.getInstance().getCachedAttemptTimes());

            if(!TextUtils.isEmpty("get_gaid_duration")){
                event.putEventProperty("get_gaid_duration", SdkContext.getInstance().getGaidManager().getStoredDuration());
            }
            if(!TextUtils.isEmpty("gaid_retry_times")){
                event.putEventProperty("gaid_retry_times", SdkContext.getInstance().getGaidManager().getStoredRetryTime());
            }
            event.putEventProperty("sdk_set_up_time", SdkContext.getInstance().getInitDuration());

            EventProperty eventProperty = SdkContext.getInstance().getEventPropertyStore().getProperty(PresetEventType.AppInstall);
            if(eventProperty != null) {
                JSONObject properties = eventProperty.getProperties();
                SolarEngineUtils.mergeJSON(
                        SolarEngineUtils.MergeJSONType.CUSTOM_PROPERTY, event, properties);
            }

            // 安装类型
            event.putEventProperty("install_type", BackupManager.getInstallType());

            // <---------------- 获取并设置 Referrer 信息等参数 ---------------->
            InstallReferrerManager referrerManager = InstallReferrerManager.getInstance();
            // Referrer values are read once from the InstallReferrerManager singleton. Each is
            // added only when set: strings must be non-empty and timestamps greater than 0. For
            // example, an install begin timestamp of 0 omits _install_begin_timestamp_seconds
            // entirely.
            String installReferrer = referrerManager.getInstallReferrer();
            long referrerClickTimestampSeconds = referrerManager.getReferrerClickTimestampSeconds();
            long referrerClickTimestampServerSeconds = referrerManager.getReferrerClickTimestampServerSeconds();
            long installBeginTimestampSeconds = referrerManager.getInstallBeginTimestampSeconds();
            long installBeginTimestampServerSeconds = referrerManager.getInstallBeginTimestampServerSeconds();
            String installVersion = referrerManager.getInstallVersion();
            boolean googlePlayInstant = referrerManager.isGooglePlayInstant();

            if (!TextUtils.isEmpty(installReferrer)) {
                event.putSdkProperty("_install_referrer", installReferrer);
            }
            if (referrerClickTimestampSeconds > 0) {
                event.putSdkProperty("_referrer_click_timestamp_seconds", referrerClickTimestampSeconds);
            }
            if (referrerClickTimestampServerSeconds > 0) {
                event.putSdkProperty("_referrer_click_timestamp_server_seconds", referrerClickTimestampServerSeconds);
            }
            if (installBeginTimestampSeconds > 0) {
                event.putSdkProperty("_install_begin_timestamp_seconds", installBeginTimestampSeconds);
            }
            if (installBeginTimestampServerSeconds > 0) {
                event.putSdkProperty("_install_begin_timestamp_server_seconds", installBeginTimestampServerSeconds);
            }
            if (!TextUtils.isEmpty(installVersion)) {
                event.putSdkProperty("_install_version", installVersion);
            }
            // The instant flag is sent only alongside some referrer data. With no install version
            // and no referrer, a false flag is omitted rather than reported.
            if (!TextUtils.isEmpty(installVersion) || !TextUtils.isEmpty(installReferrer)) {
                event.putSdkProperty("_google_play_instant", googlePlayInstant);
            }
            if(!TextUtils.isEmpty("_meta_install_referrer")){
                // The meta referrer is attached as a nested JSON object only when the manager
                // returns one.
                JSONObject metaInstallReferrer = referrerManager.getMetaReferrer();
                if (metaInstallReferrer != null) {
                    event.putSdkProperty("_meta_install_referrer", metaInstallReferrer);
                }
            }
            Logger.debug("EventFactory", "createAppInstallEvent: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createAppInstallEvent error", e);
            return null;
        }
    }

    /**
     * Log count is 2. The experiment ids and status are put as given, with no empty checks, unlike
     * the click and screen factories.
     */
    public static SolarEngineEvent createABTestShuntEvent(String experimentId, String experimentGroupId, int experimentStatus) {
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_ABTESTING_SHUNT,
                    2, new SolarEngineTrackFilter(), 1);
            event.putSdkProperty("_experiment_id", experimentId);
            event.putSdkProperty("_experiment_group_id", experimentGroupId);
            event.putSdkProperty("_experiment_status", experimentStatus);
            Logger.debug("EventFactory", "createSolarEngineEventABtestShunt: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventABtestShunt error", e);
            return null;
        }
    }

    /**
     * Returns null for a null model, a null activity, or any exception. Log count follows the same
     * flag rule as clicks: true gives 2 and false gives 3.
     */
    public static SolarEngineEvent createViewScreenEvent(ViewScreenModel seViewScreenModel, boolean trackReportStateChecker) {
        if (seViewScreenModel == null) {
            Logger.debug("EventFactory", "createSolarEngineEventViewScreen: seViewScreenModel is null");
            return null;
        }
        try {
            Activity activity = seViewScreenModel.getActivity();
            if (activity == null) {
                return null;
            }
            int logCount = trackReportStateChecker ? 2 : 3;
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN, logCount, new SolarEngineTrackFilter(), 1);
            String pageTitle = ActivityUtils.getPageTitle(activity);
            if (!ValueUtils.isEmpty(pageTitle)) {
                event.putSdkProperty("_page_title", pageTitle);
            }
            // getCanonicalName returns null for anonymous or local activity classes, and in that
            // case _page_name is left out.
            String pageName = activity.getClass().getCanonicalName();
            if (!ValueUtils.isEmpty(pageName)) {
                event.putSdkProperty("_page_name", pageName);
            }

            // ReferrerInfo is shared state. The stored referrer title is read before it is
            // cleared, so it is reported at most once. A second screen view with no new title set
            // in between gets no _referrer_title.
            ReferrerInfo referrerInfo = TrackerSettings.getInstance().getReferrerInfo();
            String referrerTitle = referrerInfo.getReferrerTitle();
            referrerInfo.setReferrerTitle("");
            if (!ValueUtils.isEmpty(referrerTitle)) {
                event.putSdkProperty("_referrer_title", referrerTitle);
            }

            // Stores this page's title on the shared ReferrerInfo. This method itself reads only
            // the referrer title and name from it. The referrer name is not cleared here, so it
            // repeats on every view until changed elsewhere.
            referrerInfo.setPageTitle(pageTitle);

            String referrerName = referrerInfo.getReferrerName();
            if (!ValueUtils.isEmpty(referrerName)) {
                event.putSdkProperty("_referrer_name", referrerName);
            }
            Logger.debug("EventFactory", "createSolarEngineEventViewScreen: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventViewScreen error", e);
            return null;
        }
    }

    /**
     * Log count is 2. The crash JSON becomes the event properties wholesale, with no SDK
     * properties added.
     */
    public static SolarEngineEvent createCrashEvent(JSONObject crashInfo) {
        if (crashInfo == null) {
            Logger.debug("EventFactory", "createSolarEngineEventCrash: crashInfo is null");
            return null;
        }
        try {
            SolarEngineEvent event = createBaseEvent(EventType.TRACK_EVENT_TYPE_APP_CRASH, 2, new SolarEngineTrackFilter(), 1);
            event.setEventProperties(crashInfo);
            Logger.debug("EventFactory", "createSolarEngineEventCrash: " + event);
            return event;
        } catch (Exception e) {
            Logger.error("EventFactory", "createSolarEngineEventCrash error", e);
            return null;
        }
    }

    /**
     * Log count is -1 and status is 1. Unlike the other base-event factories, there is no
     * try/catch, so a failure in createBaseEvent propagates instead of returning null.
     */
    public static SolarEngineEvent createDeleteEvent() {
        return createBaseEvent(EventType.TRACK_EVENT_TYPE_DELETE,
                -1, new SolarEngineTrackFilter(), 1);
    }

    /**
     * Bypasses createBaseEvent, so no report status is drawn and no dispatcher lookup runs. The
     * event is ready unconditionally, with log count -1 and status 1. A SolarEngineTracker
     * instance is passed in the filter position, and isStorage is recorded on the event.
     */
    public static SolarEngineEvent createLogEvent(boolean isStorage) {
        SolarEngineEvent event = new SolarEngineEvent(EventType.TRACK_EVENT_TYPE_SDK_RECORD, new SolarEngineTracker());
        event.setEventId(UUID.randomUUID().toString());
        event.setLogCount(-1);
        event.setTimestamp(System.currentTimeMillis());
        event.setSessionId(SdkContext.getInstance().getSessionIdOrCreate());
        event.setStatus(1);
        event.setReady(true);
        event.setStorage(isStorage);
        Logger.debug("EventFactory", "createSolarEngineLogEvent: " + event);
        return event;
    }

    /**
     * The dispatcher chooses the report type, and priority follows from it. For example, report
     * type 1 gives priority 3, while 0 or any other value gives 2. Readiness equals whether every
     * dependency in the returned proxy is ready, so an event can leave a factory not yet ready.
     */
    public static void applyCommonProperties(SolarEngineEvent event) {
        DependencyManager dependencyManager = SdkContext.getInstance().getEventDispatcher();
        int reportType = dependencyManager.getReportType(event);
        event.setReportType(reportType);
        event.setPriority(reportType == 1 ? 3 : 2);

        DependencyProxy eventParams = dependencyManager.getEventDependencyMap(event);
        event.setEventParams(eventParams);
        event.setReady(eventParams.isAllReady());
    }
}
