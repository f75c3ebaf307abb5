package app.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.valbebex.app.MessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Push: FcmHelper set up as the home screen sets it up, then messages handed to the service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FcmHelper.init(activity, null);
    }

    private static void deliver(Intent intent) {
        Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageBecomesANotificationOnTheChatChannel() {
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("gcm.notification.title", "Hello")
                .putExtra("gcm.notification.body", "A new message"));

        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new message", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("chat_msg", shown.get(0).getChannelId());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MessageService.class)));
    }

    @Test
    public void aNewTokenIsStored() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"));

        Field token = MessageService.class.getDeclaredField("token");
        token.setAccessible(true);
        assertEquals("token-1", token.get(null));
    }

    @Test
    public void aFailedTopicSubscriptionIsTriedAgainTwoSecondsLater() {
        List<Object> results = new ArrayList<>();
        FcmHelper.subscribe("not a topic", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), results);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(false, false), results);

        results.clear();
        FcmHelper.subscribe("news", results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);
    }
}
