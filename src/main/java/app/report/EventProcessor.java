package app.report;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import app.log.Logger;

import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;

// 实现事件回调接口，处理事件状态变化
public class EventProcessor implements EventCallback {

    public final EventDatabaseManager database;
    public final ReportManager2 reportManager;

    public EventProcessor(EventDatabaseManager database, ReportManager2 reportManager) {
        this.database = database;
        this.reportManager = reportManager;
    }

    /**
     * Dispatch needs no action here.
     */
    @Override
    public void dispatchEvent(SolarEngineEvent event) {

    }

    /**
     * Only events marked for storage are written to the database, each with report count 0. The
     * notice goes out for every event. Exceptions are logged.
     */
    @Override
    public void storeEvent(SolarEngineEvent event) {
        try {
            SolarEngineEventTable eventTable = new SolarEngineEventTable(event, SdkContext.getInstance().getProcessName(), 0);
            if (event.isStorage()) {
                database.insertEvent(eventTable);
            }
            reportManager.noticeEvent(event);
        } catch (Exception e) {
            Logger.error("EventProcessor", "trackEvent error", e);
        }
    }

    /**
     * Updated events are passed straight to the report manager. Exceptions are not caught here.
     */
    @Override
    public void updateEvent(SolarEngineEvent event) {
        reportManager.updateEvent(event);
    }

}
