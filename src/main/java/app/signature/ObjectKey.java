/*
 * Cache Key wrapping any non-null object: equality and hashing delegate to that object, and the
 * disk key uses its toString bytes.
 */
package app.signature;

import java.security.MessageDigest;

import app.cache.option.Key;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
  private final Object value;

  public ObjectKey(Object object) {
    // Null is rejected here, so the other methods can use value without null checks.
    value = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Values with the same toString give the same digest input.
    messageDigest.update(value.toString().getBytes(CHARSET));
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + value + '}';
  }
}
