package ad.tracking;

import android.content.Context;

/**
 * Checks the install the SDK starts in: a reinstall resets the stored install state before init
 * reads it.
 */
public class EnvironmentInitializer {

    public void init(Context context) {
        new BackupManager().checkSameInstall(context);
    }
}
