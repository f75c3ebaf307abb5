/*
 * Follows the analytics SDK through a session: start and install, background and return, an ad
 * impression and attribution. Each test takes a new AnalyticsServer from TrackingHost.reset, and
 * some first write preferences to set up what an earlier run left behind. The test then starts the
 * home screen and waits with TrackingHost.await until the server has received the expected event.
 */
package solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ad.tracking.SdkContext;
import app.lifecycle.AppLifecycleManager;
import app.lifecycle.AppLifecycleRegistry;
import ads.AdRevenue;
import server.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class SolarStartTest {
    private AnalyticsServer server;
    /**
     * Filled by the home callback with attribution answers; the attribution test reads its first
     * entry.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TrackingHost.reset();
    }

    @Test
    public void homeStartsTheSdkAndTheInstallAndSessionReachTheServer() {
        TrackingHost.startHome(results);
        TrackingHost.await("SDK init", 20, () -> SdkContext.getInstance().isSdkInitialized());
        TrackingHost.await("install and start events", 20, () -> server.eventNames().contains("_appInstall") && server.eventNames().contains("_appStart"));
    }

    @Test
    public void goingToTheBackgroundAndBackSendsTheSessionsAppEnd() throws Exception {
        long timeout = AppLifecycleManager.sessionTimeoutMs;
        // Shortens the static session timeout so the background wait below fits in its limit;
        // finally restores it so later tests keep the usual timeout.
        AppLifecycleManager.sessionTimeoutMs = 200;
        try {
            ActivityController<Activity> home = TrackingHost.startHome(results);
            TrackingHost.await("_appStart", 20, () -> server.eventNames().contains("_appStart"));
            Field listeners = AppLifecycleRegistry.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            // The session manager is the first listener in the registry's private list, read
            // through reflection.
            AppLifecycleManager session = (AppLifecycleManager) ((List<?>) listeners.get(AppLifecycleRegistry.getInstance())).get(0);
            // Waits until a timer tick has put a positive duration into the pending end event, so
            // there is a duration to send before going to the background.
            TrackingHost.await("a tick with the session's duration", 20,
                    () -> session.appEndEvent.getOrCreateSdkProperties().optLong("_duration") > 0);
            home.pause().stop();
            // Returning sends _appEnd only after all three hold: the app is in the background, the
            // end event's update timer has stopped, and the shortened timeout has passed.
            TrackingHost.await("background, its last tick and the session's timeout", 20, () -> session.isInBackground
                    && !SdkContext.getInstance().getTimerManager().isTaskRunning(session.appEndUpdateTimerId) && session.isAppExitTimeout());
            home.start().resume();
            TrackingHost.await("_appEnd", 20, () -> server.eventNames().contains("_appEnd"));
        } finally {
            AppLifecycleManager.sessionTimeoutMs = timeout;
        }
        JSONObject appEnd = server.events().get(server.eventNames().lastIndexOf("_appEnd"));
        // The last _appEnd must carry the duration gathered before the background.
        assertTrue(appEnd.toString(), appEnd.getJSONObject("properties").getLong("_duration") > 0);
    }

    @Test
    public void aQuickRelaunchWhoseLastAppEndIsNotStoredStillStartsASession() {
        // An exit time of now and an end event id that this install never stored make the relaunch
        // look quick while its last end event is missing.
        SharedPreferenceManager.getInstance().putLong("app_exit_time", System.currentTimeMillis());
        SharedPreferenceManager.getInstance().putString("last_app_end_event_id", "an end event of another install");
        TrackingHost.startHome(results);
        TrackingHost.await("_appStart", 20, () -> server.eventNames().contains("_appStart"));
    }

    @Test
    public void noInstallIsTrackedWhenAnEarlierStartAlreadyOpenedTheFirstDayWindow() {
        // A first-day start time that is already set marks an earlier start, so home sends
        // _appStart but no _appInstall, while install_track reads true.
        SharedPreferenceManager.getInstance().putLong("first_day_start_time_interval", System.currentTimeMillis());
        TrackingHost.startHome(results);
        TrackingHost.await("_appStart", 20, () -> server.eventNames().contains("_appStart"));
        assertFalse(server.eventNames().contains("_appInstall"));
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("install_track", false));
    }

    @Test
    public void anAdImpressionBecomesAnAppImpEventWithTheRevenueInThousands() throws Exception {
        TrackingHost.startHome(results);
        AdRevenue revenue = new AdRevenue();
        // An eCPM of 0.0025 is expected as _ad_ecpm 2.5, which is 0.0025 × 1000.
        revenue.setEcpm(0.0025);
        revenue.setAdSourceName("network-a");
        revenue.setAdUnitId("unit-1");
        SolarFactory.getInstance().trackAdRevenue(revenue);
        TrackingHost.await("_appImp", 20, () -> server.eventNames().contains("_appImp"));
        JSONObject properties = server.events().get(server.eventNames().lastIndexOf("_appImp")).getJSONObject("properties");
        assertEquals(2.5, properties.getDouble("_ad_ecpm"), 1e-9);
        assertEquals("USD", properties.getString("_currency_type"));
        assertEquals("unit-1", properties.getString("_ad_id"));
        TrackingHost.await("the impression's SDK log", 20, () -> server.events().toString().contains("\"record_type\":20024"));
    }

    @Test
    public void attributionComesBackToTheHomeCallback() {
        TrackingHost.startHome(results);
        TrackingHost.await("attribution callback", 30, () -> !results.isEmpty());
        // With no referrer set up, the attribution comes back as Organic, and the stored
        // attribution holds a channel_name.
        assertEquals("Organic", results.get(0));
        assertTrue(SdkContext.getInstance().getAttributionManager().getAttribution().has("channel_name"));
    }
}
