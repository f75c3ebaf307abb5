// Stands in for the SolarEngine SDK's device-info cache (com.reyun.solar.engine.core.DeviceInfoManager): Android ID, IMEI and user agent, read from the system when the config allows.
package com.reyun.solar.engine.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import ad.tracking.SdkContext;
import sdk.config.SolarEngineConfig;

public class DeviceInfoManager {
    private String androidId;
    private String imei;
    private String imei2;
    private String userAgent;

    /** Reads the Android ID. */
    public void gpggqqgggpqqg(Context context) {
        SolarEngineConfig config = SdkContext.getInstance().getInitConfig();
        if (config == null || config.isAndroidIDEnabled()) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /** Reads the IMEIs when allowed and the phone-state permission is granted. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void pqpqpqpgqp(Context context) {
        SolarEngineConfig config = SdkContext.getInstance().getInitConfig();
        if (config != null && !config.isImeiEnabled()) {
            return;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephony.getImei(0);
            imei2 = telephony.getImei(1);
        } catch (Exception e) {
            imei = "";
            imei2 = "";
        }
    }

    /** Reads the user agent and releases the events that wait for it. */
    public void ppggqqppqqpgqpg(Context context) {
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("user_agent");
    }

    /** An id for this device when no other is known: the Android ID. */
    public String qggpqqgpqpggpgqgp(Context context) {
        return getAndroidId(context);
    }

    public String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            gpggqqgggpqqg(context);
        }
        return androidId;
    }

    public String getImei(Context context) { return imei; }
    public String getImei2(Context context) { return imei2; }
    public String getUserAgent() { return userAgent; }
}
