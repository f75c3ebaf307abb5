// Stands in for the SolarEngine SDK's helpers (com.reyun.solar.engine.utils.SolarEngineUtils), under the readable and obfuscated names the copy calls: package region (overseas "vg"), endpoints built from DomainNameManager, request params, process info, SQLite transaction steps, JSON merge.
package com.reyun.solar.engine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ad.tracking.AttributionBody;
import ad.tracking.DomainNameManager;
import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;
import app.log.Logger;
import app.log.OsUtil;
import app.network.NetworkStackManager;
import app.network.SocketJsonStack;
import sdk.domain.CustomDomain;

public abstract class SolarEngineUtils {
    public enum MergeJSONType { CUSTOM_PROPERTY }

    /** True for the China package; this copy is the overseas ("vg") one. */
    public static boolean ggggpqqpgg() { return false; }

    /** True for the overseas ("vg") package. */
    public static boolean pgpgpqqqggpggq() { return true; }

    /** The TCP transport is off: every request goes over HTTP. */
    public static boolean isTcpEnabled() { return false; }
    public static boolean isHeadFirst() { return isTcpEnabled(); }
    public static boolean ppqqqpgqppqqqqgggp() { return isTcpEnabled(); }

    public static boolean qggpqqgpqpggpgqgp(CustomDomain customDomain) { return customDomain != null; }

    public static NetworkStackManager.StackEndpoint createHttpStackEndpoint(int type, int timeout) {
        DomainNameManager.DomainConfig config = DomainNameManager.getInstance().getDomainConfig(type);
        NetworkStackManager.StackEndpoint endpoint = new NetworkStackManager.StackEndpoint(config.getHttpDomain(), config.getPath(), 1);
        endpoint.setTimeout(timeout);
        return endpoint;
    }

    public static NetworkStackManager.StackEndpoint ppqpggppqpg(int type, int timeout) { return createHttpStackEndpoint(type, timeout); }
    public static NetworkStackManager.StackEndpoint createNetworkStack(int type, int timeout) { return createHttpStackEndpoint(type, timeout); }

    /** Null when the type has no TCP host. */
    public static NetworkStackManager.StackEndpoint createTcpStackEndpoint(int type, int timeout) {
        DomainNameManager.DomainConfig config = DomainNameManager.getInstance().getDomainConfig(type);
        if (TextUtils.isEmpty(config.getTcpDomain())) {
            return null;
        }
        NetworkStackManager.StackEndpoint endpoint = new NetworkStackManager.StackEndpoint(new SocketJsonStack(), config.getTcpDomain(), config.getPath(), config.getPort());
        endpoint.setTimeout(timeout);
        return endpoint;
    }

    public static NetworkStackManager.StackEndpoint createSocketStackEndpoint(int type, int timeout) { return createTcpStackEndpoint(type, timeout); }
    public static NetworkStackManager.StackEndpoint ggqpgqqppppqqq(int type, int timeout) { return createTcpStackEndpoint(type, timeout); }

    /** The endpoint event uploads go to (type 2): HTTP, or the TCP gateway when TCP is on. */
    public static NetworkStackManager gpppqggpqqqggqppq() {
        return new NetworkStackManager.Builder()
                .addNetworkStack(isTcpEnabled() ? createTcpStackEndpoint(2, 30000) : createHttpStackEndpoint(2, 60000), true)
                .build();
    }

    /** The query parameters every request carries. */
    public static Map<String, String> pqpqpppggqgggpg() {
        Map<String, String> params = new HashMap<>();
        params.put("_appkey", SdkContext.getInstance().getAppId());
        return params;
    }

    public static Map<String, String> buildRequestParams() { return pqpqpppggqgggpg(); }
    public static Map<String, String> getRequestParams() { return pqpqpppggqgggpg(); }

    public static Pair buildSignedBody() { return AttributionBody.composeBody(); }

    public static void mergeJSON(MergeJSONType type, SolarEngineEvent event, JSONObject properties) {
        if (properties == null) return;
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            event.putEventProperty(key, properties.opt(key));
        }
    }

    public static List<ActivityManager.RunningAppProcessInfo> qqqgggpggqggpg(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? null : manager.getRunningAppProcesses();
    }

    /** The name of the process with this pid, or the package name when it cannot be found. */
    public static String pqpqpqpgqp(List<ActivityManager.RunningAppProcessInfo> processes, int pid, String packageName) {
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) return process.processName;
            }
        }
        return packageName;
    }

    public static boolean ppqqgqpqggppg(List<ActivityManager.RunningAppProcessInfo> processes, int pid, String packageName) {
        return TextUtils.equals(pqpqpqpgqp(processes, pid, packageName), packageName);
    }

    public static void ppggqqppqqpgqpg(boolean mainProcess, String processName) {
        Logger.debug("SolarEngine", "process = " + processName + " main = " + mainProcess);
    }

    /** Device and app facts sent with requests. */
    public static JSONObject ppqggppqqg(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("_os_version", OsUtil.getOsVersion());
            json.put("_device_model", OsUtil.getDeviceModel());
            json.put("_manufacturer", OsUtil.getManufacturer());
            json.put("_app_version", OsUtil.getAppVersionName(context));
            json.put("_package_name", OsUtil.getPackageName(context));
        } catch (Exception e) {
            Logger.error("SolarEngine", "device json error", e);
        }
        return json;
    }

    /** Wall-clock time of the last boot. */
    public static long gggppgpggpqgppp() { return System.currentTimeMillis() - SystemClock.elapsedRealtime(); }

    /** True when the database cannot be used. */
    public static boolean gqpqppqgppppqg(SQLiteDatabase db) { return db == null || !db.isOpen(); }
    public static void qqqqggqgpg(SQLiteDatabase db) { db.beginTransaction(); }
    public static void qgqqpppppqpqpppqq(SQLiteDatabase db) { db.setTransactionSuccessful(); }

    public static void gpggqqgggpqqg(SQLiteDatabase db) {
        try {
            if (db != null && db.inTransaction()) db.endTransaction();
        } catch (Exception e) {
            Logger.error("SolarEngine", "endTransaction error", e);
        }
    }

    public static void pgppggggpgqq(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }
}
