/*
 * Collects device, display, locale and app package details, with each static getter computing its
 * value once and keeping it in a matching static field. Cache checks treat an empty string, zero
 * or null as unset, so a getter whose first result is empty, zero or failed computes again on the
 * next call. The exceptions are isHarmonyOs and isTablet, which also store false after an
 * exception. getTimezone builds a "GMT±hh:mm" string through formatUtcOffset and appendInt. The
 * version getters share getPackageInfo, and getOsBrand depends on isHarmonyOs.
 */
package app.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统工具类，提供获取Android设备、SDK相关信息的各种工具方法。
 * <p>包括：系统版本、设备型号、屏幕信息、应用信息、鸿蒙检测、时区、语言等。</p>
 */
public abstract class OsUtil {
    public static String appVersionCache;
    public static int appVersionCodeCache;
    public static int screenHeightCache;
    public static int screenWidthCache;
    public static float densityCache;
    public static String osVersionCache;
    public static String localeCache;
    public static String deviceModelCache;
    public static String appNameCache;
    public static String appChannelCache;
    /**
     * Starts as an empty string, so getOsBrand's empty check fills it on the first call.
     */
    public static String osBrandCache = "";//手机系统品牌
    public static String localLanguageCache;
    /**
     * Boxed so that null means not yet computed, distinct from a cached false.
     */
    public static Boolean harmonyOsCache;
    public static Boolean isTabletCache;


    /**
     * @param withGmt    是否带GMT
     * @param colon      是否带：
     * @param offsetMil  偏置单位：毫秒
     */
    public static String formatUtcOffset(boolean withGmt, boolean colon, int offsetMil) {
        // only minutes get formatted, secs and millSecs will be discarded
        int offsetMin = offsetMil / 60000;

        // Only the sign character of buf is used, and the digits come from appendInt. Integer
        // division truncates toward zero: -19800000 ms gives -330 minutes, which selects "-00:00"
        // and becomes 330, so with both flags true the output is "GMT-05:30".
        final char[] buf;
        if (offsetMin >= 0) {
            buf = "+00:00".toCharArray();
        } else {
            buf = "-00:00".toCharArray();
            offsetMin = -offsetMin;
        }

        // A capacity of 9 fits the longest output: 3 for GMT, 1 for the sign, 4 digits and the
        // colon.
        StringBuilder sb = new StringBuilder(6+3);
        if (withGmt){
            sb.append("GM");
            sb.append("T");
        }
        sb.append(buf[0]);
        appendInt(sb, 2, offsetMin / 60);
        if (colon)
            sb.append(':');
        appendInt(sb, 2, offsetMin % 60);
        return sb.toString();
    }

    /**
     * Left-pads num with zeros up to width, and longer numbers are appended whole. For example,
     * width 2 with 5 gives "05", while 123 gives "123".
     */
    public static void appendInt(StringBuilder sb,int width,int num){
        final String string = Integer.toString(num);

        final int len = string.length();
        for (int i = 0; i < width - len; i++) {
            sb.append('0');
        }
        sb.append(string);
    }

    /**
     * 获取当前时区
     */
    public static String getTimezone() {
        // getRawOffset excludes daylight saving time, so during DST the result differs from the
        // current wall-clock offset.
        return formatUtcOffset(true, true, TimeZone.getDefault().getRawOffset());
    }


    /**
     * 获取Android系统版本
     */
    public static String getOsVersion() {
        if (!TextUtils.isEmpty(osVersionCache)) {
            return osVersionCache;
        }
        osVersionCache = Build.VERSION.RELEASE;
        return osVersionCache;
    }


    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        if (ValueUtils.isNull(context)) return null;

        return context.getPackageName();
    }

    /**
     * 获取当前语言代码
     */
    public static String getLocale() {
        if (!TextUtils.isEmpty(localeCache))
            return localeCache;

        try {
            Locale locale = Locale.getDefault();
            localeCache = locale.toString();
            return localeCache;
        } catch (Exception e) {
            Logger.error("OsUtil", "getLocale", e);
        }

        return "";
    }

    /**
     * 获取本地语言
     */
    public static String getLocalLanguage() {
        if (!TextUtils.isEmpty(localLanguageCache)) {
            return localLanguageCache;
        }

        try {
            Locale locale = Locale.getDefault();
            localLanguageCache = locale.getLanguage();
            return localLanguageCache;
        } catch (Exception e) {
            Logger.error("OsUtil", "getLocalLanguage", e);
        }

        return "";
    }


    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        if (!TextUtils.isEmpty(deviceModelCache)) {
            return deviceModelCache;
        }

        try {
            // Brand and model are joined without a separator, so "abc" and "X1" become "abcX1".
            deviceModelCache = Build.BRAND + Build.MODEL;
            return deviceModelCache;
        } catch (Exception e) {
            Logger.error("OsUtil", "getDeviceModel", e);
        }

        return deviceModelCache;
    }

    /**
     * 是否鸿蒙操作系统
     */
    public static boolean isHarmonyOs() {
        if (harmonyOsCache != null) {
            return harmonyOsCache;
        }
        try {
            // Looked up by reflection so that devices without this class still work. Any
            // Throwable, including ClassNotFoundException, caches false, so the lookup is not
            // repeated.
            Class<?> buildClass = Class.forName("com.huawei.system.BuildEx");

            Method m = buildClass.getMethod("getOsBrand");
            m.setAccessible(true);
            Object o = m.invoke(buildClass);

            // The comparison ignores case, so "Harmony" or "HARMONY" also counts.
            boolean harmony = o != null && "harmony".equalsIgnoreCase(o.toString());
            harmonyOsCache = harmony;
            return harmony;
        } catch (Throwable ignored) {
            harmonyOsCache = Boolean.FALSE;
            return false;
        }
    }


    /**
     * 获取系统品牌
     */
    public static String getOsBrand() {
        if (TextUtils.isEmpty(osBrandCache)) {
            osBrandCache = isHarmonyOs() ? "harmony" : "android";
        }
        return osBrandCache;
    }


    /**
     * 获取android厂商名称
     */
    public static String getManufacturer() {
        String value = Build.MANUFACTURER;
        if (value == null) {
            return "";
        }
        value = value.trim();
        return value;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        if (ValueUtils.isNull(context)) {
            return "";
        }

        if (!TextUtils.isEmpty(appNameCache)) {
            return appNameCache;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                return "";
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == applicationInfo) {
                return "";
            }

            CharSequence appNameString = applicationInfo.loadLabel(packageManager);
            // A null label is cached as an empty string, and the empty check at the top then
            // repeats the lookup on the next call.
            appNameCache = ValueUtils.isNull(appNameString) ? "" : appNameString.toString();
            return appNameCache;
        } catch (Exception e) {
            Logger.error("OsUtil", "getAppName", e);
        }

        return "";

    }

    /**
     * Synchronized on OsUtil.class, so lookups from getAppVersionCode and getAppVersionName run
     * one at a time. Flags 0 requests no extra data, and NameNotFoundException is left to callers,
     * which catch Throwable.
     */
    public static synchronized PackageInfo getPackageInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }

    /**
     * 获取应用渠道
     */
    public static String getAppChannel(Context context, String key) {
        // Returns null for a null context or empty key, but an empty string when there is no
        // metadata bundle or a lookup throws.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // The cache ignores key, so once it is filled, a call with a different key gets the first
        // stored value. A missing key stores null, which leaves the cache empty, so the next call
        // looks it up again.
        if (!TextUtils.isEmpty(appChannelCache)) {
            return appChannelCache;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (null != ai && null != ai.metaData) {
                    appChannelCache = ai.metaData.getString(key);
                    return appChannelCache;
                }
            }
        } catch (Exception e) {
            Logger.error("OsUtil", "getAppChannel", e);
        }

        return "";
    }

    /**
     * 获取应用版本号
     */
    public static int getAppVersionCode(Context context) {
        if (ValueUtils.isNull(context)) {
            return -1;
        }

        // 0 marks the cache as unset, so a real versionCode of 0, or a failed lookup that returns
        // -1, is fetched again on each call.
        if (appVersionCodeCache != 0) {
            return appVersionCodeCache;
        }

        try {
            PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
            if (packageInfo != null) {
                appVersionCodeCache = packageInfo.versionCode;
                return appVersionCodeCache;
            }
        } catch (Throwable e) {
            Logger.error("OsUtil", "getAppVersionCode", e);
        }

        return -1;
    }

    /**
     * 获取app版本名称
     */
    public static String getAppVersionName(Context context) {
        if (ValueUtils.isNull(context)) {
            return "";
        }
        if (!TextUtils.isEmpty(appVersionCache)) {
            return appVersionCache;
        }
        try {

            PackageInfo pi = getPackageInfo(context, context.getPackageName());
            if (pi != null) {
                // A null versionName is returned as null, and the empty check makes the next call
                // fetch it again.
                appVersionCache = pi.versionName;
                return appVersionCache;
            }
        } catch (Throwable e) {
            Logger.error("OsUtil", "getAppVersionString", e);
        }
        return "";
    }


    /**
     * 获取屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {

        if (ValueUtils.isNull(context)) {
            return 0;
        }

        if (screenHeightCache != 0) {
            return screenHeightCache;
        }

        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            // Height in pixels from the deprecated getHeight, hence the suppression. A failure
            // stores 0, which the cache check treats as unset, so the next call retries.
            screenHeightCache = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            Logger.error("OsUtil", "getHeight", e);
            screenHeightCache = 0;
        }

        return screenHeightCache;
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {

        if (ValueUtils.isNull(context)) {
            return 0;
        }

        if (screenWidthCache != 0) {
            return screenWidthCache;
        }

        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            // Same flow as getScreenHeight: a failure stores 0, which the cache treats as unset,
            // so the next call retries.
            screenWidthCache = wm.getDefaultDisplay().getWidth();
        } catch (Exception e) {
            Logger.error("OsUtil", "getWidth", e);
            screenWidthCache = 0;
        }

        return screenWidthCache;
    }

    /**
     * 获取设备密度
     */
    public static float getDensity(Context context) {
        if (ValueUtils.isNull(context)) {
            return 0;
        }

        if (densityCache != 0) {
            return densityCache;
        }

        try {
            // A failure stores 0, which is also the unset marker, so density is read again next
            // time.
            densityCache = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.error("OsUtil", "getDensity", e);
            densityCache = 0;
        }

        return densityCache;
    }

    /**
     * 是否平板
     */
    public static boolean isTablet(Context context) {
        if (ValueUtils.isNull(context)) {
            return false;
        }

        if (isTabletCache != null) {
            return isTabletCache;
        }

        try {
            // Masks screenLayout down to its size bits and treats large or larger as a tablet. The
            // >= comparison works because the size constants rise from small to xlarge.
            isTabletCache = (context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
            return isTabletCache;
        } catch (Exception e) {
            Logger.error("OsUtil", "isTablet", e);
            // Unlike the screen getters, false is cached after an exception, so later calls return
            // false without retrying.
            isTabletCache = false;
        }

        return isTabletCache;
    }
}
