/*
 * Starts advertising-ID retrieval and reports every outcome to the caller's GaidCallback. getGaid
 * fails at once on a null context, or when SolarEngineUtils.pgpgpqqqggpggq() holds and SdkContext
 * forbids reporting IDs; in both cases it marks the "gaid_first_call" and "gaid" dependencies
 * ready. Otherwise it reads retry and timeout limits from SettingManager and applies the
 * disable-retry setting together with the static isGaidFetched flag. It then starts a
 * GmsGaidFetcher and a ViewInspector with the same limits. Their results pass through
 * notifySuccess or notifyFailure into private handlers that mark "gaid_first_call" ready before
 * forwarding to the caller.
 */
package app.gaid;

import android.content.Context;

import com.reyun.solar.engine.utils.SolarEngineUtils;

import app.log.Logger;
import app.log.ValueUtils;

import app.settings.SettingManager;

import ad.tracking.BaseDependency;
import ad.tracking.DependencyManager;
import ad.tracking.SdkContext;

/**
 * GAID获取工具类
 */
public class GaidUtil {

    /**
     * 是否已经开始过 GAID 获取
     */
    public static boolean isGaidFetched = false;

    /**
     * Readiness is marked before the caller runs, so dependents are released even if the callback
     * throws; a null callback only marks readiness.
     */
    private void onGaidSuccess(GaidCallback callback, GaidResult result) {
        markFirstCallReady();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Static bridge that lets the anonymous callbacks in getGaid reach the private failure handler
     * of the given instance.
     */
    public static void notifyFailure(GaidUtil gaidUtil, GaidCallback callback, String message) {
        gaidUtil.onGaidFailure(callback, message);
    }

    /**
     * 标记事件分发器中的 gaid_first_call 依赖项为已就绪，用于通知其他模块 GAID 已尝试获取。
     */
    public static void markFirstCallReady() {
        // 从引擎核心获取事件分发器，用于调度和管理依赖事件
        DependencyManager dependencyManager = SdkContext.getInstance().getEventDispatcher();

        // 查找名为 "gaid_first_call" 的依赖项配置
        BaseDependency dependency = dependencyManager.getDependency("gaid_first_call");

        // 如果存在该依赖项且尚未就绪，则将其标记为就绪状态
        if (dependency != null && !dependency.isReady()) {
            // The isReady check stops later results from either fetch path from announcing the
            // dependency again.
            dependencyManager.noticeDependencyReady("gaid_first_call");
        }
    }

    private void onGaidFailure(GaidCallback callback, String message) {
        markFirstCallReady();
        if (callback != null) {
            callback.onFailure(message);
        }
    }

    public static void notifySuccess(GaidUtil gaidUtil, GaidCallback callback, GaidResult result) {
        gaidUtil.onGaidSuccess(callback, result);
    }

    public void getGaid(Context context, GaidCallback callback) {
        Logger.debug("GaidUtil", "getGaid start get GAID.");
        if (ValueUtils.isNull(context)) {
            onGaidFailure(callback, "Failed to get GAID: context is null.");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid_first_call");
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
            return;
        } else {
            //判断是否合规
            if (SolarEngineUtils.pgpgpqqqggpggq()) {
                if (!SdkContext.getInstance().canReportIds()) {
                    Logger.debug("GaidUtil", "GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
                    onGaidFailure(callback, "GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
                    SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid_first_call");
                    SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("gaid");
                    return;
                }
            }
        }

        SettingManager settingManager = SettingManager.getInstance();
        // Defaults are 3 attempts and 3 seconds; the timeout setting is in seconds, so a value of
        // 5 becomes 5000 ms.
        int maxGetTimes = settingManager.getInt("gaidRetryTimes", 3);
        int getGaidTimeout = settingManager.getInt("gaidTimeout", 3) * 1000;
        // A zero or negative retry count falls back to 3 rather than letting the fetch loop run no
        // attempts.
        if (maxGetTimes <= 0) {
            maxGetTimes = 3;
        }
        //是否禁用重试
        Boolean isRetryDisabled = SdkContext.getInstance().getInitConfig() == null ? null : SdkContext.getInstance().getInitConfig().isDisableGAIDRetry();
        // With retries disabled, only the first call that reaches this point makes a single
        // attempt; later calls return without invoking the callback or marking dependencies.
        if (isRetryDisabled != null && isRetryDisabled) {
            if (isGaidFetched) {
                Logger.debug("GaidUtil", "GAID retry is disabled, but GAID has already been fetched.");
                return;
            } else {
                maxGetTimes = 1;
            }
        }
        // Set on every call that gets this far, so a later call with retries disabled is skipped.
        isGaidFetched = true;

        if (getGaidTimeout <= 0) {
            getGaidTimeout = 3000;
        }

        // 通过 GMS 获取 GAID
        GmsGaidFetcher gaidByGms = new GmsGaidFetcher(context, maxGetTimes, getGaidTimeout);
        gaidByGms.fetchAsync(new GaidCallback() {
            @Override
            public void onSuccess(GaidResult result) {
                notifySuccess(GaidUtil.this, callback, result);
            }

            @Override
            public void onFailure(String message) {
                notifyFailure(GaidUtil.this, callback, message);
            }
        });

        // Started right after the GMS fetch is queued, with the same limits; results from both
        // paths go to the same caller callback.
        ViewInspector viewInspector = new ViewInspector(context, maxGetTimes, getGaidTimeout);
        viewInspector.getGaid(new GaidCallback() {
            @Override
            public void onSuccess(GaidResult result) {
                notifySuccess(GaidUtil.this, callback, result);
            }

            @Override
            public void onFailure(String message) {
                notifyFailure(GaidUtil.this, callback, message);
            }
        });
    }
}
