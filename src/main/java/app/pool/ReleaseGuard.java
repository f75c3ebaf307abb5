/*
 * Holds a thread-visible released flag that pooled objects check before use, set and cleared by
 * the pool wrapper.
 */
package app.pool;

public abstract class ReleaseGuard {


  public static ReleaseGuard create() {
    return new GuardImpl();
  }

  private static class GuardImpl extends ReleaseGuard {

    /**
     * Volatile so a release on one thread is seen by a throwIfReleased call on another.
     */
    private volatile boolean released;

    @Override
    public void setReleased(boolean isReleased) {
      this.released = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  /**
   * The private constructor limits subclasses to the nested implementation.
   */
  private ReleaseGuard() {}
  abstract void setReleased(boolean isReleased);
  public abstract void throwIfReleased();
}
