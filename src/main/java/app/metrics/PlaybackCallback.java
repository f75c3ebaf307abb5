/*
 * Declares a playback session contract keyed by media3 EventTime, with prepare, release, stop and
 * progress calls and a session id getter. onAttach supplies a Listener whose four methods carry
 * completion, cancellation, result and failure for a session. resolveUrl maps a timeline and media
 * period id to a string.
 */
package app.metrics;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaSource;

public interface PlaybackCallback {
   void onAttach(Listener listener);

   void onPrepare(EventTime session);

   void onRelease(EventTime session);

   void onStop(EventTime session);

   void onProgress(EventTime session, int progress);

   String getSessionId();

   String resolveUrl(Timeline item, MediaSource.MediaPeriodId params);

   public interface Listener {
      void onComplete(EventTime session, String first, String second);

      void onCancel(EventTime session, String reason);

      void onResult(EventTime session, String value, boolean success);

      void onFailure(EventTime session, String reason);
   }
}
