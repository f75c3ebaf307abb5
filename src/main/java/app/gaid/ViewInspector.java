/*
 * Looks up the Google advertising ID and whether ad tracking is allowed, then reports the result
 * through a GaidCallback. getGaid first checks that the AdvertisingIdClient class can be loaded,
 * then runs fetchGaidByAdvert on a common thread pool. That method calls fetchGaidInfo up to
 * maxTimes times, and each call runs readGaidInfo on a lazily created SerialScheduler and waits up
 * to a growing timeout. The first non-empty ID stops the loop and is passed to onSuccess with
 * timing and attempt data. Otherwise onFailure receives an empty string.
 */
package app.gaid;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.executor.SerialScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.log.ThreadPools;
import app.log.ValueUtils;

public class ViewInspector {
    public final int maxTimes;
    /**
     * Created on first use by double-checked locking, and volatile so that other threads see the
     * fully built scheduler. The lock is on the class, so creation is serialized across all
     * instances, but each instance keeps its own scheduler.
     */
    public volatile SerialScheduler scheduler = null;
    public long timeout;
    public final Context context;


    public ViewInspector(Context context, int maxTimes, long timeout) {
        this.context = context;
        this.maxTimes = maxTimes;
        this.timeout = timeout;
    }

    //判断是否包含advertClazz
    private boolean hasAdvertClass() {
        boolean result = false;
        try {
            // Touching the class literal makes the class load. If the ads library is absent, the
            // resulting Throwable is caught and false is returned.
            Class<?> temp = AdvertisingIdClient.class;
            result = true;
        } catch (Throwable e) {
        }
        return result;
    }

    //读取广告追踪限制
    private Boolean readAdTracking(Object advertisingIdInfo) {
        try {
            Boolean limitAdTracking = (Boolean)ReflectionUtil.invoke(advertisingIdInfo, "isLimitAdTrackingEnabled", null);
            if (limitAdTracking == null) {
                return null;
            } else {
                // The API reports whether tracking is limited, so the value is negated to mean
                // that tracking is enabled. Null means the flag could not be read.
                return !limitAdTracking;
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    //获取Gaid
    private String readGaid(Object advertisingIdInfo) {
        String id = null;
        try {
            id = (String)ReflectionUtil.invoke(advertisingIdInfo, "getId", null);
        } catch (Throwable e) {
            Logger.error("GaidUtil", "getPlayAdId error", e);
        }
        return id;
    }


    private void fetchGaidByAdvert(GaidCallback getGaidCallback) {
        long startTime = SystemClock.elapsedRealtime();
        String gaid = "";
        int getTimes = 0;
        // Keeps its default of true unless an attempt succeeds.
        boolean adTrackingEnabled = true;
        long costTime = 0;
        //遍历获取，每次超时时间按次数放大
        for (int i = 1; i <= this.maxTimes; i++) {
            getTimes = i;
            // The timeout is multiplied by the attempt number for this attempt only. For example,
            // starting at 1000 ms with maxTimes 3, the waits are 1000, 2000 and 3000 ms.
            long attemptTimeout = this.timeout * i;
            Logger.debug("GaidUtil", "getGaidByAdvert 第" + i + "次获取 getGaidTimeout:" + attemptTimeout + " maxGetTimes:" + this.maxTimes);

            long start = SystemClock.elapsedRealtime();
            GaidResult gaidInfo = fetchGaidInfo(this.context, attemptTimeout);
            // A timed-out or failed attempt returns null from runSyncWithTimeout, so the loop goes
            // on to the next, longer attempt.
            if(ValueUtils.isNotNull(gaidInfo) && ValueUtils.isNotEmpty(gaidInfo.gaid)){
                gaid = gaidInfo.gaid;
                adTrackingEnabled = gaidInfo.adTrackingEnabled;
                costTime = (SystemClock.elapsedRealtime() - start);
                Logger.debug("GaidUtil", "getGaidByAdvert 第" + i + "次获取 获取完成 获取时间:" + costTime +" gaid:" + gaid);
                break;
            }
        }

        if (ValueUtils.isNotEmpty(gaid)) {
            GaidResult res = new GaidResult();
            res.gaid = gaid;
            res.adTrackingState = (adTrackingEnabled ? "open" : "close");
            res.adTrackingEnabled = adTrackingEnabled;
            // Covers all attempts since startTime, while fetchTime covers only the successful one.
            // For example, if the first 1000 ms attempt times out and the second succeeds after
            // 300 ms, costTime is about 1300, fetchTime is 300 and times is 2.
            res.costTime = (SystemClock.elapsedRealtime() - startTime);
            res.fetchTime = costTime;
            res.times = getTimes;
            res.source = "2";
            if (ValueUtils.isNotNull(getGaidCallback)) {
                getGaidCallback.onSuccess(res);
            }
        } else if (ValueUtils.isNotNull(getGaidCallback)){
            getGaidCallback.onFailure("");
        }
    }

    private Object runSyncWithTimeout(Context context, Callable callable, long timeout) {
        if (scheduler == null) {
            synchronized (ViewInspector.class) {
                if(scheduler == null){
                    scheduler = new SerialScheduler("PlayAdIdLibrary", true);
                }
            }
        }

        Future future = scheduler.schedule(callable, 0L);
        try {
            // A timeout, interruption or exception thrown by the task is caught and logged, and
            // the method returns null.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.error("GaidUtil", "runSyncInPlayAdIdSchedulerWithTimeout error", e);
        }
        return null;
    }

    private GaidResult fetchGaidInfo(final Context context, final long timeout) {
        return (GaidResult) runSyncWithTimeout(context, () -> {
            return readGaidInfo(context);
        }, timeout);
    }

    private GaidResult readGaidInfo(Context context) {
        try {
            //通过反射获取 advertisingIdInfo
            Object advertisingIdInfo = ReflectionUtil.getAdvertisingIdInfo(context);
            if (advertisingIdInfo != null) {
                String gaid = readGaid(advertisingIdInfo);
                Boolean adTrackingEnabled = readAdTracking(advertisingIdInfo);
                if (ValueUtils.isNotEmpty(gaid)) {
                    GaidResult res = new GaidResult();
                    res.gaid = gaid;
                    // If the flag could not be read, the field keeps its default from GaidResult,
                    // and the state string on the next line is derived from that default.
                    if (adTrackingEnabled != null) {
                        res.adTrackingEnabled = adTrackingEnabled;
                    }
                    res.adTrackingState = res.adTrackingEnabled ? "open":"close";
                    return res;
                }
            }
        } catch (Exception e) {
            Logger.error("GaidUtil", "getGaidInfoWithTimeout error", e);
        }
        return null;
    }

    public void getGaid(GaidCallback getGaidCallback) {
        Logger.debug("GaidUtil", "getGaidByAdvert start get GAID.");
        boolean hasAdvertClass = hasAdvertClass();
        if (!hasAdvertClass) {
            // In this branch the callback runs on the caller's thread. In the other branch it runs
            // on a pool thread.
            if (getGaidCallback != null) {
                getGaidCallback.onFailure("no advertClazz");
            }
        } else {
            ThreadPools.executeCommon(() -> {
                fetchGaidByAdvert(getGaidCallback);
            });
        }
    }
}
