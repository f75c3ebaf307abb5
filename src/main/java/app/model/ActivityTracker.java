/*
 * Receives activity lifecycle callbacks, keeping a list of created activities, the current
 * activity and a count of started ones. Once MainActivity has started, a later start of any screen
 * other than login, step or language while the config data URL is blank relaunches the app in a
 * fresh task. When a start brings the count from zero to one after MainActivity was seen, it may
 * attach an overlay, show a splash ad in it, and remove it on either outcome.
 */
package app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import callback.AdLoadCallback;
import ads.adapter.base.SplashAdManager;
import app.chat.api.OverlayManager;
import com.valbebex.app.LanguageActivity;
import com.valbebex.app.LoginActivity;
import com.valbebex.app.MainActivity;
import com.valbebex.app.StepActivity;

import java.util.ArrayList;

import app.log.AdLog;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   public static final String logTag = StringDecoder.decode("", "");
   public Activity currentActivity;
   public ArrayList activities = new ArrayList<>();
   /**
    * Incremented in onActivityStarted on both branches and decremented in onActivityStopped, so it
    * reaches 1 when the app goes from no started activities to one.
    */
   public int startedCount = 0;
   /**
    * Cleared when a MainActivity starts and set again just before a relaunch, so after relaunch
    * MainActivity must start again before the ad path can run.
    */
   public boolean firstLaunch = true;

   private void relaunchApp(Activity activity) {
      Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
      // NEW_TASK with CLEAR_TASK clears the existing task so the launch activity starts as its
      // only activity.
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(launchIntent);
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      this.activities.add(activity);
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (this.currentActivity == activity) {
         this.currentActivity = null;
      }

      // Any exception from removal is ignored so destruction handling always finishes.
      try {
         this.activities.remove(activity);
      } catch (Exception e) {
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      String className = activity.getLocalClassName();
      AdLog.log(logTag, StringDecoder.decode("", "") + className);
   }

   @Override
   public void onActivityResumed(Activity activity) {
      this.currentActivity = activity;
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      String className = activity.getLocalClassName();
      if (activity instanceof MainActivity) {
         this.firstLaunch = false;
      }

      // Example: MainActivity started earlier, the data URL is blank, and a settings screen
      // starts; that start triggers a relaunch instead of becoming current.
      if (!this.firstLaunch && ConfigStore.INSTANCE.getDataUrl().isBlank() && !(activity instanceof LoginActivity) && !(activity instanceof StepActivity) && !(activity instanceof LanguageActivity)) {
         this.firstLaunch = true;
         // Counted here too, because the matching onActivityStopped will still decrement.
         ++this.startedCount;
         this.relaunchApp(activity);
      } else {
         this.currentActivity = activity;
         ++this.startedCount;
         // True only on the transition from zero to one started activity, such as returning from
         // background, and only once MainActivity has been seen.
         if (this.startedCount == 1 && !this.firstLaunch) {
            ConfigStore config = ConfigStore.INSTANCE;
            if (!config.isPreloadCovers() && config.hasExtraItems() && !config.isShowCover()) {
               OverlayManager overlayManager = OverlayManager.INSTANCE;
               // The shared overlay is removed before being fetched for this activity and added to
               // its decor view.
               overlayManager.removeOverlay();
               FrameLayout overlay = overlayManager.getOrCreateOverlay(activity);
               ((ViewGroup)activity.getWindow().getDecorView()).addView(overlay);
               AdLog.logSession(StringDecoder.decode("", ""));
               // Both outcomes remove the overlay; success also calls showDialogSafely with 3 and
               // a lambda returning null.
               SplashAdManager.getInstance().show(overlay, new AdLoadCallback() {
                  @Override
                  public void onSuccess(Object result) {
                     this.onSuccessMessage((String)result);
                  }

                  public void onSuccessMessage(String message) {
                     OverlayManager.INSTANCE.removeOverlay();
                     AdUtils.showDialogSafely(activity, 3, () -> null);
                  }

                  @Override
                  public void onFailure(Object error) {
                     this.onErrorMessage((String)error);
                  }

                  public void onErrorMessage(String message) {
                     OverlayManager.INSTANCE.removeOverlay();
                  }
               });
            }

            // Clears the cover flag on this foreground start; when it was set, the splash block
            // above was skipped.
            if (config.isShowCover()) {
               config.setShowCover(false);
            }
         }

         AdLog.log(logTag, StringDecoder.decode("", "") + className);
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // Pairs with every increment in onActivityStarted, including the relaunch branch.
      --this.startedCount;
   }
}
