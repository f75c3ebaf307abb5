/*
 * Hands a non-null event to its own tracker's pipeline, and drops it with an error log when event
 * reporting is disabled.
 */
package ad.tracking;

import app.log.Logger;

public class EventSender {

    public void send(SolarEngineEvent event) {
        if (event == null) return;
        if (!SdkContext.getInstance().isReportEventEnabled()) {
            Logger.errorLog("TrackManager", "Event tracking is disabled");
            return;
        }
        // 将事件管理的流程进行如下的流程处理
        event.getTracker().process(event);

    }
}
