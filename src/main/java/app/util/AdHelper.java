/*
 * Starts ad tracking and turns an ad's ecpm into revenue per impression, then logs the impression
 * through FirebaseTracker.
 */
package app.util;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;

import app.fcm.FirebaseTracker;
import app.log.AdLog;
import app.model.ConfigValues;
import app.model.StringDecoder;

public abstract class AdHelper {

    public static final String TAG = StringDecoder.decode("", "");

    /**
     * 初始化AD相关组件。
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        AdLog.info(TAG, StringDecoder.decode("",
                ""));
        FirebaseTracker.init(context, ConfigValues.isChanged(), true);
    }

    /**
     * 上报广告收益。
     *
     * @param adInfo 广告信息。
     */
    public static void reportRevenue(TPAdInfo adInfo) {
        // A null ad only logs a warning, and no impression is logged.
        if (adInfo == null) {
            AdLog.warn(TAG, StringDecoder.decode("",
                    ""));
            return;
        }
        double revenue = 0;
        try {
            // ecpm is per thousand impressions, so "2.5" gives 0.0025, and zero or negative gives
            // 0. A null or unparseable value throws, revenue stays 0, and the impression is still
            // logged.
            double adprice = Double.parseDouble(adInfo.ecpm);
            revenue = adprice > 0 ? adprice / 1000 : 0;
        } catch (Exception ex) {
            AdLog.error(TAG, StringDecoder.decode("",
                    ""), ex);
        }
        // 间接处理打点
        FirebaseTracker.logAdImpression(StringDecoder.decode("", ""),
                adInfo.adSourceName,
                adInfo.format,
                adInfo.tpAdUnitId,
                revenue);
    }
}
