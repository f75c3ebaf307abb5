/*
 * Updates a TextView's text only when the new value differs from what it already shows.
 */
package viewutil;

import android.text.Spanned;
import android.widget.TextView;

public abstract class TextViewHelper {
    public static void setTextIfChanged(TextView textView, CharSequence text) {
        CharSequence current = textView.getText();
        // Skips setText for the same reference, for null when the view is empty, and for equal
        // content. Spanned values are compared with equals and others char by char, so a new
        // String "abc" over a shown "abc" does nothing.
        if (text != current && (text != null || current.length() != 0) && (!(text instanceof Spanned) ? isContentDifferent(text, current) : !text.equals(current))) {
            textView.setText(text);
        }
    }

    private static boolean isContentDifferent(CharSequence lhs, CharSequence rhs) {
        if ((lhs == null) != (rhs == null)) {
            return true;
        }
        if (lhs == null) {
            return false;
        }
        int length = lhs.length();
        if (length != rhs.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (lhs.charAt(i) != rhs.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
