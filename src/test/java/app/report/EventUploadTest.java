/*
 * Drives the tracking SDK through TrackingHost against the AnalyticsServer that reset returns,
 * then checks the outcome in the SDK's state and in the event_table rows of se_event.db. One test
 * turns log recording off through the server's settings. The other refuses uploads and watches the
 * queued _appInstall row: status 4 after the failed upload, then 3 once the event is re-sent, then
 * no row after the main looper's clock moves on.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import ad.tracking.SdkContext;
import server.AnalyticsServer;
import solar.TrackingHost;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        server = TrackingHost.reset();
    }

    /** The status of the queued event with this name in se_event.db, or -99 when there is no row. */
    private static int status(String eventName) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("se_event.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT status FROM event_table WHERE name=?", new String[]{eventName})) {
            // -99 stands both for no matching row and for a failed open or query, such as before
            // the database exists. So waiting for -99 after the row was seen means the row was
            // deleted.
            return cursor.moveToFirst() ? cursor.getInt(0) : -99;
        } catch (Exception e) {
            return -99;
        }
    }

    @Test
    public void sdkLogRecordingIsOnUnlessTheServerSettingsDisableIt() throws Exception {
        server.settings.put("disableRecordLog", 1);
        server.pointSdkAt(RuntimeEnvironment.getApplication(), TrackingHost.APP_KEY);
        TrackingHost.startHome(new ArrayList<>());
        TrackingHost.await("SDK init", 20, () -> SdkContext.getInstance().isSdkInitialized());
        assertFalse(SdkContext.getInstance().isRecordLogEnabled());
    }

    @Test
    public void aFailedUploadStaysQueuedAndIsSentOnTheNextTryThenRemoved() {
        server.accepting = false;
        TrackingHost.startHome(new ArrayList<>());
        TrackingHost.await("install upload to fail", 20, () -> status("_appInstall") == 4);
        assertEquals(0, server.events().size());
        server.accepting = true;
        TrackingHost.await("install to be re-sent", 20, () -> server.eventNames().contains("_appInstall"));
        TrackingHost.await("install row to be marked reported", 10, () -> status("_appInstall") == 3);
        // Moves the main looper's clock two minutes ahead so that delayed work posted there runs.
        // Only after that is the reported row expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        TrackingHost.await("reported row to be removed", 10, () -> status("_appInstall") == -99);
    }
}
