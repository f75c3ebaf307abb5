/*
 * Runs the app's start in Robolectric and checks where each screen leads and what it stores. Each
 * test begins from a reset process with an empty config and leaves the config empty again. The
 * splash is launched through AppHost, and idleUntil runs the main looper until the content
 * server's answers are in ConfigStore. Stored values are compared with the server's files read
 * from disk. Screens that reach an ad slot or an absent resource are expected to throw, and the
 * test then inspects what the screen had already set up.
 */
package com.valbebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.chat.api.MmkvStore;
import app.model.ActivityTracker;
import app.model.ConfigStore;
import app.model.Lang;
import server.ContentServer;

/** The app's start, splash and routing, language choice, onboarding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {
    /**
     * Gives the error test a directory of its own, which JUnit deletes after the test, so a server
     * started on partial content shares no files with the default one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshProcess() throws Exception {
        // Each test starts from the same blank state, so where the splash routes doesn't depend on
        // the order the tests run in.
        Jobs.freshProcess();
    }

    @After
    public void leaveNoConfig() {
        // Empties the api and config urls after the test, so content loaded here can't decide the
        // next test's routing.
        Jobs.clearConfig();
    }

    @Test
    public void appStartsItsParts() throws Exception {
        App app = App.getInstance();
        // The application Robolectric built from the manifest must be the instance App hands out
        // statically.
        assertSame(RuntimeEnvironment.getApplication(), app);

        Activity splash = AppHost.launch();
        // The splash must be both the tracker's current activity and in its list, which shows the
        // application registered the tracker for lifecycle callbacks.
        assertSame(splash, app.activityTracker.currentActivity);
        assertTrue(app.activityTracker.activities.contains(splash));
    }

    @Test
    public void aScreenThatRelaunchesTheAppIsCountedUntilItStops() {
        ActivityTracker tracker = App.getInstance().activityTracker;
        int started = tracker.startedCount;
        // Cleared first, so the check below passes only if starting a plain activity sets the flag
        // again.
        tracker.firstLaunch = false;
        Robolectric.buildActivity(Activity.class).create().start().stop();
        assertTrue(tracker.firstLaunch);
        // The start and the stop cancel out, so the count ends where it began.
        assertEquals(started, tracker.startedCount);
    }

    @Test
    public void splashLoadsTheContentAndSendsTheFirstRunToTheLanguageChoice() throws Exception {
        Activity splash = AppHost.launch();
        Intent next = AppHost.nextStarted(15);

        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // The boolean extra under the empty key marks a first run.
        assertTrue(next.getBooleanExtra("", false));
        assertTrue(splash.isFinishing());
        assertEquals(Jobs.served("settings.json"), ConfigStore.INSTANCE.getApiUrl());
        assertEquals(Jobs.served("config.json"), ConfigStore.INSTANCE.getConfigUrl());
        // The data request finishes after the splash has handed off, so the looper is run until
        // the data url is filled before the comparison.
        assertTrue(AppHost.idleUntil(() -> !ConfigStore.INSTANCE.getDataUrl().isEmpty(), 15));
        assertEquals(Jobs.served("data.json"), ConfigStore.INSTANCE.getDataUrl());
    }

    @Test
    public void splashWaitsForTheDataOnALaterRunAndPreloadsItsPictures() throws Exception {
        // Marks the run as a later one, so the splash waits for the data before it moves on.
        MmkvStore.INSTANCE.setBoolPreference(true);
        AppHost.launch();
        Intent next = AppHost.nextStarted(15);

        assertEquals(Jobs.served("data.json"), ConfigStore.INSTANCE.getDataUrl());
        // The data's own store writes (restoreLabels, allocateId) replaced the first run's mark:
        // every store key is hidden, so all values share the key "".
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // preloadImages walked the roles, stories and gallery: the story records are stored
        assertTrue(AppHost.idleUntil(() -> MmkvStore.INSTANCE.loadGroupItems().size() == 1, 15));
    }

    @Test
    public void splashShowsTheServersErrorAndGoesNoFurtherWhenTheCheckFails() throws Exception {
        // With only settings.json served, the settings request is answered but the next request
        // isn't, so the splash's check fails.
        File onlySettings = folder.newFolder();
        Files.writeString(new File(onlySettings, "settings.json").toPath(), Jobs.served("settings.json"));
        ContentServer.start(onlySettings);
        try {
            AppHost.launch();
            assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15));
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals("not found", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            // No activity was started, so the splash stays on the error dialog.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restores the full content even when an assertion fails, so the following tests
            // aren't left with the partial server.
            ContentServer.start();
        }
    }

    @Test
    public void languageChoiceShowsTheLanguagesAndAppliesTheDevicesOne() throws Exception {
        // The language list stays empty unless settings and language data are loaded first, as the
        // splash would load them.
        Jobs.loadContent();
        Intent firstRun = new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class).putExtra("", true);
        try {
            AppHost.start(firstRun);
            fail("the native ad slot of onResume");
        } catch (Throwable stop) {
            // The screen's views and adapter are built before onResume reaches the ad slot, so the
            // checks below can read them after the stop.
            AppHost.assertAdStop(stop, "app.detail.SelectionScreen.showNativeAd");
        }

        // AppHost.last is the language screen that stopped; its list's adapter holds the loaded
        // languages.
        RecyclerView list = Jobs.first(AppHost.last.getWindow().getDecorView(), RecyclerView.class);
        List<?> languages = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItems();
        assertEquals(2, languages.size());
        Lang chosen = (Lang) languages.get(0);
        assertEquals("en", chosen.getLangCode());
        assertTrue(chosen.isSelect());
        // The first entry being selected, with its code stored, is how the test sees the device's
        // language applied.
        assertEquals("en", MmkvStore.INSTANCE.getLanguageCode());
    }

    @Test
    public void onboardingAsksForTheDataAndPreloadsIt() throws Exception {
        try {
            // StepActivity is started without the splash; its preload page is expected to fail
            // with NotFoundException.
            AppHost.start(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
            fail("the terms text looked up by a hidden name");
        } catch (Resources.NotFoundException stop) {
            // Passing the description as the message shows where the stop came from if it was
            // somewhere else.
            assertTrue(AppHost.describe(stop), AppHost.stoppedIn(stop, "app.detail.PreloadFlow.setupPreloadPage"));
        }

        // The data request started before the stop and completes on the looper afterwards.
        assertTrue(AppHost.idleUntil(() -> !ConfigStore.INSTANCE.getDataUrl().isEmpty(), 15));
        assertEquals(Jobs.served("data.json"), ConfigStore.INSTANCE.getDataUrl());
        assertTrue(AppHost.idleUntil(() -> MmkvStore.INSTANCE.loadGroupItems().size() == 1, 15));
    }
}
