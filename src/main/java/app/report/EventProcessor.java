package app.report;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import app.log.Logger;

import ad.tracking.SdkContext;
import ad.tracking.SolarEngineEvent;

// 实现事件回调接口，处理事件状态变化
public class EventProcessor implements EventCallback {

    public final EventDatabaseManager uploader;
    public final ReportManager2 storage;

    public EventProcessor(EventDatabaseManager uploader, ReportManager2 noticeManager) {
        this.uploader = uploader;
        this.storage = noticeManager;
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
                uploader.insertEvent(eventTable);
            }
            storage.noticeEvent(event);
        } catch (Exception e) {
            Logger.error("EventProcessor", "trackEvent error", e);
        }
    }

    /**
     * Updated events are passed straight to storage. Exceptions are not caught here.
     */
    @Override
    public void updateEvent(SolarEngineEvent event) {
        storage.updateEvent(event);
    }

}
