/*
 * Singleton cache Key that feeds no bytes into the disk cache digest.
 */
package app.signature;

import java.security.MessageDigest;

import app.cache.option.Key;

public final class EmptySignature implements Key {
  /**
   * The private constructor makes this the only instance, so default identity equality is enough.
   */
  private static final EmptySignature INSTANCE = new EmptySignature();

  private EmptySignature() {}

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) { }

  @Override public String toString() {
    return "EmptySignature";
  }
}
