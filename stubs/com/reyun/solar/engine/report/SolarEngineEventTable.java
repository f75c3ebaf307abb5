// Stands in for the SolarEngine SDK's queued-event row (com.reyun.solar.engine.report.SolarEngineEventTable): an event with its process and report count, and the event table's SQL.
package com.reyun.solar.engine.report;

import ad.tracking.SolarEngineEvent;

public class SolarEngineEventTable {
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS %s (event_id TEXT PRIMARY KEY, name TEXT, "
            + "session_id TEXT, log_count INTEGER, app_key TEXT, time_stamp INTEGER, property TEXT, event_property TEXT, "
            + "custom_property TEXT, priority INTEGER, process_name TEXT, is_ready INTEGER, report_count INTEGER, "
            + "status INTEGER, tracker INTEGER, report_type INTEGER)";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";

    private final SolarEngineEvent event;
    private final String processName;
    private int reportCount;

    public SolarEngineEventTable(SolarEngineEvent event, String processName, int reportCount) {
        this.event = event;
        this.processName = processName;
        this.reportCount = reportCount;
    }

    public SolarEngineEvent getEvent() { return event; }
    public String getEventID() { return event.getEventId(); }
    public String getSessionID() { return event.getSessionId(); }
    /** The event's daily log count, which the log_count column holds. */
    public int getLogCount() { return event.getReportStatus(); }
    public int getPriority() { return event.getPriority(); }
    public String getProcessName() { return processName; }
    public boolean isReady() { return event.isReady(); }
    public int getStatus() { return event.getStatus(); }
    public void setStatus(int status) { event.setStatus(status); }
    public int getReportCount() { return reportCount; }
    public void setReportCount(int reportCount) { this.reportCount = reportCount; }
}
