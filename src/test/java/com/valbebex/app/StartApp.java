package com.valbebex.app;

import android.app.Activity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.model.ConfigStore;
import server.AnalyticsServer;
import server.ContentServer;

/**
 * The app's start (README): Robolectric boots the app from its manifest, launches the launcher
 * activity and follows the activities that it starts, showing each screen.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer.start();
        AnalyticsServer analytics = AnalyticsServer.start();
        // the SDK's cached server settings point it at the stand-in, under the key home will use:
        // the served config's
        ConfigStore.INSTANCE.setConfigUrl(new String(Files.readAllBytes(Paths.get("stubs/server/content/config.json"))));
        analytics.pointSdkAt(RuntimeEnvironment.getApplication(), ConfigStore.INSTANCE.getSolarKey());
        System.out.println("APP " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = null;
        int count = 0;
        try {
            screen = AppHost.launch();
            while (screen != null) {
                AppHost.show(screen, String.format("%02d-%s", ++count, screen.getClass().getSimpleName()));
                screen = AppHost.follow(screen, Long.getLong("follow.seconds", 15));
            }
        } catch (Throwable failure) {
            System.out.println("STOP in " + AppHost.last.getClass().getName() + ": " + AppHost.describe(failure));
            try {
                AppHost.show(AppHost.last, String.format("%02d-%s-stopped", ++count, AppHost.last.getClass().getSimpleName()));
            } catch (Throwable drawing) {
                System.out.println("(its screen could not be drawn: " + drawing + ")");
            }
            return;
        } finally {
            System.out.println("ANALYTICS EVENTS " + analytics.eventNames());
        }
        System.out.println("END: no further screen started");
    }
}
