package app.cache.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * As a Key, its equals, hashCode and digest should change whenever the output for the same input
 * would change.
 */
public interface ResourceTransformation extends Key {

    /**
     * Returns a transformed resource for the given input resource and size.
     *
     * @param context             A context.
     * @param resource            The resource to transform.
     * @param outWidth            The requested width.
     * @param outHeight           The requested height.
     */
    Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight);
}
