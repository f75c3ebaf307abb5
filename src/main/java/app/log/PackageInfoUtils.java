package app.log;

import android.content.Context;
import android.os.Process;

import com.reyun.solar.engine.utils.SolarEngineUtils;

/**
 * Package facts: the current process's name as a key, and the time the app was first installed.
 */
public abstract class PackageInfoUtils {

    public static String getProcessKey(Context context) {
        return SolarEngineUtils.pqpqpqpgqp(SolarEngineUtils.qqqgggpggqggpg(context), Process.myPid(), context.getPackageName());
    }

    /**
     * 0 when the package cannot be read.
     */
    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            Logger.error("PackageInfoUtils", "getFirstInstallTime error", e);
            return 0L;
        }
    }
}
