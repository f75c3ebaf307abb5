// Stands in for ThinkingData's TDConfig (cn.thinkingdata.analytics): an app id (token), its receiver URL and the default time zone.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

public class TDConfig {
    public final String mToken;
    public final String mServerUrl;
    public boolean mEnableAutoPush = true;
    public TimeZone mDefaultTimeZone;

    private TDConfig(String token, String serverUrl) {
        this.mToken = token;
        this.mServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }

    public void setDefaultTimeZone(TimeZone timeZone) {
        this.mDefaultTimeZone = timeZone;
    }
}
