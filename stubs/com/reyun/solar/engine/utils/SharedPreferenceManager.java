// Stands in for the SolarEngine SDK's preference store (com.reyun.solar.engine.utils.SharedPreferenceManager): one SharedPreferences file per app key, under the readable and the obfuscated names the copy calls.
package com.reyun.solar.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferenceManager {
    private static final SharedPreferenceManager INSTANCE = new SharedPreferenceManager();
    private Context context;
    private String appKey;
    private volatile SharedPreferences prefs;

    public static SharedPreferenceManager getInstance() { return INSTANCE; }
    public static SharedPreferenceManager gqpqppqgppppqg() { return INSTANCE; }

    public void pqqppggpppgqqqpggg(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public void pgppqqgppgggqggp() {
        if (context != null) prefs = context.getSharedPreferences("solar_engine_" + appKey, Context.MODE_PRIVATE);
    }

    public boolean qppqqgppggq() { return prefs != null; }

    /** Ids are written to storage once it is loaded. */
    public boolean isAdTrackingEnabled() { return qppqqgppggq(); }

    public String getString(String key, String def) { return prefs == null ? def : prefs.getString(key, def); }
    public boolean getBoolean(String key, boolean def) { return prefs == null ? def : prefs.getBoolean(key, def); }
    public long getLong(String key, long def) { return prefs == null ? def : prefs.getLong(key, def); }
    public int getInt(String key, int def) { return prefs == null ? def : prefs.getInt(key, def); }

    public void putString(String key, String value) { if (prefs != null) prefs.edit().putString(key, value).apply(); }
    public void putBoolean(String key, boolean value) { if (prefs != null) prefs.edit().putBoolean(key, value).apply(); }
    public void putLong(String key, long value) { if (prefs != null) prefs.edit().putLong(key, value).apply(); }
    public void putInt(String key, int value) { if (prefs != null) prefs.edit().putInt(key, value).apply(); }
    public void remove(String key) { if (prefs != null) prefs.edit().remove(key).apply(); }

    public String qgqqpppppqpqpppqq(String key, String def) { return getString(key, def); }
    public boolean gggppgpggpqgppp(String key, boolean def) { return getBoolean(key, def); }
    public long pgpgpqqqggpggq(String key, long def) { return getLong(key, def); }
    public int ppqqqpgqppqqqqgggp(String key, int def) { return getInt(key, def); }
    public void gggppppqgg(String key, String value) { putString(key, value); }
    public void qqpqppgppg(String key, boolean value) { putBoolean(key, value); }
    public void ggqqggpggqggq(String key, long value) { putLong(key, value); }
    public void qqgqqpqqpqqqqp(String key, int value) { putInt(key, value); }
    public void ggggppgggpqgggggp(String key) { remove(key); }
}
