package app.cache.option;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Representation of the contents of an object that uniquely identifies the object for caching. */
public interface Key {

    /**
     * Every key's bytes are encoded with this charset, so changing it changes every disk cache
     * key.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    /**
     * Must cover the same content that equals and hashCode compare, or equal keys could map to
     * different cache entries.
     */
    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);
}
