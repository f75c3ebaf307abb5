/*
 * Checks the analytics SDK's features one at a time against an AnalyticsServer that records the
 * events sent to it and answers the SDK's requests. Each test takes a new server from
 * TrackingHost.reset and can first set what the server answers with, such as settings, remote
 * config or a deferred deep link. The test then either starts the app's home screen, which starts
 * the SDK and passes attribution answers into results, or starts the SDK directly with a
 * SolarEngineConfig built for the feature under test. Events arrive asynchronously, so every check
 * waits with TrackingHost.await for the event or stored value. It then reads the last received
 * event of that name.
 */
package solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.partner.AttributedResult;
import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.valbebex.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.tracking.SdkContext;
import adapter.EventAdapter;
import app.jsbridge.JsAppInterface;
import app.log.AmazonIdManager;
import app.remote.config.RemoteConfigReader;
import app.solar.EventStorage;
import app.solar.SolarEnginePartnerManager;
import app.storage.SeDbManager;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import data.VisitorIds;
import sdk.config.SolarEngineConfig;
import server.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class SdkFeaturesTest {
    /**
     * A new instance for each test from reset; later tests set its settings, remoteConfigParams
     * and deferredDeepLink before starting the SDK.
     */
    private AnalyticsServer server;
    private Application app;
    /**
     * Filled by the home callback with attribution answers; tests wait until it is non-empty and
     * then read its first entry.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TrackingHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private JSONObject received(String eventName) {
        // Takes the last index in eventNames, relying on it being in the same order as events, so
        // a repeated event yields its latest copy; a name never received gives index -1 and get
        // throws.
        return server.events().get(server.eventNames().lastIndexOf(eventName));
    }

    @Test
    public void deviceIdsAreStoredAndHandedToTheInstallEvent() throws Exception {
        // Puts a known value in the secure advertising_id setting, so the id stored by the SDK and
        // the id manager can be compared with it.
        Settings.Secure.putString(app.getContentResolver(), "advertising_id", "amazon-ad-id");
        TrackingHost.startHome(results);
        TrackingHost.await("_appInstall", 20, () -> server.eventNames().contains("_appInstall"));
        // The visitor id goes out as the install event's _gaid and is also stored under adid.
        assertEquals(VisitorIds.getVisitorId(), received("_appInstall").getString("_gaid"));
        assertEquals(VisitorIds.getVisitorId(), SharedPreferenceManager.getInstance().getString("adid", ""));
        assertEquals("amazon-ad-id", SharedPreferenceManager.getInstance().getString("amazonId", ""));
        assertEquals("amazon-ad-id", AmazonIdManager.getInstance().getAmazonId());
    }

    @Test
    public void thePlayInstallReferrerGoesIntoTheInstallAndDecidesTheAttribution() throws Exception {
        // Installs a package under the store's name and resolves its referrer-service intent, so
        // the referrer client has a service to bind to.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = service.getPackageName();
        resolve.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolve);
        // Binding to that service returns this stub, whose overridden c answers with the referrer
        // string and begin time that the install event and the store are expected to carry.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=promo-net&utm_campaign=spring");
                details.putLong("install_begin_timestamp_seconds", 1700000000L);
                return details;
            }
        });
        TrackingHost.startHome(results);
        TrackingHost.await("attribution", 30, () -> !results.isEmpty());
        // The utm_source value of the referrer becomes the attribution passed to the home
        // callback.
        assertEquals("promo-net", results.get(0));
        JSONObject install = received("_appInstall").getJSONObject("properties");
        assertEquals("utm_source=promo-net&utm_campaign=spring", install.getString("_install_referrer"));
        assertEquals(1700000000L, install.getLong("_install_begin_timestamp_seconds"));
        assertEquals("utm_source=promo-net&utm_campaign=spring", SharedPreferenceManager.getInstance().getString("install_referrer", ""));
    }

    @Test
    public void serverSettingsAreFetchedStoredAndApplied() throws Exception {
        // Adds isGDPR to the settings the server answers with.
        server.settings.put("isGDPR", 1);
        TrackingHost.startHome(results);
        // Waits first for the raw answer to be stored and then for it to be applied, because
        // applying can come after storing.
        TrackingHost.await("settings answer", 20, () -> SharedPreferenceManager.getInstance().getString("setting_data", "").contains("isGDPR"));
        TrackingHost.await("GDPR applied", 5, () -> SdkContext.getInstance().isGdprArea());
        // Once the GDPR area applies, the SDK must stop reporting ids.
        assertFalse(SdkContext.getInstance().canReportIds());
    }

    @Test
    public void remoteConfigIsFetchedStoredReadBackAndReportsItsShunt() throws Exception {
        // One remote config entry for the server to return; its group_id is what the shunt event
        // should report as _experiment_id.
        server.remoteConfigParams = new JSONArray().put(new JSONObject().put("name", "button_color").put("type", 1).put("value", "blue")
                .put("from", 2).put("group_id", "g-1").put("entity_id", "e-1").put("subject_name", "user").put("subject_value", "u-1").put("status", 1));
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // Turns remote config on, merging with the cache, for this SDK start only.
        builder.remoteConfig = new RemoteConfig(true, RemoteConfig.MergeType.WITH_CACHE, null, null, null);
        TrackingHost.startSdk(builder.build());
        // The entry must be in the SDK's database before the reader can return its value.
        TrackingHost.await("stored config", 20, () -> SeDbManager.getInstance().findOne("button_color") != null);
        assertEquals("blue", RemoteConfigReader.getInstance().getConfigValue("button_color"));
        TrackingHost.await("_abtesting_shunt", 20, () -> server.eventNames().contains("_abtesting_shunt"));
        JSONObject shunt = received("_abtesting_shunt").getJSONObject("properties");
        assertEquals("g-1", shunt.getString("_experiment_id"));
    }

    @Test
    public void theDeferredDeepLinkIsRequestedAndItsTurlIdGoesOutWithTheInstall() throws Exception {
        // The deferred link the server returns; its turl_id is expected in the install event's
        // properties.
        server.deferredDeepLink = new JSONObject().put("sedp_link", "app://promo").put("turl_id", "turl-7").put("sedp_urlscheme", "app");
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // Turns on the deferred deep link request, which the install's _turl_id depends on.
        builder.enableDeferredDeeplink = true;
        TrackingHost.startSdk(builder.build());
        TrackingHost.await("_appInstall", 20, () -> server.eventNames().contains("_appInstall"));
        assertEquals("turl-7", received("_appInstall").getJSONObject("properties").getString("_turl_id"));
        assertTrue(SharedPreferenceManager.getInstance().getBoolean("delay_deep_link_send", false));
    }

    @Test
    public void partnerEventsWaitingForAttributionAreRoutedWhenItArrives() throws Exception {
        // kept from a run whose attribution was still open: one partner takes every event, the other only when attributed to it
        JSONObject pending = new JSONObject().put("SolarEngine_EventTypeName", 0)
                .put("SolarEngine_reporting_strategy", "{\"DUMMY\":\"ALL\",\"BYTEDANCE_RANGERS_APP_LOG\":\"CONDITIONAL\"}")
                .put("properties_key", new JSONObject().put("_ad_position", "home"));
        // Stored before the SDK starts, so the start finds one event still waiting for
        // attribution.
        EventStorage.saveEvents(app, new ArrayList<>(Collections.singletonList(pending)));
        // the app registers no partner adapter (initPartners stops at the first partner): each partner here records what it is given
        List<String> given = new CopyOnWriteArrayList<>();
        // Each partner gets a proxy that records only calls of EventAdapter's own methods, as the
        // partner, the method name and the third argument.
        for (PartnerSDK partner : Arrays.asList(PartnerSDK.DUMMY, PartnerSDK.BYTEDANCE_RANGERS_APP_LOG)) {
            SolarEnginePartnerManager.partners.put(partner, (EventAdapter) Proxy.newProxyInstance(EventAdapter.class.getClassLoader(),
                    new Class<?>[] {EventAdapter.class}, (adapter, method, args) -> {
                        if (method.getDeclaringClass() == EventAdapter.class) given.add(partner + " " + method.getName() + " " + args[2]);
                        return null;
                    }));
        }
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // Only DUMMY is configured, although both partners have a recording proxy.
        builder.partners = Collections.singletonList(PartnerSDK.DUMMY);
        try {
            TrackingHost.startSdk(builder.build());
            TrackingHost.await("attribution routing", 30, () -> SolarEnginePartnerManager.getInstance().attributedResult == AttributedResult.NORMAL);
            TrackingHost.await("pending events flushed", 5, () -> EventStorage.loadEvents(app).isEmpty());
            // With the result NORMAL only DUMMY's ALL strategy delivers: the CONDITIONAL partner
            // gets nothing, and the stored _ad_position arrives as onAdShow's third argument.
            assertEquals(Collections.singletonList("DUMMY onAdShow home"), given);
        } finally {
            // The partner map is static, so it is cleared even on failure to keep the proxies out
            // of later tests.
            SolarEnginePartnerManager.partners.clear();
        }
    }

    @Test
    public void theAttributionGoesToThinkingAnalyticsOnceItIsInitialised() {
        TrackingHost.startHome(results);
        TrackingHost.await("attribution", 30, () -> !results.isEmpty());
        // The records list of the instance keyed by the app's id collects what has been tracked
        // through it.
        List<JSONObject> records = ThinkingAnalyticsSDK.sharedInstance(app.getString(R.string.thinking_app_id)).records;
        TrackingHost.await("attrEvent", 5, () -> records.toString().contains("attrEvent"));
        // The attribution event is matched as JSON text, so attr_user_se must be the string 0, not
        // a number.
        assertTrue(records.toString(), records.toString().contains("\"attr_user_se\":\"0\""));
    }

    @Test
    public void theJsBridgeAnswersAPageAndForwardsIdsToIt() {
        ActivityController<Activity> home = TrackingHost.startHome(results);
        TrackingHost.await("SDK init", 20, () -> SdkContext.getInstance().isSdkInitialized());
        JsAppInterface bridge = SdkContext.getInstance().getJsAppInterface();
        // The WebView is placed in the visible home activity so the bridge has a page to evaluate
        // JavaScript in.
        WebView page = new WebView(home.get());
        home.get().setContentView(page);
        home.visible();
        bridge.webView = page;
        // The funcName query parameter names the page function that receives the answer, so the
        // script begins with onSeData('{.
        bridge.getSEAppData("sesdk://interface/getSEAppData?funcName=onSeData");
        TrackingHost.await("app data in the page", 5, () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("onSeData('{"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"_appkey\":\"" + TrackingHost.APP_KEY + "\""));
        // Changing the visitor id pushes it to the bridge's page without another request from the
        // page.
        SdkContext.getInstance().setVisitorId("visitor-2");
        TrackingHost.await("visitor id in the page", 5, () -> shadowOf(page).getLastEvaluatedJavascript().contains("visitor-2"));
    }

    @Test
    public void autoTrackSendsScreenViewsAndClicksWhenTurnedOn() {
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // Only screen views and clicks are auto-tracked in this start.
        builder.autoTrackEventTypeList = Arrays.asList(EventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN, EventType.TRACK_EVENT_TYPE_APPLICATION_CLICK);
        TrackingHost.startSdk(builder.build());
        TrackingHost.await("SDK init", 20, () -> SdkContext.getInstance().isSdkInitialized());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        Button button = new Button(screen.get());
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        screen.get().setContentView(button);
        screen.start().resume().visible();
        button.getRootView().requestLayout();
        TrackingHost.await("_appViewScreen", 20, () -> server.eventNames().contains("_appViewScreen"));
        // The click must still reach the app's own listener, as clicked shows, while the SDK also
        // sends it as _appClick.
        button.performClick();
        assertTrue(clicked[0]);
        TrackingHost.await("_appClick", 20, () -> server.eventNames().contains("_appClick"));
    }

    @Test
    public void aFailedSdkStartGoesToThinkingAnalyticsAsSeInit() {
        // Home passes the config's key; with none the SDK start fails with code 102.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        // Called directly with the home activity as the context and without starting the home
        // screen.
        SolarFactory.getInstance().init(home, "", false, false, results::add);
        List<JSONObject> records = ThinkingAnalyticsSDK.sharedInstance(app.getString(R.string.thinking_app_id)).records;
        // The record is matched as exact text, so its key order and spacing must stay as the SDK
        // writes them.
        assertTrue(records.toString(), records.toString().contains("{\"type\":\"track\",\"event\":\"se_init\",\"properties\":{\"se_code\":102}}"));
    }
}
