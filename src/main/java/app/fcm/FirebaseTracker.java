/*
 * Reports ad impressions to Firebase Analytics only when tracking was enabled at init, and
 * otherwise each call just logs that tracking is off. The flag defaults to false and analytics
 * stays null until an enabled init, so calls made before init are silently skipped.
 */
package app.fcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.log.AdLog;

public abstract class FirebaseTracker {
    private static FirebaseAnalytics analytics;
    private static boolean enabled;

    static Context context;

    /**
     * Only the enabled flag decides whether tracking is on. When it is false, analytics is never
     * created.
     */
    public static void init(Context context, boolean debug, boolean enabled) {
        FirebaseTracker.context = context;
        FirebaseTracker.enabled = enabled;

        if (!enabled) {
            AdLog.d("FirebaseFactory", "firebase is off.");
            return;
        }

        // Reached only when enabled is true, which is what keeps logAdImpression from ever using a
        // null analytics instance.
        analytics = FirebaseAnalytics.getInstance(context);
        AdLog.d("FirebaseFactory", "FirebaseFactory init ok");
    }

    /**
     * Sends the event with currency fixed to USD. Any exception raised while building or logging
     * it is logged rather than thrown, so callers never fail because of tracking.
     */
    public static void logAdImpression(String ad_platform, String ad_source, String ad_format, String ad_unit_name, double value) {
        if (!enabled) {
            AdLog.d("FirebaseFactory", "firebase is off.");
            return;
        }

        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, ad_platform);
            params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad_source);
            params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad_format);
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad_unit_name);
            params.putDouble(FirebaseAnalytics.Param.VALUE, value);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            AdLog.d("FirebaseFactory", "FirebaseFactory logEvent event[adImpression] params: " + params);
            analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
        } catch (Exception e) {
            AdLog.e("FirebaseFactory", "FirebaseFactory logEvent event[adImpression] track failed: " + e);
        }
    }


}
