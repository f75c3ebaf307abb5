/*
 * Detects whether the package's first-install time has changed since the SDK last stored it. If it
 * has, the install is marked as not common and the stored install and deep-link state is cleared
 * so it can be handled again. checkSameInstall writes the shared preferences that getInstallType
 * and InstallManager.init later read; getInstallType only reads them.
 */
package ad.tracking;

import android.content.Context;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.PackageInfoUtils;
import app.log.Logger;

public class BackupManager {

    /**
     * Returns "1" while is_common_install is unset or true, and "2" once checkSameInstall has
     * stored false for it.
     */
    public static String getInstallType() {
        boolean isCommonInstall = SharedPreferenceManager.getInstance()
                .getBoolean("is_common_install", true);
        if (isCommonInstall) {
            return "1";
        } else {
            return "2";
        }
    }

    public void checkSameInstall(Context context) {
        long firstInstallTime = PackageInfoUtils.getFirstInstallTime(context);
        long cachedInstallTime = SharedPreferenceManager.getInstance().getLong("apk_install_time", 0L);
        long timeDifference = Math.abs(firstInstallTime - cachedInstallTime);
        // Times within 2000 ms count as the same install: 5000 and 3500 differ by 1500 and match,
        // while 5000 and 2500 differ by 2500 and do not.
        boolean isTimeSame = timeDifference <= 2000L;
        Logger.debug("BackupManager", "firstInstallTime:  " + firstInstallTime);
        Logger.debug("BackupManager", "cachedInstallTime: " + cachedInstallTime);
        Logger.debug("BackupManager", "Time difference: " + timeDifference + "ms, Tolerance: 2000ms, Is same install: " + isTimeSame);
        // With no first-install time, the check stops here after logging and stores nothing.
        if (firstInstallTime == 0) {
            return;
        }
        // No cached time means this check is running for the first time, so the current time is
        // saved and no reset happens.
        if (cachedInstallTime == 0) {
            SharedPreferenceManager.getInstance().putLong("apk_install_time", firstInstallTime);
            Logger.debug("BackupManager", "First installed, First start");
            return;
        }
        // A matching time only logs; nothing is written.
        if (isTimeSame) {
            boolean isCommonInstall = SharedPreferenceManager.getInstance()
                    .getBoolean("is_common_install", true);
            if (!isCommonInstall) {
                Logger.debug("BackupManager", "Not first installation, Not first start");
            } else {
                Logger.debug("BackupManager", "First installation, Not first start");
            }
        } else {
            SharedPreferenceManager.getInstance().putBoolean("is_common_install", false);
            SharedPreferenceManager.getInstance().putLong("apk_install_time", firstInstallTime);
            Logger.debug("BackupManager", "Not first installed, First start，reset data");
            // InstallManager.init creates the install event only while install_send and
            // install_track are false. It requests the deferred deep link only while
            // delay_deep_link_send is false, so clearing these flags allows both again.
            SharedPreferenceManager.getInstance().putBoolean("install_send", false);
            SharedPreferenceManager.getInstance().putBoolean("install_track", false);
            SharedPreferenceManager.getInstance().putBoolean("delay_deep_link_send", false);
            SharedPreferenceManager.getInstance().putInt("install_state", 0);
            SharedPreferenceManager.getInstance().putBoolean("is_refresh_install", false);
            SharedPreferenceManager.getInstance().remove("is_first_sdk_start");
            SharedPreferenceManager.getInstance().remove("baidu_campaign_id");
            SharedPreferenceManager.getInstance().remove("gdt_click_id");
            SharedPreferenceManager.getInstance().remove("appset_id");
        }
    }

}
