package app.cache.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding data into resources.
 *
 * @param <T> The type of the data that will be decoded into a {@link Resource}.
 * @param <Z> The type of the resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns {@code true} if the decoder can decode the given data, and {@code false} otherwise.
     *
     * @param source  The raw data we wish to decode.
     * @param options Options for this decode.
     * @throws java.io.IOException If an error occurs reading the input data.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Decodes a resource of the given size from the given data.
     *
     * @param source  The primary data to be decoded.
     * @param width   The ideal width of the resulting resource.
     * @param height  The ideal height of the resulting resource.
     * @param options Options for this decode.
     * @throws IOException If an error occurs reading from the input data.
     */
    @Nullable
    Resource<Z> decode(
            @NonNull T source, int width, int height, @NonNull Options options) throws IOException;
}
