// Stands in for com.github.chrisbanes.photoview.PhotoView (JitPack only, not served).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The image view that shows a photo; the code sets its bitmap and listeners only. */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
