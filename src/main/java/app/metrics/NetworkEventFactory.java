/*
 * Returns a new platform NetworkEvent builder on every call to createBuilder.
 */
package app.metrics;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventFactory {
   public static NetworkEvent.Builder createBuilder() {
      return new NetworkEvent.Builder();
   }
}
