// Stands in for ThinkingData's TDConfig (cn.thinkingdata.analytics): an app id (token) and whether its events are pushed.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

public class TDConfig {
    public final String mToken;
    public boolean mEnableAutoPush = true;

    private TDConfig(String token) {
        this.mToken = token;
    }

    /** Nothing is sent from here, so the receiver URL is not kept. */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId);
    }

    /** The stand-in records no event times, so the time zone is not kept. */
    public void setDefaultTimeZone(TimeZone timeZone) {
    }
}
