/*
 * Decides whether the current time lies inside a first-day window that is built on the first check
 * and reused afterwards. isFirstDay tries restoreInterval first and calls initFirstDayInterval
 * only when no bounds exist, returning true in that case. Once a check falls outside the window,
 * "is_frist_day" is passed false and enabled is cleared, so later calls return false without
 * reading the time.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class FirstDayTracker {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile FirstDayTracker instance;
    public long startTime;
    public long endTime;
    public boolean enabled = true;

    private boolean isInFirstDay() {
        long currentTime = System.currentTimeMillis();
        return currentTime >= startTime && currentTime <= endTime;
    }

    public static FirstDayTracker getInstance() {
        if (instance == null) {
            synchronized (FirstDayTracker.class) {
                if (instance == null) {
                    instance = new FirstDayTracker();
                }
            }
        }
        return instance;
    }

    private void initFirstDayInterval() {
        long now = System.currentTimeMillis();
        // start of the current hour
        long hourStart = now - now % 3600000L;
        // Example: at 10:37 the hour start is 10:00, so the window runs from 10:00 one day earlier
        // (minus 24 h) to 11:00 one day later (plus 25 h, 90000000 ms).
        long start = hourStart - 86400000L;
        long end = hourStart + 90000000L;

        this.startTime = start;
        this.endTime = end;

        SharedPreferenceManager spManager = SharedPreferenceManager.gqpqppqgppppqg();

        // Both bounds go under the keys that restoreInterval looks up.
        spManager.ggqqggpggqggq("first_day_start_time_interval", start);
        spManager.ggqqggpggqggq("first_day_end_time_interval", end);
    }

    public boolean consumeFlag(String key) {
        SharedPreferenceManager pm = SharedPreferenceManager.gqpqppqgppppqg();
        boolean result = pm.gggppgpggpqgppp(key, true);
        if(result){
            pm.qqpqppgppg(key, false);
        }
        return result;
    }

    public boolean isFirstDay(){
        if(!enabled){
            return false;
        }else {
            SharedPreferenceManager pm = SharedPreferenceManager.gqpqppqgppppqg();
            boolean result = pm.gggppgpggpqgppp("is_frist_day", true);
            if(!result){
                enabled = false;
                return false;
            }else {
                if(!restoreInterval()){
                    initFirstDayInterval();
                    return true;
                }else {
                    result = isInFirstDay();
                    if(!result){
                        pm.qqpqppgppg("is_frist_day", false);
                        enabled = false;
                    }
                    return result;
                }
            }
        }
    }

    public boolean restoreInterval() {
        // Nonzero fields mean the bounds are already loaded or created; stored bounds are looked
        // up only while both fields are zero.
        if(startTime != 0 || endTime != 0){
            return true;
        }else {
            SharedPreferenceManager spm = SharedPreferenceManager.gqpqppqgppppqg();
            long start = spm.pgpgpqqqggpggq("first_day_start_time_interval", 0L);
            long end = spm.pgpgpqqqggpggq("first_day_end_time_interval", 0L);

            this.startTime = start;
            this.endTime = end;

            // Both stored bounds must be nonzero; if only one is, the fields still keep it, so the
            // next call returns true from the first check.
            if (start != 0 && end != 0) {
                return true;
            }else {
                return false;
            }
        }
    }
}
