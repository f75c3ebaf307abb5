/*
 * Posts incoming push messages as system notifications and subscribes to messaging topics with
 * retries. init must run first: it stores the activity and callback in static fields, creates the
 * chat_msg channel and enables MessageService. sendNotification uses that activity to build a
 * notification on the same channel, and passes the title and body to the callback. subscribe
 * retries failures on a static handler with doubling delays, and one retry counter is shared by
 * all topics.
 */
package app.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valbebex.app.MessageService;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.log.AdLog;

import app.model.AdUtils;

public abstract class FcmHelper {

    /**
     * Set only by init, and sendNotification dereferences it, so init must have run before any
     * notification is sent.
     */
    private static Activity activity;

    protected static ResultCallback callback = null;
    protected static final Handler handler;
    /**
     * Counts failures since the last success or init, across every topic, and sets the backoff
     * delay in subscribe.
     */
    protected static int retryCount;

    public static void sendNotification(String fcmTitle, String fcmBody) {
        // 创建意图并提供处理Notification打开事件的类
        Intent intent = new Intent(activity, activity.getClass());
        // CLEAR_TOP closes any activities above an existing instance, so a tap on the notification
        // returns to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AdLog.d("FcmFactory", "sendNotification pendingIntent: " + pendingIntent);
        int smallIcon = AdUtils.getResourceId(activity, "icon_small");
        AdLog.d("FcmFactory", "sendNotification smallIcon: " + smallIcon);

        // 音频
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(activity, "chat_msg")
                        .setSmallIcon(smallIcon)
                        .setContentTitle(fcmTitle)
                        .setContentText(fcmBody)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);


        // This id must match the channel created in createNotificationChannel.
        builder.setChannelId("chat_msg");

        // The callback gets a map keyed fcm_title and fcm_body before the notification itself is
        // posted.
        if (callback != null) {
            HashMap<String, Object> map = new HashMap<>(5);
            map.put("fcm_title", fcmTitle);
            map.put("fcm_body", fcmBody);
            callback.onResult(map);
        }

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 0 makes each new notification replace the one shown before it.
        notificationManager.notify(0, builder.build());
    }


    public static void init(Activity activity, ResultCallback callback) {
        FcmHelper.activity = activity;
        FcmHelper.callback = callback;
        FcmHelper.retryCount = 0;

        // 创建NotificationChannel
        createNotificationChannel(activity);
        ComponentName componentName = new ComponentName(activity.getApplication(), MessageService.class);
        activity.getApplication().getPackageManager().setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void subscribe(String topic, ResultCallback callback) {
        //这里开始订阅topic
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> {
            AdLog.d("FcmFactory", "subscribeToTopic topic: " + topic + ", result: " + task.isSuccessful());
            // The callback hears every attempt, including failed retries, so one subscribe call
            // may invoke it several times.
            if (callback != null) callback.onResult(task.isSuccessful());
            if (task.isSuccessful()) {
                FcmHelper.retryCount = 0;
            }

            // Successive failures raise retryCount from 1 to 7, with delays of 2, 4, 8, 16, 32, 64
            // and 64 seconds because the exponent is capped at 6. Once the count is 7 this check
            // fails, so at most seven retries follow the first attempt.
            if (!task.isSuccessful() && FcmHelper.retryCount <= 6) {
                FcmHelper.retryCount++;
                // 延迟时间毫秒
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, FcmHelper.retryCount)));
                // 重新尝试订阅
                handler.postDelayed(() -> subscribe(topic, callback), delayMillis);
            }
        });
    }

    // 创建NotificationChannel
    public static void createNotificationChannel(Activity activity) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("chat_msg", "Chat Message", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
    }

    static {
        Looper looper;
        // Uses the looper of the thread that first loads the class, or the main looper when that
        // thread has none, so delayed retries run on that looper.
        if (Looper.myLooper() == null) {
            looper = Looper.getMainLooper();
        } else {
            looper = Looper.myLooper();
            Objects.requireNonNull(looper);  // 检查参数
        }

        handler = new Handler(looper);
    }
}
