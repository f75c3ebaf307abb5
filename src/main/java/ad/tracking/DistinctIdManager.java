/*
 * Keeps the install's distinct id and its type, loading them from SharedPreferences and generating
 * them once when none is stored. The Android ID is used with type 1001 when available; otherwise a
 * random UUID plus the current millis is used, with type 1002. getDistinctId runs init() lazily
 * when the id is empty, but only once the SDK reports it is initialized.
 */
package ad.tracking;

import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.Logger;

import java.util.UUID;

public class DistinctIdManager {
    /**
     * -1 when an id is stored but no type is; 1001 or 1002 after generation.
     */
    public int distinctIdType;
    public String distinctId;

    private void generateDistinctId() {
        final String androidId = SdkContext.getInstance().getDeviceInfoManager().getAndroidId(SdkContext.getInstance().getAppContext());
        if (TextUtils.isEmpty(androidId)) {
            distinctIdType = 1002;
            // Example: a 36-character UUID followed by 13-digit millis gives a 49-character id.
            distinctId = UUID.randomUUID().toString() + System.currentTimeMillis();
        } else {
            distinctIdType = 1001;
            distinctId = androidId;
        }
    }

    public void init() {
        this.distinctId = SharedPreferenceManager.getInstance().getString("distinct_id", "");
        this.distinctIdType = SharedPreferenceManager.getInstance().getInt("distinct_id_type", -1);
        // A stored id is kept as it is, even if the Android ID has since changed; the id is
        // regenerated only when the stored value is empty.
        if (TextUtils.isEmpty(distinctId)) {
            generateDistinctId();
            SharedPreferenceManager.getInstance().putString("distinct_id", distinctId);
            SharedPreferenceManager.getInstance().putInt("distinct_id_type", distinctIdType);
        }
    }

    public String getDistinctId() {
        if (!TextUtils.isEmpty(distinctId)) return distinctId;
        // Before SDK init an empty string is returned and nothing is persisted, so a later call
        // tries again.
        if (SdkContext.getInstance().isSdkInitialized()) {
            Logger.debug("DistinctIDManager", "getDistinctID() distinctID is empty, init() invoked");
            this.init();
            return this.distinctId;
        } else {
            Logger.debug("DistinctIDManager", "getDistinctID() distinctID is empty, but sdk init not success");
            return "";
        }
    }

    public int getDistinctIdType() {
        return distinctIdType;
    }
}
