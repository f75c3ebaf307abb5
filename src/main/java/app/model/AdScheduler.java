/*
 * Starts ad SDK initialization at most once per process. schedule posts dispatch 500 ms later on a
 * handler; dispatch reads ad parameters and initializes the SDK. Its ready callback logs elapsed
 * time and SDK version, schedules ad loads and notifies the caller.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.adapter.base.AdsInitializer;
import app.text.Strings;
import app.util.ValueCallback;
import admodel.AdParams;
import app.log.AdLog;

import java.util.Objects;

public abstract class AdScheduler {
   public static final String tag = StringDecoder.decode("", "");
   private static boolean scheduled = false;
   protected static final Handler mainHandler;

   static {
      Looper looper;
      // Uses the class-loading thread's looper when it has one, otherwise the main looper.
      if (Looper.myLooper() == null) {
         looper = Looper.getMainLooper();
      } else {
         looper = Looper.myLooper();
         Objects.requireNonNull(looper);
      }

      mainHandler = new Handler(looper);
   }

   private static void dispatch(Context context, Activity activity, ValueCallback callback) {
      long startTime = System.currentTimeMillis();
      ValueCallback onReady = (result) -> {
         // Measured from dispatch, so the 500 ms posting delay is not included.
         long elapsed = System.currentTimeMillis() - startTime;
         String message = StringDecoder.decode("", "") + elapsed + StringDecoder.decode("", "") + AdsInitializer.getInstance().getSdkVersion();
         AdLog.log(tag, StringDecoder.decode("", "") + message);
         AdsInitializer.getInstance().scheduleAdLoads(context, activity);
         if (callback != null) {
            callback.onValue(StringDecoder.decode("", ""));
         }

      };
      AdParams params = Strings.readAdParams();
      AdsInitializer.getInstance().init(context, params, onReady);
   }

   public static void schedule(Context context, Activity activity, ValueCallback callback) {
      if (!scheduled) {
         mainHandler.postDelayed(() -> dispatch(context, activity, callback), 500L);
         // Set at scheduling time, so calls made before dispatch runs are also ignored.
         scheduled = true;
      }

   }
}
