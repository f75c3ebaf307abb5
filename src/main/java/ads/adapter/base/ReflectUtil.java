/*
 * Receives TradPlus global impression callbacks, logs each impression's info and passes it to
 * trackImpressionRevenue. It does no ad loading of its own, so its SDK version and source id are
 * empty strings.
 */
package ads.adapter.base;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.core.GlobalImpressionManager;

import app.log.AdLog;
import app.model.StringDecoder;

public class ReflectUtil extends BaseAdSourceAdapter implements GlobalImpressionManager.GlobalImpressionListener {
    public static final String logTag3 = StringDecoder.decode("", "");

    @Override
    public String getAdPlatform() {
        return logTag3;
    }

    /**
     * Called by the SDK for each impression once this listener is registered.
     */
    @Override
    public void onImpressionSuccess(TPAdInfo tpAdInfo) {
        AdLog.log(logTag3, StringDecoder.decode("", "") + buildPayload(tpAdInfo));
        trackImpressionRevenue(tpAdInfo);
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getSourceId() {
        return "";
    }
}
