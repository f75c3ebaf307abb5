package solar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.tracking.SdkContext;
import app.network.CacheSettings;
import app.network.RequestManager;
import com.valbebex.app.AppHost;
import data.VisitorIds;
import sdk.config.SolarEngine;
import sdk.config.SolarEngineConfig;
import server.AnalyticsServer;

/** Starts the tracking SDK the way home does, against the stand-in analytics server. */
public final class TrackingHost {
    public static final String APP_KEY = "test-app-key";
    private static final String[] SINGLETONS = {"ad.tracking.SdkContext", "ad.tracking.FirstDayTracker", "ad.tracking.InstallManager",
            "ad.tracking.DeepLinkManager", "ad.tracking.AdDurationManager", "ad.tracking.DomainNameManager", "app.settings.SettingManager",
            "app.log.AmazonIdManager", "oaid.OaidManager", "oaid.OaidManager2", "app.appset.AppSetIdManager",
            "app.installreferrer.InstallReferrerManager", "app.ipv6.IPv6Manager", "app.solar.SolarEnginePartnerManager",
            "app.lifecycle.AppLifecycleRegistry"};

    private TrackingHost() {}

    /** A fresh SDK (its singletons cleared) and the stand-in server, with the SDK pointed at it. */
    public static AnalyticsServer reset() throws Exception {
        SdkContext previous = SdkContext.instance;
        if (previous != null && previous.getInitConfig() != null) {
            // The last test's SDK stops polling and reporting, and what it has in flight ends
            // before this test's server listens.
            previous.pauseTimers();
            if (!AppHost.idleUntil(() -> idle() && idle(), 20)) throw new AssertionError("the last test's SDK is still sending");
        }
        for (String name : SINGLETONS) {
            Class.forName(name).getField("instance").set(null, null);
        }
        Field initFinished = SolarFactory.class.getDeclaredField("initFinished");
        initFinished.setAccessible(true);
        initFinished.set(null, false);
        app.report.TrackManager2.instances.clear();
        app.remote.config.RemoteConfigManager.getInstance().initialized = false;
        app.remote.config.RemoteConfigService.getInstance().initialized = false;
        AnalyticsServer server = AnalyticsServer.start();
        server.received.clear();
        server.accepting = true;
        server.settings = new JSONObject();
        server.remoteConfigParams = new JSONArray();
        server.deferredDeepLink = null;
        Application app = RuntimeEnvironment.getApplication();
        VisitorIds.init(app);
        server.pointSdkAt(app, APP_KEY);
        return server;
    }

    /** Whether the SDK's sinks have run every task they were given and its request queues are empty. */
    private static boolean idle() {
        try {
            for (Object sink : app.report.TrackManager2.instances.values()) {
                CountDownLatch ran = new CountDownLatch(1);
                ((app.report.TrackManager2) sink).getCore().getAnimatorCompat().execute(ran::countDown);
                if (!ran.await(10, TimeUnit.SECONDS)) return false;
            }
            Field requests = CacheSettings.class.getDeclaredField("requests");
            requests.setAccessible(true);
            for (CacheSettings queue : new CacheSettings[] {RequestManager.getCacheSettings(),
                    RequestManager.getEventCacheSettings(), RequestManager.getLogCacheSettings()}) {
                if (!((Set<?>) requests.get(queue)).isEmpty()) return false;
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an activity and, in its onCreate as home does, starts the SDK; then shows it. */
    public static ActivityController<Activity> startHome(List<Object> results) {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).create();
        SolarFactory.getInstance().init(home.get(), APP_KEY, false, false, results::add);
        return home.start().resume();
    }

    /** Starts the SDK as SolarFactory does, but with the given config, from an activity's onCreate. */
    public static ActivityController<Activity> startSdk(SolarEngineConfig config) {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).create();
        Context context = home.get().getApplicationContext();
        SolarEngine.getInstance().initializeAppKey(context, APP_KEY);
        SolarEngine.getInstance().setVisitorId(VisitorIds.getVisitorId());
        SolarEngine.getInstance().setGaid(VisitorIds.getVisitorId());
        SolarEngine.getInstance().initialize(context, APP_KEY, config, code -> { });
        return home.start().resume();
    }

    /** Runs the main looper until the condition holds, failing after the given seconds. */
    public static void await(String what, long seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
