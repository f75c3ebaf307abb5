package com.valbebex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.chat.api.ChatApi;
import app.chat.api.MmkvStore;
import app.model.AdUtils;
import app.model.ConfigStore;
import kotlin.Unit;
import server.ContentServer;

/** What the tests of the app's jobs share. */
final class Jobs {
    private Jobs() {}

    /**
     * Robolectric keeps the app's singletons from test to test and starts each test's clock anew:
     * the content back to a new process's (none), the store to this test's files, the click
     * throttle to a second before the clock.
     */
    static void freshProcess() throws Exception {
        ContentServer.start();
        clearConfig();
        Field storeReady = MmkvStore.class.getDeclaredField("initialized");
        storeReady.setAccessible(true);
        storeReady.setBoolean(null, false);
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        ConfigStore.INSTANCE.reload("");
        Field lastClick = AdUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** No settings or config, as in a new process. */
    static void clearConfig() {
        ConfigStore.INSTANCE.setApiUrl("");
        ConfigStore.INSTANCE.setConfigUrl("");
    }

    /** Settings, config and data through the app's own client, in the splash's order. */
    static void loadContent() {
        boolean[] ready = {false};
        ChatApi.requestSettings((api, answered) -> {
            api.whenReady(() -> {
                ready[0] = true;
                return Unit.INSTANCE;
            });
            api.requestLang();
            return Unit.INSTANCE;
        });
        assertTrue(AppHost.idleUntil(() -> ready[0], 15));
    }

    /** A data file of the content server. */
    static String served(String name) throws Exception {
        return Files.readString(Path.of(System.getProperty("project.dir", "."), "stubs/server/content", name));
    }

    /** The fragment in an activity of its own, as the home pager holds it; the stop of its start or first layout. */
    static Throwable host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        } catch (Throwable stop) {
            return stop;
        }
    }

    /** The first view of [type] under [root]. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view under [root] that shows [text]. */
    static TextView withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
