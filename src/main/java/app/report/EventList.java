package app.report;

import java.util.List;

public class EventList {
    public final List items;

    public EventList(List items) {
        // Keeps the caller's list reference; later changes to it show through.
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
