// Stand-in for Tencent MMKV (its served AAR holds only Android-device native code): a small typed
// key-value store kept in a properties file per id under the root directory. A value read as
// another type than it was written gives the default.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
                // an unreadable file starts empty, as a new store
            }
        }
    }

    public static String initialize(Context context) {
        return initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static String initialize(Context context, String dir) {
        rootDir = dir;
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * The level is ignored in this stub; MMKV passes it to its native logger.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE, null);
    }

    /**
     * Mode and cryptKey are ignored here, so nothing is encrypted or shared across processes,
     * unlike MMKV; before initialize this stub resolves the id as a relative path instead of
     * throwing as MMKV does.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode, String cryptKey) {
        File file = new File(rootDir, id.isEmpty() ? "mmkv.default" : id);
        MMKV kv = instances.get(file.getPath());
        if (kv == null) {
            kv = new MMKV(file);
            instances.put(file.getPath(), kv);
        }
        return kv;
    }

    /**
     * Every write rewrites the whole file, unlike MMKV's memory-mapped appends.
     */
    private synchronized boolean put(String key, char type, Object value) {
        values.setProperty(key, type + ":" + value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized String get(String key, char type) {
        String value = values.getProperty(key);
        return value != null && value.charAt(0) == type ? value.substring(2) : null;
    }

    public boolean encode(String key, String value) {
        return put(key, 's', value);
    }

    public boolean encode(String key, int value) {
        return put(key, 'i', value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'b', value);
    }

    public boolean encode(String key, long value) {
        return put(key, 'l', value);
    }

    public boolean encode(String key, float value) {
        return put(key, 'f', value);
    }

    public boolean encode(String key, double value) {
        return put(key, 'd', value);
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key, 's');
        return value == null ? defaultValue : value;
    }

    public int decodeInt(String key, int defaultValue) {
        String value = get(key, 'i');
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key, 'b');
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = get(key, 'l');
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
