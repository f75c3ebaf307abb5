/*
 * Adds a release step to an Executor; wrap builds a version whose execute calls go straight to the
 * given executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;

import androidx.media3.common.util.Consumer;

public interface ReleasableExecutor extends Executor {

  static ReleasableExecutor wrap(Executor executor, Consumer<Executor> onRelease) {
    return new ReleasableExecutor() {
      @Override
      public void execute(Runnable command) {
        executor.execute(command);
      }

      @Override
      public void release() {
        // Hands the wrapped executor to the callback, and does so again on every release call.
        onRelease.accept(executor);
      }
    };
  }

  void release();
}
