/*
 * Classifies connectivity into integer codes: 0 for no usable network, 1 for unknown, missing
 * permission or failure, 2 to 5 for the cellular generation, and 9 for Wi-Fi. getNetworkStatus
 * checks the active network's NetworkCapabilities and then falls to getMobileNetworkType, which
 * maps TelephonyManager network-type constants to a generation. getNetworkStatusByInfo takes the
 * older per-type NetworkInfo path through getCellularNetworkType. isNetworkConnected turns a
 * status into a yes or no, using the SdkContext init config to decide whether 2G counts.
 */
package app.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import util.ActivityUtils;

import ad.tracking.SdkContext;

public abstract class NetworkManager {

    public static int getNetworkStatus(Context context) {
        try {
            // Without ACCESS_NETWORK_STATE, it logs an error and reports unknown (1) instead of
            // querying.
            if (!ActivityUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                Logger.errorLog("NetworkManager", "not found 请在AndroidManifest.xml文件注册权限android.permission.ACCESS_NETWORK_STATE");
                return 1;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                // With no connectivity service, the availability and Wi-Fi checks are skipped and
                // null is passed down, so getMobileNetworkType cannot fall back to NetworkInfo.
                return getMobileNetworkType(context, (TelephonyManager) context.getSystemService("phone"), connectivityManager);
            }
            if (!isNetworkAvailable(connectivityManager)) {
                return 0;
            }
            if (isWifiActive(connectivityManager)) {
                return 9;
            }
            return getMobileNetworkType(context, (TelephonyManager) context.getSystemService("phone"), connectivityManager);
        } catch (Exception e) {
            return 1;
        }
    }

    // Returns 2..5 for 2G..5G cellular, 1 when unknown
    public static int getMobileNetworkType(Context context, TelephonyManager telephonyManager, ConnectivityManager connectivityManager) {
        if (!ActivityUtils.isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
            return 1;
        }
        int networkType = 0;
        if (telephonyManager != null) {
            // From API 30, getDataNetworkType is used only with carrier privileges. Otherwise
            // getNetworkType is used, and an exception from it is logged and leaves the type at 0.
            if (Build.VERSION.SDK_INT >= 30 && telephonyManager.hasCarrierPrivileges()) {
                networkType = telephonyManager.getDataNetworkType();
            } else {
                try {
                    networkType = telephonyManager.getNetworkType();
                } catch (Exception e) {
                    Logger.errorLog("NetworkManager", e.getMessage());
                }
            }
        }
        if (networkType == 0) {
            // From API 30, a zero type gives 1 right away. Below 30, the active NetworkInfo
            // subtype is tried instead.
            if (Build.VERSION.SDK_INT >= 30) {
                return 1;
            }
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    networkType = activeNetworkInfo.getSubtype();
                }
            }
        }
        // Maps TelephonyManager NETWORK_TYPE constants: for example, 13 (LTE) gives 4, 20 (NR)
        // gives 5 and 1 (GPRS) gives 2. Values not listed, including 0, 16 and 17, give 1.
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
            case 18:
            case 19:
                return 4;
            case 20:
                return 5;
            default:
                return 1;
        }
    }

    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        Network activeNetwork;
        NetworkCapabilities networkCapabilities;
        // False when the manager, the active network or its capabilities are null, or when no
        // accepted transport is present.
        return (connectivityManager == null || (activeNetwork = connectivityManager.getActiveNetwork()) == null || (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) == null || !hasUsableTransport(networkCapabilities)) ? false : true;
    }

    public static boolean hasUsableTransport(NetworkCapabilities networkCapabilities) {
        // Any one listed transport, or a validated capability alone, makes the network count as
        // usable.
        return networkCapabilities != null
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || networkCapabilities.hasTransport(7)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
    }

    /**
     * A shorter mapping than getMobileNetworkType: 1, 2 and 4 give 2; 3, 5, 6 and 8 give 3; 13
     * gives 4; 20 gives 5; everything else gives 1. For example, 7 gives 1 here but 2 there.
     */
    public static int getCellularNetworkType(Context context) {
        if (!ActivityUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return 1;
        }
        // Exceptions here propagate, and getNetworkStatusByInfo catches Throwable around its call.
        int networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
        if (networkType == 4 || networkType == 2) {
            return 2;
        }
        if (networkType != 5 && networkType != 6) {
            if (networkType == 1) {
                return 2;
            }
            if (networkType != 8 && networkType != 3) {
                if (networkType == 13) {
                    return 4;
                }
                if (networkType == 0) {
                    return 1;
                }
                return networkType == 20 ? 5 : 1;
            }
        }
        return 3;
    }

    public static boolean isWifiActive(ConnectivityManager connectivityManager) {
        // Expects a non-null manager; getNetworkStatus calls this only after its null check.
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isNetworkConnected(Context context) {
        if (ValueUtils.isNull(context)) {
            // A null context counts as connected.
            return true;
        }
        int networkStatus = getNetworkStatus(context);
        if (networkStatus == 0) {
            return false;
        }
        // With 2G reporting on, any nonzero status counts, unknown (1) included. Otherwise only 2G
        // (2) is rejected, so unknown still counts as connected.
        if (SdkContext.getInstance().getInitConfig().isEnable2GReporting()) {
            return true;
        }
        return networkStatus != 2;
    }

    public static int getNetworkStatusByInfo(Context context) {
        try {
            if (!ActivityUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                Logger.errorLog("NetworkManager", "not found 请在AndroidManifest.xml文件注册权限android.permission.ACCESS_NETWORK_STATE");
                return 1;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked before mobile, and 0 results when neither is connected.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ValueUtils.isNotNull(wifiInfo) && wifiInfo.isConnected()) {
                return 9;
            }
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ValueUtils.isNotNull(mobileInfo) && mobileInfo.isConnected()) {
                return getCellularNetworkType(context);
            }
            return 0;
        } catch (Throwable e) {
            Logger.errorLog("NetworkManager", e.getMessage());
            return 1;
        }
    }
}
