/*
 * Sets a View's background drawable through one static call to setBackground.
 */
package viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ViewBackgroundHelper {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);

    }
}
