/*
 * A named option whose identity is its key string alone. equals and hashCode ignore the default
 * value and the updater, so two options with the same key collide in a map. update hands the key's
 * UTF-8 bytes and a value to the updater, which feeds them into a MessageDigest. The memoize
 * factories use an updater that does nothing, so their values never change a digest.
 */
package app.cache.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {}
    };
    @NonNull
    private final String key;
    @Nullable
    private final Updater<T> updater;
    @Nullable
    private final T defaultValue;
    @Nullable
    private volatile byte[] keyBytes;

    private Option(@NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
        // Preconditions rejects a null or empty key here.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    private byte[] getKeyBytes() {
        // Computed on first use; concurrent first calls each encode the same key, and volatile
        // makes the stored array visible to other threads.
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @NonNull
    public static <T> Option<T> memoize(@NonNull String key) {
        return new Option<>(key, /*defaultValue=*/ null, getEmptyUpdater());
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static <T> Updater<T> getEmptyUpdater() {
        // One shared no-op instance serves every type; the unchecked cast works for any T because
        // update ignores its arguments.
        return (Updater<T>) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> memoizeWithDefault(@NonNull String key, @Nullable T defaultValue) {
        return new Option<>(key, defaultValue, getEmptyUpdater());
    }

    @NonNull
    public static <T> Option<T> create(
            @NonNull String key, @Nullable T defaultValue, @NonNull Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Nullable
    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Feeds an option's key bytes and value into a {@link MessageDigest}.
     *
     * @param <T> The type of value.
     */
    public interface Updater<T> {
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
