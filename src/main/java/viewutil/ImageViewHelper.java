/*
 * Sets an ImageView's drawable through a static call to setImageDrawable.
 */
package viewutil;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageViewHelper {
    public static void setImage(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);

    }
}
