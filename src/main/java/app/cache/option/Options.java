/*
 * Maps Option keys to values and acts as a cache Key. Equality and hash come from the stored
 * pairs, and updateDiskCacheKey feeds each pair to its option's updater in map index order. get
 * falls back to the option's default when nothing is stored.
 */
package app.cache.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    private final SimpleArrayMap values = new CachedHashCodeArrayMap();

    private static <T> void updateEntry(@NonNull Option<T> option, @NonNull Object o, @NonNull MessageDigest messageDigest) {
        option.update((T) o, messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public void putAll(@NonNull Options other) {
        // Entries from other overwrite entries here that have an equal option.
        values.putAll(other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        // A second set with an equal option, meaning the same key string, replaces the earlier
        // value.
        values.put(option, value);
        return this;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = (Option<?>) values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(option, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> Object get(@NonNull Option<T> option) {
        return values.containsKey(option) ? values.get(option) : option.getDefaultValue();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values="
                + values
                + '}';
    }
}
