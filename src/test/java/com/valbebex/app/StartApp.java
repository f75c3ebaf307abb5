package com.valbebex.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        System.out.println("APP " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen;
        try {
            screen = AppHost.launch();
        } catch (ClassNotFoundException e) {
            System.out.println("STOP: the launcher activity is not in the build yet: " + e.getMessage());
            return;
        }
        for (int i = 1; screen != null; i++) {
            AppHost.show(screen, String.format("%02d-%s", i, screen.getClass().getSimpleName()));
            screen = AppHost.follow(screen, Long.getLong("follow.seconds", 15));
        }
        System.out.println("END: no further screen started");
    }
}
