/*
 * Wraps a list of SolarEngineEventTable rows given at construction, readable through the public
 * field or getItems.
 */
package app.report;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import java.util.List;

public class EventList {
    public final List<SolarEngineEventTable> items;

    public EventList(List<SolarEngineEventTable> items) {
        this.items = items;
    }

    public List<SolarEngineEventTable> getItems() {
        return items;
    }
}
