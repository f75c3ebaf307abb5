package app.metrics;

import androidx.media3.common.qqgqqpqqpqqqqp_2;

import media.AdRequest;
import metrics.PlaybackEvents.Session;

public interface PlaybackCallback {
   void onAttach(Listener listener);

   void onPrepare(Session session);

   void onRelease(Session session);

   void onStop(Session session);

   void onProgress(Session session, int progress);

   String getSessionId();

   String resolveUrl(qqgqqpqqpqqqqp_2 item, AdRequest.RequestParams params);

   public interface Listener {
      void onComplete(Session session, String first, String second);

      void onCancel(Session session, String reason);

      void onResult(Session session, String value, boolean success);

      void onFailure(Session session, String reason);
   }
}
