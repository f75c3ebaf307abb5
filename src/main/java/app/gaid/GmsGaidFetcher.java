/*
 * Fetches the advertising ID on a pooled background thread through AdIdFetcher, making up to
 * retryTimes attempts with a timeout that grows on each attempt. fetchAsync queues fetchGaid,
 * which stops at the first attempt that returns a non-empty ID. It then builds a GaidResult with
 * source "1" and its timing data and passes it to the callback; if no attempt succeeds, it reports
 * failure with an empty message.
 */
package app.gaid;

import android.content.Context;
import android.os.SystemClock;

import app.log.Logger;
import app.log.ThreadPools;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;

public class GmsGaidFetcher {

    /**
     * 上下文
     */
    public final Context context;
    /**
     * 最大获取次数
     */
    public final int retryTimes;
    /**
     * 获取超时时间（毫秒）
     */
    public long timeout;

    public GmsGaidFetcher(Context context, int retryTimes, long timeout) {
        this.context = context;
        this.retryTimes = retryTimes;
        this.timeout = timeout;
    }

    private void fetchGaid(GaidCallback callback) {
        Logger.debug("GaidUtil", "getGaidByGms start get GAID.");
        long getGaidStartTime = SystemClock.elapsedRealtime();
        int gaidCount = 0;
        String gaid = "";
        String attemptGaid = "";
        long getGaidTime = 0L;
        boolean isAdTrackingEnabled = false;
        for (int i = 1; i <= retryTimes; i++) {
            gaidCount = i;
            try {
                // 每次重试超时时间变大
                long timeout = this.timeout * i;
                Logger.debug("GaidUtil", "getGaidByGms 第" + i + "次获取 getGaidTimeout:" + timeout + " maxGetTimes:" + retryTimes);
                long attemptStartTime = SystemClock.elapsedRealtime();

                // Attempt i waits timeout*i: with 3000 ms and three attempts, the waits are 3000,
                // 6000, then 9000 ms.
                AdIdFetcher.AdIdInfo gaidResult = AdIdFetcher.fetch(context, timeout);
                // The tracking flag comes from the latest attempt that returned, even if that
                // attempt's ID was empty.
                isAdTrackingEnabled = !gaidResult.isAdTrackingLimited();

                attemptGaid = gaidResult.getGaid();
                if (ValueUtils.isNotEmpty(attemptGaid)) {
                    // fetchTime covers only the successful attempt, while costTime later spans all
                    // attempts, including failed ones.
                    getGaidTime = SystemClock.elapsedRealtime() - attemptStartTime;
                    gaid = attemptGaid;
                    Logger.debug("GaidUtil", "getGaidByGms 第" + i + "次获取 获取完成 获取时间:" + getGaidTime + " gaid:" + gaid);

                    break;
                }
            } catch (Exception e) {
                // An exception ends only the current attempt; it is logged and reported through
                // LogEventBuilder, and the loop moves on to the next attempt.
                Logger.debugWithThrowable("GaidUtil", "getGaidByGms err", e);
                LogEventBuilder.create(20020).putString("record_msg", e.toString()).putString("function_name", "getGaidByGms").report();
            }
        }

        if (ValueUtils.isNotEmpty(gaid)) {
            int getGaidType = 1; // 1. GMS SDK

            GaidResult gaidResult = new GaidResult();
            gaidResult.gaid = gaid;
            gaidResult.adTrackingState = (isAdTrackingEnabled ? "open" : "close");
            gaidResult.adTrackingEnabled = isAdTrackingEnabled; // 是否启用用户跟踪
            gaidResult.costTime = SystemClock.elapsedRealtime() - getGaidStartTime;
            gaidResult.fetchTime = getGaidTime;
            gaidResult.times = gaidCount;
            gaidResult.source = getGaidType + "";
            if (ValueUtils.isNotNull(callback)) {
                callback.onSuccess(gaidResult);
            }
        } else {
            if (ValueUtils.isNotNull(callback)) {
                // Failure carries an empty message, including the case where retryTimes is zero or
                // less and no attempt runs.
                callback.onFailure("");
            }
        }
    }

    public void fetchAsync(final GaidCallback callback) {
        ThreadPools.executeCommon(new Runnable() {
            @Override
            public void run() {
                fetchGaid(callback);
            }
        });
    }
}
