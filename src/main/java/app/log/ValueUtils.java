/*
 * Null and emptiness checks for objects and strings. The string checks delegate to
 * TextUtils.isEmpty, so a null string counts as empty.
 */
package app.log;

import android.text.TextUtils;

/**
 * 值工具类
 */
public abstract class ValueUtils {
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
