package app.cache.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * An {@link Encoder} that also provides an {@link EncodeStrategy}.
 *
 * @param <T> The type of data that will be encoded.
 */
public interface ResourceEncoder<T> extends Encoder<T> {

    /**
     * Returns the {@link com.bumptech.glide.load.EncodeStrategy} that should be used to encode the
     * given options.
     *
     * @param options Options that may modify the encode strategy used to encode.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
