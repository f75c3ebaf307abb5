/*
 * Tracks user-set events. enrich marks the event ready, runs a TrackerUtils step with the app
 * context, and tags the event with _type "userset" and with _userset_type set to the event's own
 * name. Errors there are logged and the event is returned either way, while a null event returns
 * null.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.TrackerUtils;

import app.log.Logger;

public class UserSetTracker extends BaseEventTracker {

    @Override
    public SolarEngineEvent enrich(SolarEngineEvent event) {
        if (event == null) {
            return null;
        }
        event.setReady(true);

        try {
            TrackerUtils.pqpqpqpgqp(SdkContext.getInstance().getAppContext(), event);
            event.updateCustomProperty("_type", "userset");
            event.updateCustomProperty("_userset_type", event.getEventName());
        } catch (Exception e) {
            Logger.error("SolarEngineTracker", "trackEvent error", e);
        }

        return event;
    }

    @Override
    public int priority() {
        return 3;
    }
}
