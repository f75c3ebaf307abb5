/*
 * Decides when tracked events are uploaded, runs the upload and records its outcome. Events come
 * in through noticeEvent and updateEvent, and checkAndReport lets one through only when it is
 * waiting (status 1), ready and not yet sent, and also flushed, non-stored, high priority, or the
 * stored batch is full. reportEvent then either wraps that single event or draws up to 100 stored
 * rows from eventCache, marks them status 2 and records their ids in sentEventIds, and sends them
 * on the trackManager executor. A TrackHandler on its own HandlerThread receives messages 1000 to
 * 1003, posted from start and the lifecycle methods. ReportCallback clears the in-flight ids and
 * persists success or failure.
 */
package app.report;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import app.log.Logger;
import app.log.NetworkManager;

import ad.tracking.BaseDependency;
import ad.tracking.DependencyProxy;
import ad.tracking.SolarEngineEvent;
import ad.tracking.SdkContext;
import ad.tracking.SolarEngineTracker2;

public class ReportManager2 {
    /**
     * Two minutes in milliseconds, used as the delay for message 1002 in start, scheduleRetryTimer
     * and onAppForeground.
     */
    private final int retryTimeout = 120 * 1000;

    private final TrackHandler handler;
    private final EventDatabaseManager eventCache;

    /**
     * Ids of events announced with status 0; updateEvent removes an id when that event reaches
     * status 1, so a stored event is counted into pendingCount only once.
     */
    private final CopyOnWriteArrayList<String> pendingEventIds = new CopyOnWriteArrayList<>();
    /**
     * Ids currently being uploaded: added in reportEvent and removed by ReportCallback on success
     * or failure; isAlreadyReporting checks it so an in-flight event is not sent twice.
     */
    private final CopyOnWriteArrayList<String> sentEventIds = new CopyOnWriteArrayList<>();
    /**
     * Number of stored events that are waiting for upload; isFull compares it with maxReportSize.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Written by the lifecycle methods and read in reportEvent and scheduleRetryTimer, possibly on
     * other threads. While it is true, the 1001 and 1002 messages are not re-posted.
     */
    private volatile boolean isInBackground = false;

    private final int maxReportSize;
    private final int reportInterval;
    private final int maxRetryCount;
    private final TrackManager trackManager;


    /**
     * Takes the batch threshold from getMaxRetries, the report interval from getTimeoutMillis and
     * the retry ceiling from config.maxRetries, then starts a HandlerThread for this instance
     * whose looper backs the handler.
     */
    public ReportManager2(TrackManager trackManager) {

        eventCache = trackManager.getStorageEngine();

        maxReportSize = trackManager.getMaxRetries();
        reportInterval = trackManager.getTimeoutMillis();
        maxRetryCount = trackManager.getConfig().maxRetries;
        this.trackManager = trackManager;
        HandlerThread trackThread = new HandlerThread("ReportManager");
        trackThread.start();
        handler = new TrackHandler(trackThread.getLooper(), this);
    }


    /**
     * For example, with maxReportSize 10, pendingCount reaching 10 makes checkAndReport send a
     * stored batch.
     */
    private boolean isFull() {
        return pendingCount.get() >= maxReportSize;
    }

    public static boolean isTracked(SolarEngineEvent event) {
        return event != null && event.isSent();
    }

    public static boolean isReady(SolarEngineEvent event) {
       //默认未设置的就是已经准备好的
        return event == null || event.isReady();
    }

    private boolean isHighPriority(SolarEngineEvent event) {
        return event != null && event.getPriority() == 3;
    }

    public static boolean isNotStorage(SolarEngineEvent event){
        return event == null || !event.isStorage();
    }


    /**
     * Status 1 marks an event waiting for upload; a null event counts as waiting.
     */
    public static boolean isWaiting(SolarEngineEvent event){
        return event == null || event.getStatus() == 1;
    }

    /**
     * A null event or an empty id gives false, so batch requests made with null are never blocked
     * here.
     */
    private synchronized boolean isAlreadyReporting(SolarEngineEvent event) {
        if (event == null) {
            return false;
        }
        String eventId = event.getEventId();
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        return  event.getStatus() == 2 || sentEventIds.contains(eventId);
    }

    /**
     * currentSize is only logged; the decision reads pendingCount through isFull. For example, a
     * stored, ready, status-1 event of normal priority at 4 of 10 is held back, and at 10 of 10 it
     * triggers a batch.
     */
    private synchronized void checkAndReport(SolarEngineEvent event, int currentSize, boolean isFlush) {
        boolean isFull = isFull();
        boolean isHighPriority = isHighPriority(event);
        boolean isReady = isReady(event);
        boolean isNotStorage = isNotStorage(event);
        boolean isTracked = isTracked(event);
        boolean isWaiting = isWaiting(event);
        String eventName = event == null ? "null" : event.getEventName();
        String status = event == null ? "null" : String.valueOf(event.getStatus());
        String eventID = event == null ? "null" : event.getEventId();
        StringBuilder dependencyMsg = describeDependencies(event);
        Logger.debug("ReportManager", "checkAndReport " + "event name = " + eventName + " current = " + currentSize +
                        " checkCurrentSize = (" + currentSize + "/" + maxReportSize + ") isHighPriority = " + isHighPriority +
                        " isReady = " + isReady + " status = "  + status + " eventID = " + eventID +
                        " isTracked = " + isTracked + " isWaiting = " + isWaiting + " isNotStorage = " + isNotStorage +
                        " isFlush = " + isFlush + " isReadyMessage = \n" + dependencyMsg);
        if ((isFlush || isNotStorage || isFull || isHighPriority) &&
                isWaiting && isReady && !isTracked) {
            // The event itself is passed only for flush, non-stored or priority-3 events; a merely
            // full batch passes null so reportEvent draws from storage.
            reportEvent(isFlush || isNotStorage || isHighPriority ? event : null);
        }
    }


    private synchronized void reportEvent(SolarEngineEvent event) {
        if(event != null){
            Logger.debug("ReportManager", "start report by event name = " + event.getEventName() + " id = "
                    + event.getEventId() + " limit = " + 100);
        }
        // Marking it sent before any check makes updateEvent ignore this event and isTracked block
        // it later, even if this attempt stops early.
        if (event != null) {
            event.setSent(true);
        }
        // Each attempt restarts the 1001 timer from a full reportInterval; in background the timer
        // stays cancelled.
        handler.removeMessages(1001);
        if (isInBackground) {
            Logger.debug("ReportManager", "is App In Background , report task !");
        } else {
            handler.sendEmptyMessageDelayed(1001, reportInterval);
        }

        if (isAlreadyReporting(event)) {
            Logger.debug("ReportManager", "report event break by already reporting, eventID = " + event.getEventId() + " eventName = " + event.getEventName());
            return;
        }

        if (!NetworkManager.isNetworkConnected(SdkContext.getInstance().getAppContext())) {
            Logger.debug("ReportManager", "report event is not allowed by 2G network or no connectivity network");
            return;
        }
        List<SolarEngineEventTable> events;
        // Stored events and batch requests (null) take up to 100 rows from eventCache. A
        // non-stored event becomes a single new row with report count 0 and the current process
        // name.
        if (event == null || event.isStorage()) {
            events = eventCache.getAvailableEvents(isAlreadyReporting(event) ? null : event, 100);
        } else {
            events = new ArrayList<>();
            if(!isAlreadyReporting(event)){
                events.add(new SolarEngineEventTable(event, SdkContext.getInstance().getProcessName(), 0));
            }
        }
        if (events == null || events.isEmpty()) {
            return;
        }
        // Each row gets its report count raised, status 2 and its id in sentEventIds before the
        // async send, so concurrent calls see it as already reporting.
        for (SolarEngineEventTable item : events) {
            SolarEngineEvent current = item.getEvent();
            if(current != null && TextUtils.equals(current.getEventName(), "_appInstall")){
                TrackerUtils.qgqqpppppqpqpppqq(current);
            }
            Logger.debug("ReportManager", "report event name = " + item.getEvent().getEventName() + " id = " + item.getEvent().getEventId() + " report count = " + item.getReportCount());
            item.setReportCount(item.getReportCount() + 1);
            item.getEvent().setStatus(2);
            sentEventIds.add(item.getEvent().getEventId());
        }
        // Persists the reporting state before the upload starts.
        eventCache.updateReportStateReporting(events);
        // Only stored batches reduce pendingCount, because non-stored events were never counted;
        // for example, 12 pending with 10 rows drawn leaves 2.
        if (event == null || event.isStorage()) {
            pendingCount.addAndGet(-events.size());
        }

        // Runs the network send on the executor, outside this synchronized method.
        trackManager.getAnimatorCompat().execute(() -> sendReport(events));
    }

    /**
     * Notifies the listener, then builds the body through the decorator. An empty body goes
     * straight to handleResult as a failure, so ids leave sentEventIds and stored rows are marked
     * for retry or dropped.
     */
    private void sendReport(List<SolarEngineEventTable> events) {
        trackManager.getListener().onEventReportStart(EventCursorUtils.extractEvents(events));
        ReportManager reportManager = new ReportManager();
        reportManager.setCallback(new ReportCallback(this));
        ReportDecorator decorator = trackManager.getDecorator();
        JSONArray eventsArray = decorator.decorateRequestBody(events);
        if (eventsArray == null || eventsArray.length() == 0) {
            Logger.debug("ReportManager", "report event body is empty");
            new ReportCallback(this).handleResult(new EventList(events));
            return;
        }
        reportManager.send(trackManager.getCacheSettings(), new EventList(events), decorator.buildExtraParams(events), decorator.buildCommonParams(events), eventsArray);
    }

    /**
     * Adds the stored count rather than setting it, so increments made before this runs are kept.
     */
    private void initPendingCount() {
        int pendingCount = eventCache.initReportManager();
        this.pendingCount.addAndGet(pendingCount);
        Logger.debug("ReportManager", "init report manager and current count is " + this.pendingCount.get());
    }

    /**
     * Gives each not-ready stored event a SolarEngineTracker2 that wraps its previous tracker,
     * then processes the event again.
     */
    private void restoreEvents() {
        List<SolarEngineEventTable> tables = eventCache.getNotReadyEvents();
        if (tables == null || tables.isEmpty()) {
            Logger.debug("ReportManager", "restore event table is empty");
            return;
        }
        for (SolarEngineEventTable item : tables) {
            Logger.debug("ReportManager", "restore event name = " + item.getEvent().getEventName() + " id = " + item.getEvent().getEventId() + " status = " + item.getEvent().getStatus() + " isReady = " + item.getEvent().isReady());
            SolarEngineEvent event = item.getEvent();
            event.setTracker(new SolarEngineTracker2(event.getTracker()));
            event.getTracker().process(event);
        }
    }

    /**
     * Builds a log text with one tab-indented line per dependency (name and isReady), or a single
     * message when the event, proxy or map is missing.
     */
    public static StringBuilder describeDependencies(SolarEngineEvent event) {
        if (event == null) {
            return new StringBuilder("event is null");
        }
        DependencyProxy dependencyProxy = event.getEventParams();
        if (dependencyProxy == null) {
            return new StringBuilder("dependencyProxy is null");
        }
        StringBuilder builder = new StringBuilder();
        Map<String, BaseDependency> map = dependencyProxy.getDependencies();
        if (map == null || map.isEmpty()) {
            return builder.append("dependencies is null or empty");
        }
        for (Map.Entry<String, BaseDependency> item : map.entrySet()) {
            builder.append("\t").append("dependency name = ").append(item.getKey()).append(" isReady = ").append(item.getValue().isReady()).append("\n");
        }
        return builder;
    }


    /**
     * All four messages go to the same looper: 1000 and 1003 right away in that order, 1001 after
     * reportInterval, and 1002 after two minutes.
     */
    public void start() {
        Logger.debug("ReportManager", "start with timeout = " + reportInterval + " ms, maxReportEventSize = " + maxReportSize + ", maxRetryCount = " + maxRetryCount);
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(1003);
        handler.sendEmptyMessageDelayed(1001, reportInterval);
        handler.sendEmptyMessageDelayed(1002, retryTimeout);
    }


    /**
     * Null and already-sent events are ignored. Any other event is persisted, and only status 1
     * goes on to the report check.
     */
    public synchronized void updateEvent(SolarEngineEvent event) {
        if (event == null || event.isSent()) {
            return;
        }
        eventCache.updateEvent(event);
        String eventID = event.getEventId();
        if (event.getStatus() == 1) {
            int pendingSize = pendingCount.get();
            // remove returns true only if the id was pending, so for example pendingCount 3
            // becomes 4 once, when a stored status-0 event turns to status 1.
            if (pendingEventIds.remove(eventID) && event.isStorage()) {
                Logger.debug("ReportManager", "update event " + event.getEventName() + " remove eventID = " + eventID);
                pendingSize = pendingCount.incrementAndGet();
            }
            Logger.debug("ReportManager", "update event start check report");
            checkAndReport(event, pendingSize, false);

        }
    }

    public void restoreEventsAsync() {
        trackManager.getAnimatorCompat().execute(this::restoreEvents);
    }

    public void initAsync() {
        trackManager.getAnimatorCompat().execute(this::initPendingCount);
    }


    /**
     * 发送两分钟事件
     */
    public void scheduleRetryTimer() {
        // Invalid rows are deleted on the executor, and 1002 is re-posted unless in background,
        // which repeats this every two minutes in foreground.
        trackManager.getAnimatorCompat().execute(eventCache::deleteInvalidEvents);
        if (!isInBackground) {
            handler.sendEmptyMessageDelayed(1002, retryTimeout);
        }
    }

    /**
     * 通知出于待上报状态
     */
    public synchronized void addEventId(String eventID) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        Logger.debug("ReportManager", "notice eventID = " + eventID);
        if (pendingEventIds.contains(eventID)) {
            Logger.debug("ReportManager", "notice eventID = " + eventID + " and eventID is in list");
            return;
        }
        pendingEventIds.add(eventID);
    }

    /**
     * Passing null skips the checkAndReport conditions and requests a stored batch of up to 100
     * rows.
     */
    public void reportAllPending() {
        reportEvent(null);
    }


    /**
     * A status-0 event only joins pendingEventIds. Any other stored event is counted at once, and
     * then the report check runs.
     */
    public synchronized void noticeEvent(SolarEngineEvent event) {
        if (event == null) {
            return;
        }
        int pendingSize = pendingCount.get();
        if (event.getStatus() == 0) {
            pendingEventIds.add(event.getEventId());
        } else {
            if (event.isStorage()) {
                pendingSize = pendingCount.incrementAndGet();
            }
        }
        Logger.debug("ReportManager", "notice event start check report");
        checkAndReport(event, pendingSize, false);
    }


    /**
     * Restarts both timers from their full delays.
     */
    public void onAppForeground() {
        isInBackground = false;
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, reportInterval);
        handler.removeMessages(1002);
        handler.sendEmptyMessageDelayed(1002, retryTimeout);
    }

    /**
     * Cancels both timers; reportEvent and scheduleRetryTimer then do not re-post them until
     * foreground.
     */
    public void onAppBackground() {
        isInBackground = true;
        handler.removeMessages(1001);
        handler.removeMessages(1002);
    }


        /**
         * Receives the upload result. The listener is notified on the calling thread, and the
         * database updates run on the executor.
         */
        public static class ReportCallback implements EventCallback2 {
        private final ReportManager2 manager;

        public ReportCallback(ReportManager2 manager) {
            this.manager = manager;
        }

        private void markReported(EventList eventList) {
            manager.eventCache.updateReportStateSuccess(eventList.getItems());
        }

        /**
         * Non-stored rows only leave sentEventIds. For stored rows with maxRetryCount 3, report
         * count 4 sets status -1 and count 3 sets status 4 and adds one back to pendingCount.
         */
        private void handleResult(EventList eventList) {
            for (SolarEngineEventTable event : eventList.getItems()) {
                manager.sentEventIds.remove(event.getEvent().getEventId());
                if(!event.getEvent().isStorage()){
                    continue;
                }
                if (event.getReportCount() > manager.maxRetryCount) {
                    event.setStatus(-1);
                } else {
                    event.setStatus(4);
                    manager.pendingCount.incrementAndGet();
                }
            }
            manager.eventCache.updateReportStateFailed(eventList.getItems());
        }

        @Override
        public void onError(EventList eventList, int errorCode, String errorMsg) {
            Logger.debug("ReportManager", "report onFail size = " + eventList.getItems().size() + " ,errorCode = " + errorCode + " ,errorMsg = " + errorMsg);
            for (SolarEngineEventTable table : eventList.getItems()) {
                Logger.debug("ReportManager", "report Failed with eventName = " + table.getEvent().getEventName() + " , eventId = " + table.getEvent().getEventId() + " report count = " + table.getReportCount());
            }
            manager.trackManager.getListener().onEventReportEnd(EventCursorUtils.extractEvents(eventList.getItems()), 1, errorMsg);
            manager.trackManager.getAnimatorCompat().execute(() -> handleResult(eventList));
        }

        @Override
        public void onEvent(EventList eventList) {
            Logger.debug("ReportManager", "report onSuccess, events size = " + eventList.getItems().size());
            for (SolarEngineEventTable table : eventList.getItems()) {
                if(table != null && table.getEvent() != null){
                    Logger.debug("ReportManager", "report successfully with eventName = " + table.getEvent().getEventName() + " , eventId = " + table.getEvent().getEventId() + " report count = " + table.getReportCount());
                }
            }
            for (SolarEngineEventTable table : eventList.getItems()) {
                if(table != null && table.getEvent() != null){
                    manager.sentEventIds.remove(table.getEvent().getEventId());
                }
            }
            manager.trackManager.getListener().onEventReportEnd(EventCursorUtils.extractEvents(eventList.getItems()), 0, "success");
            manager.trackManager.getAnimatorCompat().execute(() -> markReported(eventList));
        }
    }
}
