/*
 * Keeps one shared instance that obtains the AppSet ID and holds it in memory and in
 * SharedPreferences. init releases the "appset_id" dependency on the event dispatcher without
 * fetching when privacy checks block ID reporting, when a cached ID exists, or when the context is
 * null. Otherwise it registers a timed wait and starts an asynchronous fetch whose callbacks store
 * the result and release the dependency. getCachedAppSetId applies the privacy check again, then
 * returns the memory value or loads it from preferences.
 */
package app.appset;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.log.Logger;

import ad.tracking.SdkContext;

public class AppSetIdManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AppSetIdManager instance;
    public volatile String appSetId;

    public static AppSetIdManager getInstance() {
        if (instance == null) {
            synchronized (AppSetIdManager.class) {
                // Checked again under the class lock so a thread that waited on the lock does not
                // build a second instance.
                if (instance == null) {
                    instance = new AppSetIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化appsetId
     */
    public void init(Context context) {
        // Privacy Compliance Check (GDPR/COPPA/Kids)
        if (!SdkContext.getInstance().canReportIds()) {
            Logger.debug("AppSetIdManager", "init failed: AppSetID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            // 直接标记完成，不采集 AppSetID
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("appset_id");
            return;
        }

        // A non-empty result also comes from an ID persisted by an earlier run, which skips the
        // fetch entirely.
        String cacheAppsetId = getCachedAppSetId();
        Logger.debug("AppSetIdManager", "cacheAppsetId:" + cacheAppsetId);
        if (!TextUtils.isEmpty(cacheAppsetId)) {
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("appset_id");
            return;
        }
        if (context == null) {
            Logger.debug("AppSetIdManager", "init failed: context is null.");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("appset_id");
            return;
        }

        // The wait registered next releases "appset_id" after 1000 ms; either callback below
        // releases it sooner.
        Logger.debug("AppSetIdManager", "init start get AppSetID.");
        // 注册 AppSet 信号阻塞
        SdkContext.getInstance().getEventDispatcher().waitForDependency("appset_id", 1000L);

        // 调用 AppSet ID 获取
        AppSetIdUtil.fetchAppSetId(context, new AppSetIdUtil.AppSetIdCallback() {
            @Override
            public void onSuccess(AppSetIdUtil.AppSetIdInfo2 appSetIdInfo) {
                Logger.debug("AppSetIdManager", "init onSuccess appSetIdInfo:" + (appSetIdInfo == null ? "null" : (appSetIdInfo.id + " " + appSetIdInfo.duration + "ms " + appSetIdInfo.scope)));
                // A null result returns before noticeDependencyReady, so release then depends on
                // the 1000 ms wait registered above.
                if (appSetIdInfo == null) return;
                // 缓存到内存
                appSetId = appSetIdInfo.id;
                // An empty ID stays in memory but is not persisted, so a later getCachedAppSetId
                // falls back to whatever preferences hold.
                if (!TextUtils.isEmpty(appSetId)) {
                    // 持久化结果到本地
                    SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("appset_id", appSetId);
                }
                //释放appsetId阻塞标记
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("appset_id");
            }

            @Override
            public void onFailure(String errMsg) {
                //未获取到appsetId 就释放阻塞标记
                Logger.debug("AppSetIdManager", "init onFailure errMsg:" + errMsg);
                SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("appset_id");
            }
        });
    }

    /**
     * 委派方法：检查设备是否支持 AppSetID
     */
    public boolean isAppSetIdSupported() {
        return AppSetIdUtil.isSupported();
    }

    /**
     * 获取当前缓存的 AppSetId
     *
     * @return 返回 appSetId，未初始化时返回空字符串
     */
    public String getCachedAppSetId() {
        // The privacy check comes first, so a blocked state returns "" even when an ID is already
        // held in memory.
        if (!SdkContext.getInstance().canReportIds()) {
            return "";
        }

        if (!TextUtils.isEmpty(appSetId)) {
            return appSetId;
        }

        // 如果内存中为空，回退读取 SharedPreferences
        return appSetId = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("appset_id", "");
    }
}
