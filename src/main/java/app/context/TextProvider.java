/*
 * Provides text for a context, but ignores the context and returns an empty string.
 */
package app.context;

import android.content.Context;

public abstract class TextProvider {
    public static String getText(Context context) {
        return "";
    }
}
