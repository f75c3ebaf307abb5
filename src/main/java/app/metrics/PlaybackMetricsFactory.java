/*
 * Returns a new platform PlaybackMetrics builder on every call to createBuilder.
 */
package app.metrics;

import android.media.metrics.PlaybackMetrics;

public abstract class PlaybackMetricsFactory {
   public static PlaybackMetrics.Builder createBuilder() {
      return new PlaybackMetrics.Builder();
   }
}
