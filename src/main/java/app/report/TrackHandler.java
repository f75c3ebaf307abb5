/*
 * Runs report-manager steps on the given Looper's thread, picking the step by message code: 1000
 * init, 1001 report pending, 1002 retry timer, 1003 restore events.
 */
package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TrackHandler extends Handler {

    public final ReportManager2 reportManager;

    public TrackHandler(Looper looper, ReportManager2 reportManager) {
        super(looper);
        this.reportManager = reportManager;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so posted callbacks and handleMessage still run; any other
        // code gets no further work.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1000:
                reportManager.initAsync();
                break;
            case 1001:
                reportManager.reportAllPending();
                break;
            case 1002:
                reportManager.scheduleRetryTimer();
                break;
            case 1003:
                reportManager.restoreEventsAsync();
                break;
        }
    }
}
