/*
 * Obtains the device GAID and its ad-tracking limit state, caching both in memory and in
 * SharedPreferenceManager storage and sending the id to the web layer through
 * NativeInteractiveH5Util. fetchGaid first checks SdkContext's privacy gate, then reuses an
 * in-memory or stored id, and only otherwise starts a GaidUtil lookup guarded by a TimerManager
 * deadline. Each early return notifies the event dispatcher of both "gaid_first_call" and "gaid".
 * The lookup notifies only "gaid", once a callback settles it or its timer fires. Callbacks, the
 * timeout and setGaid append tokens to stateRecord so the sequence of events can be reported
 * later.
 */
package app.gaid;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

import ad.tracking.LogEventBuilder;
import ad.tracking.SdkContext;
import app.log.Logger;
import app.log.ValueUtils;
import app.settings.SettingManager;
import app.jsbridge.NativeInteractiveH5Util;

public class GaidManager {

    /**
     * Current id; empty until set, loaded from storage or taken from a valid lookup result.
     */
    public volatile String gaid;
    /**
     * Limit state paired with gaid; several paths default it to "close" whenever an id exists but
     * no state does.
     */
    public volatile String gaidLimitState;
    // Trace of the fetch steps, e.g. "g:1_f_t"
    public String stateRecord = "";
    /**
     * Attempt count reported by the last settled lookup, also persisted under "gaid_retry_time".
     */
    public volatile int retryTime = 0;
    /**
     * Cost time reported by the last settled lookup, also persisted under "gaid_get_duration".
     */
    public volatile long duration = 0L;
    /**
     * Non-null success callbacks received for the current request; reset before each lookup.
     */
    public int getTimes = 0;
    /**
     * Failure callbacks received for the current request; reset before each lookup.
     */
    public int failCount = 0;
    /**
     * Identity of the latest lookup; it keys the timer and lets callbacks from older lookups
     * detect that they are stale.
     */
    public String requestId;

    /**
     * Adds "f" for a failed lookup, prefixed with "_" unless the trace is still empty, so the
     * first token never has a leading separator.
     */
    private void appendFetchFlag()
    {
        String separator = "";
        if(!TextUtils.isEmpty(stateRecord))
        {
            separator = "_";
        }
        stateRecord += separator + "f";
    }

    /**
     * Adds "e:1" or "e:0" for an id pushed in through setGaid, depending on isValidGaid.
     */
    private void appendValidFlag(String gaid )
    {
        int validFlag = 0;
        if(isValidGaid(gaid))
        {
            validFlag = 1;
        }
        String separator = "";
        if(!TextUtils.isEmpty(stateRecord))
        {
            separator = "_";
        }
        stateRecord += separator + "e:" + String.valueOf(validFlag);
    }

    /**
     * Adds "g:" or "a:" plus 1 or 0 for validity, choosing the prefix by gaidInfo.source being "1"
     * or "2"; any other source leaves the trace unchanged.
     */
    private void appendResultState(GaidResult gaidInfo)
    {
        int validFlag = 0;
        if(isValidGaid(gaidInfo.gaid))
        {
            validFlag = 1;
        }
        String separator = "";
        if(!TextUtils.isEmpty(stateRecord))
        {
            separator = "_";
        }
        if(gaidInfo.source.equals("1"))
        {
            stateRecord += separator + "g:" + String.valueOf(validFlag);
        }
        else if(gaidInfo.source.equals("2"))
        {
            stateRecord += separator + "a:" + String.valueOf(validFlag);
        }
    }

    private void appendTimeoutFlag()
    {
        String separator = "";
        if(!TextUtils.isEmpty(stateRecord))
        {
            separator = "_";
        }
        stateRecord += separator + "t";
    }

    // A GAID made only of zeros and dashes counts as invalid
    private boolean isValidGaid(String gaid)
    {
        if(gaid == null)
        {
            return false;
        }
        // Whitespace is trimmed first so it never counts as content; for example " 0000-0000 "
        // becomes "" and is rejected, while "0a-00" leaves "a" and passes.
        gaid = gaid.trim();
        gaid = gaid.replace("-", "");
        gaid = gaid.replace("0", "");
        if(TextUtils.isEmpty(gaid))
        {
            return false;
        }
        return true;
    }

    /**
     * Null or empty ids are ignored, leaving state and trace untouched. Otherwise the id is
     * treated as unrestricted ("close"), traced with an e: token and sent to the web layer. It is
     * persisted only while ad tracking is enabled.
     */
    public void setGaid(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            this.gaid = gaid;
            this.gaidLimitState = "close";
            appendValidFlag(gaid);

            if(!TextUtils.isEmpty(gaid)) {
                NativeInteractiveH5Util.sendToJs("_gaid", gaid);
            }

            if (SharedPreferenceManager.getInstance().isAdTrackingEnabled()) {
                if (!TextUtils.isEmpty(this.gaid)) {
                    SharedPreferenceManager.getInstance().putString("adid", this.gaid);
                    SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", this.gaidLimitState);
                }
            }
        }
    }

    /**
     * Returns "" while ids may not be reported, without touching any field; otherwise it prefers
     * the cached state.
     */
    public String getGaidLimitStatus() {
        if (SdkContext.getInstance().canReportIds()) {
            if (!TextUtils.isEmpty(this.gaidLimitState)) {
                return this.gaidLimitState;
            } else {
               if(!TextUtils.isEmpty(this.gaid))
               {
                   // An id without a state means unrestricted, and that default is written to
                   // storage so later loads see it.
                   this.gaidLimitState = "close";
                   SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", this.gaidLimitState);
                   return this.gaidLimitState;
               }
               else
               {
                   // With no id in memory, the stored state is cached and returned as is, which
                   // may be null.
                   this.gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
                   return this.gaidLimitState;
               }
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "" while ids may not be reported; otherwise it returns the in-memory id, filling in
     * a missing limit state first.
     */
    public String getGaidSafe() {
        if (SdkContext.getInstance().canReportIds()) {
            if (!TextUtils.isEmpty(this.gaid)) {
                if (TextUtils.isEmpty(this.gaidLimitState)) {
                    this.gaidLimitState = "close";
                    SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", this.gaidLimitState);
                }
                return this.gaid;
            } else {
                // The loaded id may be null. It is cached so later calls skip storage while it is
                // non-empty; the limit state is not set here.
                this.gaid = SharedPreferenceManager.getInstance().getString("adid", null);
                return this.gaid;
            }
        } else {
            return "";
        }
    }

    public String getStateRecord()
    {
        return this.stateRecord;
    }

    /**
     * A positive in-memory value wins; otherwise a positive stored value is cached and returned,
     * and anything else yields 0 without changing the field.
     */
    public Long getStoredDuration()
    {
        if(duration <= 0L)
        {
            long stored = SharedPreferenceManager.getInstance().getLong("gaid_get_duration", 0L);
            if(stored <= 0)
            {
                return 0L;
            }
            else
            {
                duration = stored;
            }
        }
        return duration;
    }

    /**
     * Same rule as getStoredDuration: a positive field wins, then a positive stored value is
     * cached, and otherwise 0 is returned.
     */
    public Integer getStoredRetryTime()
    {
        if(retryTime <= 0)
        {
            int stored = SharedPreferenceManager.getInstance().getInt("gaid_retry_time", 0);
            if(stored <= 0)
            {
                return 0;
            }
            else
            {
                retryTime = stored;
            }
        }
        return retryTime;
    }

    public void fetchGaid(Context context)
    {
        requestGaid(context);
    }

    private void requestGaid(Context context)
    {
        // When ids may not be reported, both dependencies are still released so that waiters do
        // not block on a lookup that never starts.
        if(SdkContext.getInstance().canReportIds() == false)
        {
            Logger.debug("GaidManager", "getGaid failed：GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp)");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
            return;
        }

        // An id already in memory forces the limit state to "close" and is written to storage
        // only when ad tracking is enabled.
        if (!TextUtils.isEmpty(this.gaid)) {
            this.gaidLimitState = "close";
            Logger.debug("GaidManager", "getGaid fro set gaid:" + this.gaid + " gaidLimitState:" + this.gaidLimitState);
            if (SharedPreferenceManager.getInstance().isAdTrackingEnabled()) {
                SharedPreferenceManager.getInstance().putString("adid", this.gaid);
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", this.gaidLimitState);
            }
            NativeInteractiveH5Util.sendToJs("_gaid", this.gaid);
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
            return;
        }

        // Memory was empty, so storage is tried next; a stored id with no state gets "close"
        // persisted beside it.
        this.gaid = SharedPreferenceManager.getInstance().getString("adid", null);
        this.gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
        if (!TextUtils.isEmpty(this.gaid)) {
            if (TextUtils.isEmpty(this.gaidLimitState)) {
                this.gaidLimitState = "close";
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", this.gaidLimitState);
            }
            NativeInteractiveH5Util.sendToJs("_gaid", this.gaid);
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
            return;
        }


        // The overall deadline in milliseconds is retries times per-try seconds; with both
        // defaults it is 3 * 3 * 1000 = 9000.
        int timeout = SettingManager.getInstance().getInt("gaidRetryTimes", 3)*SettingManager.getInstance().getInt("gaidTimeout", 3)*1000;

        // A still-open earlier request's timer is cancelled, as when a fetch ends, before a new id
        // replaces it.
        if(!TextUtils.isEmpty(this.requestId)) {
            SdkContext.getInstance().getTimerManager().cancelTask(this.requestId);
        }

        // The counters are per request; resetting them lets the first-result and first-failure
        // grace rules below apply afresh.
        this.getTimes = 0;
        this.failCount = 0;
        // Schedule the timeout handler for this request
        this.requestId = UUID.randomUUID().toString();
        // Captured in the callbacks so that a superseded lookup can recognise itself by comparing
        // against the current requestId.
        final String fetchRequestId = this.requestId;
        SdkContext.getInstance().getTimerManager().scheduleTask(this.requestId, timeout, (id)->{
            onGaidTimeout(id);
        });

        GaidUtil gaidUtil = new GaidUtil();
        gaidUtil.getGaid(context, new GaidCallback() {
            @Override
            public void onSuccess(GaidResult gaidInfo) {
                // Results from an older request are dropped so they cannot overwrite or finish the
                // current one.
                if (!fetchRequestId.equals(GaidManager.this.requestId)) {
                    return;
                }
                Logger.debug("GaidManager", "getGaid onGetSuccess gaidInfo: " +  (gaidInfo == null ? "null" : gaidInfo.gaid));
                // A null result is ignored without counting, so it neither settles the request nor
                // uses up the first-result grace.
                if (ValueUtils.isNull(gaidInfo)) {
                    return;
                } else {
                    GaidManager.this.getTimes = GaidManager.this.getTimes + 1;
                    GaidManager.this.appendResultState(gaidInfo);
                    boolean validGaid = GaidManager.this.isValidGaid(gaidInfo.gaid);
                    // An invalid first result without earlier failures waits for a further result
                    if (!validGaid && GaidManager.this.getTimes == 1 && GaidManager.this.failCount == 0) {
                        return;
                    } else {
                        // From here the request settles even on an invalid id. For example, after
                        // an invalid first result, a second invalid one (getTimes 2) finishes with
                        // gaid left as loaded from storage, which is empty at this point.
                        if (validGaid) {
                            GaidManager.this.gaid = gaidInfo.gaid;
                        }

                        // Timing, attempt count and state come from the result even when its id is
                        // invalid; the first two are persisted for getStoredDuration and
                        // getStoredRetryTime.
                        GaidManager.this.duration = gaidInfo.costTime;
                        GaidManager.this.retryTime = gaidInfo.times;
                        GaidManager.this.gaidLimitState = gaidInfo.adTrackingState;
                        SharedPreferenceManager.getInstance().putInt("gaid_retry_time", GaidManager.this.retryTime);
                        SharedPreferenceManager.getInstance().putLong("gaid_get_duration", GaidManager.this.duration);
                        // The id and state reach storage only when a usable id exists, and unlike
                        // setGaid this path does not check isAdTrackingEnabled.
                        if (ValueUtils.isNotEmpty(GaidManager.this.gaid)) {
                            if (TextUtils.isEmpty(GaidManager.this.gaidLimitState)) {
                                GaidManager.this.gaidLimitState = "close";
                            }

                            SharedPreferenceManager.getInstance().putString("adid", GaidManager.this.gaid);
                            SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", GaidManager.this.gaidLimitState);
                            NativeInteractiveH5Util.sendToJs("_gaid", GaidManager.this.gaid);
                        }

                        // Cancelling the timer stops onGaidTimeout from adding a "t" token and
                        // notifying a second time.
                        SdkContext.getInstance().getTimerManager().cancelTask(GaidManager.this.requestId);
                        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
                        LogEventBuilder.create(20028).putString("class_name", "GaidManager").putString("function_name", "GaidManager.initGaid.gaidUtil.getGaid()")
                                .putString("record_msg", "gaid get success").putString("gaid", gaidInfo.gaid)
                                .putString("gaid_limit_desc", gaidInfo.adTrackingState)
                                .putString("get_gaid_type", gaidInfo.source)
                                .putLong("all_duration", gaidInfo.costTime)
                                .putLong("currentTime_duration", gaidInfo.fetchTime)
                                .putInt("get_times", gaidInfo.times).report();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (!fetchRequestId.equals(GaidManager.this.requestId)) {
                    return;
                }
                ++GaidManager.this.failCount;
                GaidManager.this.appendFetchFlag();
                Logger.debug("GaidManager", "get gaid onGetFailed errMsg:" + errMsg);
                // The logged duration and retry figures are whatever the manager holds, which may
                // come from an earlier request.
                LogEventBuilder.create(20019).putString("record_msg", "duration:" + GaidManager.this.duration + " get_times:" + GaidManager.this.retryTime + " errMsg:" + errMsg).report();
                // The first failure before any counted result is tolerated (getTimes 0, failCount
                // 1), so the lookup keeps waiting. A second failure, or a failure after any
                // counted result, cancels the timer and releases "gaid".
                if (GaidManager.this.getTimes != 0 || GaidManager.this.failCount != 1) {
                    SdkContext.getInstance().getTimerManager().cancelTask(GaidManager.this.requestId);
                    SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
                }

            }
        });
    }

    /**
     * Runs when the deadline passes without the request settling: it records "t" and releases
     * "gaid" without changing the id, and it does not consult the id argument.
     */
    private void onGaidTimeout(String requestId)
    {
        appendTimeoutFlag();
        SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
    }
}
