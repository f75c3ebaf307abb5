/*
 * Copies install referrer details from the InstallReferrerManager singleton into an event's SDK
 * properties. Each value is read once up front and then written only if present: strings when
 * non-empty, timestamps when greater than zero, so a zero or negative timestamp counts as unknown.
 * The instant-app flag is written only when a referrer or an install version exists, so an event
 * without referrer data gets none of these keys.
 */
package ad.tracking;

import android.text.TextUtils;

import app.installreferrer.InstallReferrerManager;
import app.log.Logger;

public class GoogleInstallReferrerDependency extends BaseDependency {

    public GoogleInstallReferrerDependency(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public GoogleInstallReferrerDependency(String dependencyName, boolean isReady) {
        super(dependencyName, isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        try {
            InstallReferrerManager manager = InstallReferrerManager.getInstance();
            String referrer = manager.getInstallReferrer();
            // Timestamps are in seconds, and the client and server variants are kept under
            // separate keys.
            long clickTs = manager.getReferrerClickTimestampSeconds();
            long clickTsServer = manager.getReferrerClickTimestampServerSeconds();
            long installTs = manager.getInstallBeginTimestampSeconds();
            long installTsServer = manager.getInstallBeginTimestampServerSeconds();
            String installVersion = manager.getInstallVersion();
            boolean isInstant = manager.isGooglePlayInstant();

            if (!TextUtils.isEmpty(referrer)) {
                event.putSdkProperty("_install_referrer", referrer);
            }

            if (clickTs > 0) {
                event.putSdkProperty("_referrer_click_timestamp_seconds", clickTs);
            }

            if (clickTsServer > 0) {
                event.putSdkProperty("_referrer_click_timestamp_server_seconds", clickTsServer);
            }

            if (installTs > 0) {
                event.putSdkProperty("_install_begin_timestamp_seconds", installTs);
            }

            if (installTsServer > 0) {
                event.putSdkProperty("_install_begin_timestamp_server_seconds", installTsServer);
            }

            if (!TextUtils.isEmpty(installVersion)) {
                event.putSdkProperty("_install_version", installVersion);
            }

            // For example, a referrer of "abc" with an empty install version still writes
            // _google_play_instant, even when the flag is false.
            if (!TextUtils.isEmpty(installVersion) || !TextUtils.isEmpty(referrer)) {
                event.putSdkProperty("_google_play_instant", isInstant);
            }


        } catch (Exception e) {
            // A failure partway through keeps the properties already written and only logs the
            // error.
            Logger.error("GoogleInstallReferrer", "DependencyGoogleInstallReferrer Exception : ", e);
        }
    }

}
