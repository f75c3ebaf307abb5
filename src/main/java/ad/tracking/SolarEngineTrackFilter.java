/*
 * Pipeline stage that fills each SolarEngineEvent with context properties, the event name, the
 * report count, a channel and event properties before it is tracked. An event whose dependencies
 * are not all ready is marked not ready and registered with its DependencyProxy. TrackContinuation
 * later sends it back through the pipeline once every dependency is ready. Errors while filling
 * are logged, and the event is still returned.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.TrackerUtils;

import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;
import app.log.OsUtil;
import app.log.ValueUtils;

public class SolarEngineTrackFilter extends BaseEventTracker {
    @Override
    public SolarEngineEvent enrich(SolarEngineEvent event) {
        if (null == event) {
            return null;
        } else {
            try {
                DependencyProxy
                        dependency = event.getEventParams();
                // No dependency proxy means there is nothing to wait for, so the event counts as
                // ready.
                boolean ready = dependency == null || dependency.isAllReady();
                event.setReady(ready);
                if (!ready) {
                    // Resume tracking once all dependencies are ready
                    dependency.dispatchEvent(event, new
                            TrackContinuation(this, event));
                }

                // Filling runs even for an event that is still waiting on dependencies.
                TrackerUtils.fillContextProperties(SdkContext.getInstance().getAppContext(), event);
                event.updateCustomProperty("_event_name", event
                        .getEventName());
                event.putSdkProperty("_log_count", event
                        .getReportStatus());
                String
                        channel = SdkContext.getInstance().getChannel();
                // Uses the SDK's channel when it is non-empty. Otherwise it falls back to the app
                // channel read under the given key.
                event.putSdkProperty("_channel", ValueUtils
                        .isEmpty(channel) ?
                        OsUtil.getAppChannel(SdkContext.getInstance()
                                .getAppContext(), "UMENG_CHANNEL") : channel);
                TrackerUtils
                        .fillEventProperties(event);
            } catch (Exception e) {
                Logger.error("SolarEngineTracker", "trackEvent error", e);
            }

            return event;
        }
    }

    @Override
    public int priority() {
        return 1;
    }

    /**
     * One continuation is registered per waiting event. onComplete does nothing while any
     * dependency is still pending; once all are ready, it marks the event ready and hands it to
     * target.onDispatch.
     */
    public static class TrackContinuation implements
            DependencyCallback {
        public final EventPipeline target;
        public final SolarEngineEvent event;

        public TrackContinuation(EventPipeline target, SolarEngineEvent event) {
            this.target = target;
            this.event = event;
        }

        @Override
        public void onComplete(ConcurrentHashMap dependencies) {
            if (this.event.getEventParams().isAllReady()) {
                this.event.setReady(true);
                this.target.onDispatch(this.event);
            }

        }
    }
}
