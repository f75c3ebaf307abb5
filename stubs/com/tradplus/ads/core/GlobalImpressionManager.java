// Stand-in for the TradPlus ad SDK (not served): the listener told of every ad impression.
package com.tradplus.ads.core;

import com.tradplus.ads.base.bean.TPAdInfo;

public class GlobalImpressionManager {
    static GlobalImpressionListener listener;

    public static void setGlobalImpressionListener(GlobalImpressionListener listener) {
        GlobalImpressionManager.listener = listener;
    }

    public interface GlobalImpressionListener {
        void onImpressionSuccess(TPAdInfo tpAdInfo);
    }
}
