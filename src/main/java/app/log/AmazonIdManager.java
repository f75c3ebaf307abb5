/*
 * Reads the device advertising ID and the limit_ad_tracking flag from Settings.Secure, keeps both
 * in memory and in SharedPreferences, and pushes a newly read ID to the JavaScript bridge.
 * refreshAmazonId runs the synchronized fetch, which checks memory, then the two preference keys,
 * and only then queries the system, stopping once the attempt counter reaches three. getAmazonId
 * and getLimitState read the same cache fields and fall back to preferences without querying the
 * system. Each entry point returns early when SdkContext reports that IDs may not be reported.
 */
package app.log;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import ad.tracking.SdkContext;
import app.jsbridge.NativeInteractiveH5Util;

/**
 * 亚马逊广告ID获取管理类，负责采集和缓存匿名广告ID、广告追踪限制状态。
 * <p>单例模式。</p>
 */
public class AmazonIdManager {
    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so that
     * no thread sees a partly built instance.
     */
    public static volatile AmazonIdManager instance = null;
    public String amazonIdCache;
    public String limitStateCache;
    /**
     * Counts fetches that get past both cache checks. It is pre-incremented before the limit
     * check, so the first and second such calls query the system and the third and later ones
     * return early.
     */
    public int fetchAttempts = 0;

    /**
     * 单例获取
     */
    public static AmazonIdManager getInstance() {

        if (null == instance) {
            synchronized (AmazonIdManager.class) {
                if (instance == null) {
                    instance = new AmazonIdManager();
                }
            }
        }

        return instance;
    }

    /**
     * 查询亚马逊广告追踪限制状态。
     * <p>通过 Settings.Secure 查询 limit_ad_tracking 字段。</p>
     *
     * @return 追踪限制状态：
     *         <ul>
     *           <li>"" - 查询失败</li>
     *           <li>"open" - 广告追踪限制已开启</li>
     *           <li>"close" - 广告追踪限制已关闭</li>
     *         </ul>
     */
    private String queryLimitState() {
        try {
            // A missing setting defaults to 0, which maps to "close"; any nonzero value maps to
            // "open".
            int limitAdTracking = Settings.Secure.getInt(SdkContext.getInstance().getAppContext().getContentResolver(), "limit_ad_tracking", 0);
            if (limitAdTracking == 0) {
                return "close";
            }
            return "open";
        } catch (Exception e) {
            Logger.debugWithThrowable("AmaZonManager", "getAmazonLimitState Not supporting obtaining AmazonId Exception : ", e);
        }
        return "";
    }

    /**
     * Synchronized so that concurrent refreshes cannot both pass the empty-cache checks, query
     * twice or race on the attempt counter.
     */
    private synchronized void fetchAmazonId(Context context) {
        Logger.debug("AmaZonManager", "getAmazonId start get AmazonId.");

        // Privacy compliance check - GDPR/COPPA/KidsApp
        if (!SdkContext.getInstance().canReportIds()) {
            Logger.debug("AmaZonManager", "getAmazonId failed: Amazon ID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            return;
        }
        //读取缓存
        if (!TextUtils.isEmpty(amazonIdCache)) {
            return;
        }

        // Both preference values are reloaded together, even though only the ID decides whether to
        // return, so the limit state is also restored from storage here.
        amazonIdCache = SharedPreferenceManager.getInstance().getString("amazonId", null);
        limitStateCache = SharedPreferenceManager.getInstance().getString("amazon_limit_solarengine_state", null);

        if (!TextUtils.isEmpty(amazonIdCache)) {
            Logger.debug("AmaZonManager", "getAmazonId cache amazonId: " + amazonIdCache);
            return;
        }

        if (++fetchAttempts >= 3) {
            Logger.debug("AmaZonManager", "getAmazonId reached maximum attempts: 3");
            return;
        }

        if (context == null) {
            Logger.errorLog("AmaZonManager", "getAmazonId failed: context is null!");
            return;
        }

        try {
            // The query uses SdkContext's app context, not the context passed in.
            amazonIdCache = queryAdvertisingId();
            Logger.debug("AmaZonManager", "getAmazonId from settings: " + amazonIdCache);

            // Only a non-empty ID is sent to JavaScript and persisted. An empty result leaves the
            // preference untouched, so a later refresh can try again until the attempt limit is
            // reached.
            if (!TextUtils.isEmpty(amazonIdCache)) {
                NativeInteractiveH5Util.sendToJs("_amazon_id", amazonIdCache);
                SharedPreferenceManager.getInstance().putString("amazonId", amazonIdCache);
            }

            limitStateCache = queryLimitState();
            Logger.debug("AmaZonManager", "getAmazonIdLimitState from settings: " + limitStateCache);
            // An empty state means the query threw, so nothing is stored and the previous
            // preference value stays.
            if (!TextUtils.isEmpty(limitStateCache)) {
                SharedPreferenceManager.getInstance().putString("amazon_limit_solarengine_state", limitStateCache);
            }

        } catch (Exception e) {
            Logger.error("AmaZonManager", "getAmazonId Not supporting obtaining AmazonId Exception : ", e);
        }
    }

    /**
     * 通过 Settings.Secure 查询 advertising_id。
     *
     * @return 广告 ID，获取失败时返回空字符串
     */
    private String queryAdvertisingId() {
        try {
            return Settings.Secure.getString(SdkContext.getInstance().getAppContext().getContentResolver(), "advertising_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取并缓存亚马逊广告ID。
     */
    public void refreshAmazonId(Context context) {
        fetchAmazonId(context);
    }

    public String getLimitState() {
        if (!SdkContext.getInstance().canReportIds()) {
            return "";
        }

        // Unlike fetchAmazonId, this never queries Settings. If memory is empty it returns
        // whatever the preference store yields for the key, with null passed as the default.
        if (!TextUtils.isEmpty(limitStateCache)) {
            return limitStateCache;
        }

        limitStateCache = SharedPreferenceManager.getInstance().getString("amazon_limit_solarengine_state", null);
        return limitStateCache;
    }

    public String getAmazonId() {
        if (!SdkContext.getInstance().canReportIds()) {
            return "";
        }

        //读取缓存
        if (!TextUtils.isEmpty(amazonIdCache)) {
            return amazonIdCache;
        }

        amazonIdCache = SharedPreferenceManager.getInstance().getString("amazonId", null);
        return amazonIdCache;
    }
}
