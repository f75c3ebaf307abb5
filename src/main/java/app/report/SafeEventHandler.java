/*
 * Forwards each event callback to an EventProcessor, and ignores the call when the processor is
 * null.
 */
package app.report;

import ad.tracking.SolarEngineEvent;

public class SafeEventHandler implements EventCallback {

    /**
     * The field is final, so a handler built with a null processor ignores every event for its
     * whole lifetime.
     */
    public final EventProcessor processor;

    public SafeEventHandler(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void dispatchEvent(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.dispatchEvent(event);
    }

    @Override
    public void storeEvent(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.storeEvent(event);
    }

    @Override
    public void updateEvent(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.updateEvent(event);
    }

}
