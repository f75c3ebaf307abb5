/*
 * Routes partner events to adapters according to each event's reporting strategy and the app's
 * attribution result. initialize restores stored events into pendingEvents and calls
 * fetchAttribution, which either parses an available attribution and flushes the queue, or
 * registers a callback plus a four-second timeout; whichever resolves first sets attributedResult
 * and flushes. dispatchEvent parses the event's strategies and calls executeStrategy for each
 * partner. Conditional strategies queue the event while attributedResult is UNDEFINED, and
 * flushPendingEvents later replays the queue through dispatchEvent. The queue is guarded by its
 * own monitor and saved through EventStorage after changes, while attribution updates happen under
 * this object's lock.
 */
package app.solar;

import android.content.Context;
import android.util.Pair;

import com.reyun.solar.engine.AdType;
import com.reyun.solar.engine.partner.AttributedResult;
import com.reyun.solar.engine.partner.PartnerEventType;
import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.partner.Strategy;

import adapter.EventAdapter;
import adapter.SolarEngineAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

import app.log.LogStubs;

import ad.tracking.AttributionManager;

import ad.tracking.SdkContext;

import sdk.config.SolarEngine;

public class SolarEnginePartnerManager {

    private static final String TAG = "SolarEnginePartnerManager";
    /**
     * Set only after initialize completes without an exception, so a failed call leaves it false
     * and a later call runs the whole setup again.
     */
    public boolean initialized = false;
    /**
     * Shared by all instances; executeStrategy and dispatchEvent look adapters up here by partner,
     * and a missing key yields a null adapter that dispatchToAdapter logs and skips.
     */
    public static final Map<PartnerSDK, EventAdapter> partners = new HashMap<>();
    /**
     * FIFO queue of events held back until attribution resolves; every access synchronizes on this
     * list, and its contents are written to storage through EventStorage after changes.
     */
    public final List<JSONObject> pendingEvents = new LinkedList<>();
    /**
     * UNDEFINED means attribution is still pending; conditional strategies queue events for as
     * long as it holds that value.
     */
    public AttributedResult attributedResult = AttributedResult.UNDEFINED;
    /**
     * Held weakly so the manager does not keep the Context alive; get() may return null, and that
     * value is passed straight to EventStorage.
     */
    public WeakReference<Context> contextRef;
    public static SolarEnginePartnerManager instance;

    /**
     * Lazily creates the shared instance; synchronized on the class so concurrent first calls
     * create only one.
     */
    public static synchronized SolarEnginePartnerManager getInstance() {
        if (instance == null) {
            instance = new SolarEnginePartnerManager();
        }
        return instance;
    }

    public void initialize(Context context, List<PartnerSDK> partnerList) {
        if (initialized) {
            Logger.debug(TAG, "PartnerSDKs  has been initialized, should not initialize again");
            return;
        }

        try {
            contextRef = new WeakReference<>(context);

            // Stored events replace whatever is in the queue, so events saved by an earlier run
            // are replayed once attribution resolves.
            List<JSONObject> loadedEvents = EventStorage.loadEvents(context);
            synchronized (pendingEvents) {
                pendingEvents.clear();
                pendingEvents.addAll(loadedEvents);
            }

            // Runs before initPartners, so if attribution is already available the restored queue
            // is flushed here, before partner setup.
            fetchAttribution();
            initPartners(context, partnerList);
            initialized = true;
        } catch (Exception e) {
            Logger.error(TAG, "initialize PartnerSDKs", e);
        }
    }

    private void initPartners(Context context, List<PartnerSDK> partnerList) {
        for (PartnerSDK item : partnerList) {
            PartnerSDK.getPartnerInfo(item);
            // any partner in the list aborts initialization; initialize() logs the failure
            throw new NullPointerException();
        }
    }

    /**
     * Maps channel_id to a result: "514" gives BYTEDANCE_RANGERS_APP_LOG, "-1" gives NORMAL, any
     * other value gives OTHER, and a missing key or null input gives UNDEFINED. With UNDEFINED the
     * following flush re-queues every conditional event instead of delivering it.
     */
    private void parseAttribution(JSONObject attribution) {
        String debugMsg;
        if (attribution == null) {
            attributedResult = AttributedResult.UNDEFINED;
            debugMsg = "_parse AttributeSDK,attribution is null";
        } else {
            AttributedResult result;
            if (attribution.has("channel_id")) {
                String channelId = attribution.optString("channel_id");
                Logger.debug(TAG, "_parse AttributeSDK,channel_id: " + channelId);
                if (Objects.equals(channelId, "514")) {
                    result = AttributedResult.BYTEDANCE_RANGERS_APP_LOG;
                } else {
                    result = Objects.equals(channelId, "-1") ? AttributedResult.NORMAL : AttributedResult.OTHER;
                }
            } else {
                Logger.debug(TAG, "_parse AttributeSDK,channel_id not exist");
                result = AttributedResult.UNDEFINED;
            }

            attributedResult = result;
            debugMsg = "_parse AttributeSDK, attributedSDK: " + attributedResult;
        }

        Logger.debug(TAG, debugMsg);
    }

    /**
     * Dispatches every queued event, then removes those events from the queue and its stored copy.
     * The copy is taken under the lock so dispatch runs unlocked. An event with a missing or
     * non-integer type field is logged, skipped and still dropped afterwards.
     */
    private void flushPendingEvents() {
        List<JSONObject> cachedEvents;
        synchronized (getInstance().pendingEvents) {
            cachedEvents = new ArrayList<>(pendingEvents);
        }
        for (JSONObject eventData : cachedEvents) {
            try {
                dispatchEvent(PartnerEventType.fromInt(eventData.getInt("SolarEngine_EventTypeName")), eventData);
            } catch (JSONException e) {
                Logger.errorLog(TAG, "_serialize PendingEventData error: " + e);
            }
        }
        Logger.debug(TAG, "_handle PendingEventData, will delete cached event data.");
        synchronized (getInstance().pendingEvents) {
            // Removes only the first cachedEvents.size() entries, the ones just replayed, so
            // anything appended during dispatch survives; for example 3 cached events and a queue
            // now holding 5 leaves the last 2, as happens when conditional events are re-queued
            // because attribution is still UNDEFINED.
            pendingEvents.subList(0, Math.min(cachedEvents.size(), pendingEvents.size())).clear();
            // An empty queue is saved as null rather than as an empty list.
            EventStorage.saveEvents(contextRef.get(), pendingEvents.isEmpty() ? null : pendingEvents);
        }
    }

    /**
     * Unpacks properties_key and calls the adapter method chosen by the event type's ordinal.
     * Absent fields default to AdType.OTHER, an empty string or -1, and an absent
     * customProperties_key becomes an empty object. Without properties_key nothing is sent. A
     * field of the wrong JSON type throws, and the catch below logs it, so that adapter call is
     * skipped.
     */
    private void dispatchToAdapter(EventAdapter adapter, final PartnerEventType eventType, JSONObject eventData) {
        try {
            if (adapter == null) {
                Logger.errorLog(TAG, "dispatchAdapters, adapter is null");
                return;
            }
            Logger.debug(TAG, "eventType: " + eventType.toString() + " adapter: " + adapter);
            if (eventData.has("properties_key")) {
                JSONObject eventJSON = eventData.getJSONObject("properties_key");
                JSONObject customPropertiesJSON = eventData.has("customProperties_key") ? eventData.getJSONObject("customProperties_key") : new JSONObject();
                // Ordinals 0 to 8 each select one handler; any other ordinal falls to default and
                // sends nothing.
                switch (eventType.ordinal()) {
                    case 0:
                        adapter.onAdShow(
                                eventJSON.has("_ad_type") ? AdType.fromValue(eventJSON.getInt("_ad_type")) : AdType.OTHER,
                                eventJSON.has("_ad_position_type") ? eventJSON.getString("_ad_position_type") : "",
                                eventJSON.has("_ad_position") ? eventJSON.getString("_ad_position") : "",
                                customPropertiesJSON
                        );
                        break;
                    case 1:
                        adapter.onAdClick(
                                eventJSON.has("_ad_type") ? AdType.fromValue(eventJSON.getInt("_ad_type")) : AdType.OTHER,
                                eventJSON.has("_ad_position_type") ? eventJSON.getString("_ad_position_type") : "",
                                eventJSON.has("_ad_position") ? eventJSON.getString("_ad_position") : "",
                                customPropertiesJSON
                        );
                        break;
                    case 2:
                        adapter.onAdComplete(
                                eventJSON.has("_ad_type") ? AdType.fromValue(eventJSON.getInt("_ad_type")) : AdType.OTHER,
                                eventJSON.has("_ad_position_type") ? eventJSON.getString("_ad_position_type") : "",
                                eventJSON.has("_ad_position") ? eventJSON.getString("_ad_position") : "",
                                eventJSON.has("_result") ? eventJSON.getString("_result") : "",
                                customPropertiesJSON
                        );
                        break;
                    // Numeric upgrade fields default to -1 when absent, e.g. an event holding only
                    // _method yields onUpgrade(-1, -1, method, -1, custom).
                    case 3:
                        adapter.onUpgrade(
                                eventJSON.has("_before_upgrade") ? eventJSON.getInt("_before_upgrade") : -1,
                                eventJSON.has("_get_exp") ? eventJSON.getInt("_get_exp") : -1,
                                eventJSON.has("_method") ? eventJSON.getString("_method") : "",
                                eventJSON.has("_after_upgrade") ? eventJSON.getInt("_after_upgrade") : -1,
                                customPropertiesJSON
                        );
                        break;
                    case 4:
                        adapter.onEctypeStart(
                                eventJSON.has("_ectype_name") ? eventJSON.getString("_ectype_name") : "",
                                customPropertiesJSON
                        );
                        break;
                    case 5:
                        adapter.onEctypeEnd(
                                eventJSON.has("_ectype_name") ? eventJSON.getString("_ectype_name") : "",
                                eventJSON.has("_result") ? eventJSON.getString("_result") : "",
                                eventJSON.has("_duration") ? eventJSON.getInt("_duration") : -1,
                                customPropertiesJSON
                        );
                        break;
                    case 6:
                        adapter.onCoinSpend(
                                eventJSON.has("_coin_type") ? eventJSON.getString("_coin_type") : "",
                                eventJSON.has("_method") ? eventJSON.getString("_method") : "",
                                eventJSON.has("_coin_num") ? eventJSON.getInt("_coin_num") : -1,
                                customPropertiesJSON
                        );
                        break;
                    case 7:
                        adapter.onCoinGain(
                                eventJSON.has("_coin_type") ? eventJSON.getString("_coin_type") : "",
                                eventJSON.has("_method") ? eventJSON.getString("_method") : "",
                                eventJSON.has("_coin_num") ? eventJSON.getInt("_coin_num") : -1,
                                customPropertiesJSON
                        );
                        break;
                    case 8:
                        adapter.onLevelUp(
                                eventJSON.has("_level") ? eventJSON.getInt("_level") : -1,
                                eventJSON.has("_coin_type") ? eventJSON.getString("_coin_type") : "",
                                eventJSON.has("_coin_left") ? eventJSON.getInt("_coin_left") : -1,
                                customPropertiesJSON
                        );
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "_dispatchAdapters exception ", e);
        }
    }

    /**
     * Applies the event's per-partner strategies and returns early once a conditional strategy
     * holds the event back. An event without SolarEngine_reporting_strategy runs no strategy and
     * so reaches no partner adapter.
     */
    private void dispatchEvent(PartnerEventType eventType, JSONObject eventData) {
        try {
            Map<PartnerSDK, Boolean> strategies = new HashMap<>();
            boolean needToReportSE = true;
            if (eventData.has("SolarEngine_reporting_strategy")) {
                Map<PartnerSDK, Strategy> strategyMap = StrategyParser.parseStrategies(eventData.getString("SolarEngine_reporting_strategy"));
                // Conditional strategies run first, so an event that gets queued reaches no
                // partner until it is replayed.
                for (Map.Entry<PartnerSDK, Strategy> entry : strategyMap.entrySet()) {
                    // Ordinal 2 is the conditional strategy; this pass handles only those.
                    if (entry.getValue().ordinal() != 2) {
                        continue;
                    }
                    Pair<Boolean, Boolean> result = executeStrategy(entry.getKey(), entry.getValue(), eventType, eventData);
                    strategies.put(entry.getKey(), result.second);
                    // first is false only when the event was queued, so the remaining strategies,
                    // conditional and unconditional, are skipped now and the whole event runs
                    // again when the queue is replayed.
                    if (!result.first) {
                        return;
                    }
                }
                // Second pass covers the other strategies; HashMap iteration leaves their order,
                // like that of the first pass, unspecified.
                for (Map.Entry<PartnerSDK, Strategy> entry : strategyMap.entrySet()) {
                    if (entry.getValue().ordinal() == 2) {
                        continue;
                    }
                    Pair<Boolean, Boolean> result = executeStrategy(entry.getKey(), entry.getValue(), eventType, eventData);
                    strategies.put(entry.getKey(), result.second);
                    if (!result.first) {
                        needToReportSE = false;
                    }
                }
            } else {
                Logger.errorLog(TAG, "strategy_key not found in eventData");
            }

            if (!needToReportSE) {
                return;
            }

            LogStubs.ignoreFlaggedMessage(partners != null, "partnersMap is null");
            if (partners == null) {
                Logger.debug(TAG, "partnersMap is null");
                return;
            }
            SolarEngineAdapter solarEngineAdapter = (SolarEngineAdapter) partners.get(PartnerSDK.SOLAR_ENGINE);
            Logger.errorLog(TAG, "SolarEngine adapter is null");
        } catch (Exception e) {
            Logger.error(TAG, "_dispatchEvent exception : ", e);
        }
    }

    private void scheduleAttributionTimeout() {
        // 避免 attribution 打开后永远不回调导致用户事件永远不回传
        final long TIMEOUT_TIME = 4;
        // A fresh single-thread executor per call; shutdown right after scheduling still lets the
        // already delayed task run under the scheduled pool's default policy, and lets the thread
        // end afterwards.
        ScheduledExecutorService scheduledTask = Executors.newSingleThreadScheduledExecutor();
        scheduledTask.schedule(this::onAttributionTimeout, TIMEOUT_TIME, TimeUnit.SECONDS);
        scheduledTask.shutdown();
    }

    /**
     * Each call adds a new callback; onSuccess re-reads attribution through fetchAttribution,
     * which registers another callback and timeout if the value is still null.
     */
    private void registerAttributionListener() {
        SdkContext.getInstance().getAttributionManager().addCallbackOrNotify(new AttributionManager.AttributionCallback() {
            // 拿到 attribution 结果回调
            @Override
            public void onSuccess(JSONObject attribution) {
                Logger.debug(TAG, "onAttributionSuccess");
                fetchAttribution();
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure resolves attribution as OTHER under this object's lock, the same one
                // fetchAttribution and onAttributionTimeout hold, so conditional events are then
                // reported only to SE.
                synchronized (SolarEnginePartnerManager.this) {
                    attributedResult = AttributedResult.OTHER;
                    flushPendingEvents();
                }
                Logger.debug(TAG, "onAttributionFail, errorCode: " + errorCode);
            }
        });
    }

    /**
     * Returns a pair: first says whether dispatchEvent may go on, false only when the event was
     * queued; second says whether the partner adapter was called. Ordinal 0 dispatches to the
     * adapter, ordinal 1 does not, and ordinal 2 depends on attributedResult; an unmatched case or
     * an exception yields (true, false).
     */
    private Pair<Boolean, Boolean> executeStrategy(PartnerSDK partner, Strategy strategy, PartnerEventType eventType, JSONObject eventData) {
        try {
            AttributedResult currentResult = getInstance().attributedResult;
            switch (strategy.ordinal()) {
                case 0:
                    Logger.debug(TAG, "Event reported to " + eventType + " with ALL strategy.");
                    dispatchToAdapter(partners.get(partner), eventType, eventData);
                    return new Pair<>(true, true); // 上报SE，上报三方SDK

                case 1:
                    return new Pair<>(true, false); // 上报SE，不上报三方SDK

                case 2:
                    Logger.debug(TAG, "Event conditionally reported to " + eventType);
                    // While attribution is pending the event is appended and the whole queue saved
                    // again, to be replayed by flushPendingEvents once a result arrives.
                    if (currentResult == AttributedResult.UNDEFINED) {
                        Logger.debug(TAG, "Attribution result not available yet, adding event to pending queue");
                        synchronized (getInstance().pendingEvents) {
                            getInstance().pendingEvents.add(eventData);
                            EventStorage.saveEvents(getInstance().contextRef.get(), getInstance().pendingEvents);
                        }
                        return new Pair<>(false, false); // 不上报SE，不上报三方SDK
                    } else if (currentResult == AttributedResult.UNKNOWN_TIMEOUT || currentResult == AttributedResult.NORMAL || currentResult == AttributedResult.OTHER) {
                        Logger.debug(TAG, "Not attributed to specified platform or timeout, reporting only to SE");
                        return new Pair<>(true, false); // 上报SE，不上报三方SDK
                    } else if (currentResult == AttributedResult.BYTEDANCE_RANGERS_APP_LOG && partner == PartnerSDK.BYTEDANCE_RANGERS_APP_LOG) {
                        Logger.debug(TAG, "Attributed to ByteDance, reporting to both SE and ByteDance");
                        dispatchToAdapter(partners.get(partner), eventType, eventData);
                        return new Pair<>(true, true); // 上报SE，上报三方SDK
                    } else if (currentResult == AttributedResult.DUMMY && partner == PartnerSDK.DUMMY) {
                        Logger.debug(TAG, "Attributed to Dummy, reporting to both SE and Dummy");
                        dispatchToAdapter(partners.get(partner), eventType, eventData);
                        return new Pair<>(true, true); // 上报SE，上报三方SDK
                    }
                    Logger.errorLog(TAG, "result is unknown");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "_executeStrategy exception : ", e);
        }
        return new Pair<>(true, false);
    }

    /**
     * Synchronized with fetchAttribution and the failure callback; it acts only while attribution
     * is still UNDEFINED, so a timeout firing after a result arrived changes nothing.
     */
    private synchronized void onAttributionTimeout() {
        Logger.debug(TAG, "ScheduledExecutorService timeout, current attributedResult: " + attributedResult);

        if (attributedResult == AttributedResult.UNDEFINED) {
            attributedResult = AttributedResult.UNKNOWN_TIMEOUT;
            Logger.debug(TAG, "ScheduledExecutorService AttributedSDK.UNKNOWN_TIMEOUT");
            flushPendingEvents();
        }
    }

    /**
     * Reads attribution from SolarEngine under this object's lock; on null it waits through a
     * callback and a timeout, otherwise it sets attributedResult and replays the queue.
     */
    private synchronized void fetchAttribution() {
        JSONObject attribution = SolarEngine.getInstance().getAttribution();
        // 直到去到不为 null 的 attribution 时才做轮询结束操作
        if (attribution == null) {
            registerAttributionListener();
            scheduleAttributionTimeout();
        } else {
            parseAttribution(attribution);
            flushPendingEvents();
        }
    }
}
