/*
 * Returns a per-day sequence number kept in SharedPreferences. The count rises by one on each call
 * and restarts at 1 when the locale-formatted date differs from the stored date. The method is
 * static synchronized, so calls within one process run one at a time on the class lock.
 */
package ad.tracking;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.Logger;

import java.util.Date;

public abstract class LogCounter {
    public synchronized static int nextLogCount() {
        long startTime = SystemClock.elapsedRealtime();
        // 获取当前的日期
        final Context appContext = SdkContext.getInstance().getAppContext();
        Date date = new Date();
        // The date string follows the device's locale date format, so a change of format between
        // calls also counts as a new day.
        String currentDate = DateFormat.getDateFormat(appContext).format(date);
        // 本地缓存的日期
        String cacheDate = SharedPreferenceManager.getInstance().getString("current_date", "");
        if (TextUtils.isEmpty(cacheDate)) {
            // 日期缓存为空，则初始化为currentDate
            Logger.debug("LogCounterManager", "Cache date is empty, initializing with current date: " + currentDate);
            SharedPreferenceManager.getInstance().putString("current_date", currentDate);
            // On the very first call the stored count is 0, so the result is 1.
            cacheDate = currentDate;
        }
        int logCount = SharedPreferenceManager.getInstance().getInt("log_count", 0);
        Logger.debug("LogCounterManager", "currentDate: " + currentDate + " cacheDate: " + cacheDate + " lastCount: " + (logCount));
        logCount ++;
        // 如果日期发生变化，则重置计数
        if (!TextUtils.equals(cacheDate, currentDate)) {
            logCount = 1;
            SharedPreferenceManager.getInstance().putString("current_date", currentDate);
            Logger.debug("LogCounterManager", "Date changed, reset log count to " + logCount + ". and update cacheDate.");
        }
        // 存储最新计数值
        SharedPreferenceManager.getInstance().putInt("log_count", logCount);
        Logger.debug("LogCounterManager", "Log count updated: " + logCount + " for date: " + currentDate + " in " + (SystemClock.elapsedRealtime() - startTime) + " ms");

        return logCount;
    }

}
