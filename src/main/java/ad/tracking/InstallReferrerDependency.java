/*
 * A dependency whose applyTo copies the meta install referrer JSON from InstallReferrerManager
 * into an event's SDK properties.
 */
package ad.tracking;

import android.text.TextUtils;

import app.installreferrer.InstallReferrerManager;
import app.log.Logger;

import org.json.JSONObject;

/**
 * Install Referrer依赖实现
 */
public class InstallReferrerDependency extends BaseDependency {
    public InstallReferrerDependency(String dependencyName, String dependencyTarget, boolean isReady) {
        super(dependencyName, dependencyTarget, isReady);
    }

    public InstallReferrerDependency(String dependencyName, boolean isReady) {
        super(dependencyName, isReady);
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        try {
            InstallReferrerManager manager = InstallReferrerManager.getInstance();

            // The tested string is a non-empty literal, so this branch always runs; the property
            // is added only when the manager returns data.
            if (!TextUtils.isEmpty("_meta_install_referrer")) {
                JSONObject metaReferrerData = manager.getMetaReferrer();
                if (metaReferrerData != null) {
                    event.putSdkProperty("_meta_install_referrer", metaReferrerData);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the event is left without the property.
            Logger.error("mateInstallReferrer", "DependencyMetaInstallReferrer Exception : " , e);
        }
    }
}
