package app.tracker;

import android.content.Context;

import app.gaid.GaidManager;

/**
 * Holds the SDK's GaidManager and starts the GAID fetch at the SDK's start.
 */
public class EventTracker {
    private GaidManager gaidManager;

    public synchronized GaidManager getGaidManager() {
        if (gaidManager == null) {
            gaidManager = new GaidManager();
        }
        return gaidManager;
    }

    public void init(Context context) {
        getGaidManager().fetchGaid(context);
    }
}
