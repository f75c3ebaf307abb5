/*
 * Returns a new platform PlaybackStateEvent builder on every call to createBuilder.
 */
package app.metrics;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateEventFactory {
   public static PlaybackStateEvent.Builder createBuilder() {
      return new PlaybackStateEvent.Builder();
   }
}
