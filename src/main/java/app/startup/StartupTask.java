package app.startup;

import android.content.Context;

import ad.tracking.SdkContext;
import app.appset.AppSetIdManager;
import app.log.AmazonIdManager;
import oaid.OaidManager2;

/**
 * The last id fetches of the SDK's background start: OAID, Amazon id and app set id (the GAID is
 * fetched by EventTracker.init).
 */
public class StartupTask {

    public void start() {
        Context context = SdkContext.getInstance().getAppContext();
        OaidManager2.getInstance().start(context);
        AmazonIdManager.getInstance().refreshAmazonId(context);
        AppSetIdManager.getInstance().init(context);
    }
}
