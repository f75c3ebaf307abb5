/*
 * These tests cover push messages, token updates and topic subscription. Each intent goes through
 * Firebase Messaging's broadcast processing; the test waits for the service that this starts and
 * runs it until it stops itself. Results are checked in the notification manager, in the service's
 * static token, and in the callback list of a subscription.
 */
package app.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.valbebex.app.AppHost;
import com.valbebex.app.MessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Push: FcmHelper set up as the home screen sets it up, then messages handed to the service as FCM
 * delivers them (Firebase Messaging handles each on its own thread).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built and before FcmHelper.init.
        AppHost.startProviders();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialises FcmHelper on the activity before any message is delivered.
        FcmHelper.init(activity, null);
    }

    /** Hands the intent to Firebase Messaging as Play services does, then runs the service that it starts. */
    private static void deliver(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The foreground flag is added before processing, then the intent goes to the processor.
        new FcmBroadcastProcessor(app).process(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        Intent[] started = new Intent[1];
        // Waits until a service start is recorded, keeping the started intent to run it.
        AppHost.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 15);
        // Builds the service from the recorded intent and runs its start command, since
        // Robolectric does not start services on its own.
        MessageService service = Robolectric.buildService(MessageService.class, started[0]).create().startCommand(0, 1).get();
        // the service handles the intent on its own thread and stops itself when done
        AppHost.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 15);
    }

    @Test
    public void aPushMessageBecomesANotificationOnTheChatChannel() {
        // The gcm.n.* extras carry the title and body that the message is built from.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Hello")
                .putExtra("gcm.n.body", "A new message"));

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The notification is posted from another thread, so the test waits for it.
        AppHost.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 15);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new message", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // It must be posted on the chat_msg channel.
        assertEquals("chat_msg", shown.get(0).getChannelId());
        // MessageService must be enabled after handling the message.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MessageService.class)));
    }

    @Test
    public void aNewTokenIsStored() throws Exception {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));

        // The token is a private static field of MessageService, read through reflection.
        Field token = MessageService.class.getDeclaredField("token");
        token.setAccessible(true);
        assertEquals("token-1", token.get(null));
    }

    @Test
    public void aFailedTopicSubscriptionIsTriedAgainTwoSecondsLater() {
        List<Object> results = new ArrayList<>();
        // Topic names may not contain spaces, so this subscription fails.
        FcmHelper.subscribe("not a topic", results::add);
        AppHost.idleUntil(() -> !results.isEmpty(), 15);
        // The first attempt reports false.
        assertEquals(List.of(false), results);

        // Moving the main looper forward two seconds runs the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.idleUntil(() -> results.size() > 1, 15);
        // The retry fails as well and adds a second false.
        assertEquals(List.of(false, false), results);
    }
}
