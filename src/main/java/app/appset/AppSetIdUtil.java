/*
 * Fetches the AppSet ID from the Google Play services AppSet client, calling getClient,
 * getAppSetIdInfo and the task's listener registration through reflection. The result is copied
 * into an AppSetIdInfo2 holding the ID, its scope and the milliseconds the fetch took. Failures
 * found before a task exists are reported to the callback on the caller's thread. Task outcomes
 * are delivered through listener proxies on one single-thread executor shared by every fetch, so
 * those callbacks run one at a time off the caller's thread.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.log.Logger;

/**
 * AppSetID utility.
 * <p>
 * Provides methods to check whether the AppSet ID client is supported and to fetch the current AppSet ID.
 * </p>
 */
public abstract class AppSetIdUtil {

    /**
     * One worker thread shared by all fetches; both the success and failure listeners are
     * registered on it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Callback for asynchronous AppSetID fetch.
     */
    public interface AppSetIdCallback {
        /**
         * Runs on the shared single-thread executor used by fetchAppSetId, not on the caller's thread.
         */
        void onSuccess(AppSetIdInfo2 info);

        /**
         * Runs on the caller's thread for early failures, or on the executor thread if the task
         * fails or reading the result fails.
         */
        void onFailure(String errorMsg);
    }

    /**
     * Starts with "" and -1 in every field as unset markers; fetchAppSetId sets all three before
     * passing it to onSuccess.
     */
    public static class AppSetIdInfo2 {

        public String id = "";
        public int scope = -1;
        /**
         * Milliseconds from just before getClient to when the success listener runs, for example a
         * start of 1000 and a listener time of 1250 give 250.
         */
        public long duration = -1;
    }

    /**
     * Checks whether AppSet ID is supported on this device.
     *
     * @return true if AppSet ID is supported, false otherwise.
     */
    public static boolean isSupported() {
        // Returns true after two log calls; the false branch is reached only if one of those calls
        // throws.
        try {
            Logger.debug("AppSetIdUtil", "Checking if AppSetId is supported");
            Logger.debug("AppSetIdUtil", "AppSetId is supported");
            return true;
        } catch (Exception e) {
            Logger.debug("AppSetIdUtil", "AppSetId Library is not found: " + e.getMessage());
            return false;
        }
    }

    /**
     * Fetches the AppSet ID asynchronously.
     *
     * @param context  Android Context.
     * @param callback Callback to receive the AppSet ID or error.
     */
    public static void fetchAppSetId(Context context, final AppSetIdCallback callback) {
        try {
            Logger.debug("AppSetIdUtil", "getAppSetId invoked");

            // Fails on the caller's thread before any Play services call is made.
            if (context == null) {
                Logger.debug("AppSetIdUtil", "getAppSetId failed: context is null");
                if (callback != null) callback.onFailure("AppSetIdUtil Context is null");
                return;
            }

            if (!isSupported()) {
                Logger.debug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil not support get appsetid");
                if (callback != null) callback.onFailure("AppSetIdUtil not support get appsetid");
                return;
            }

            // Taken before getClient so the reported duration covers client creation as well as
            // the wait for the task.
            final long startTime = System.currentTimeMillis();

            // 通过反射获取 AppSet client
            Class<?> appSetClass = AppSet.class;
            // getClient is static, so invoke gets a null receiver; a missing method or an
            // invocation error goes to the outer catch and becomes onFailure.
            Method getClientMethod = appSetClass.getMethod("getClient", Context.class);
            Object appSetClient = getClientMethod.invoke(null, context);

            if (appSetClient != null) {
                Method getAppSetIdInfoMethod = appSetClient.getClass().getMethod("getAppSetIdInfo");
                Object task = getAppSetIdInfoMethod.invoke(appSetClient);

                // A null task is reported on the caller's thread, and no listeners are registered.
                if (task != null) {
                    // 使用反射添加成功监听器
                    Method addOnSuccessListenerMethod = task.getClass().getMethod("addOnSuccessListener",
                            Executor.class,
                            OnSuccessListener.class);

                    // 创建 OnSuccessListener 代理
                    Object onSuccessListener = Proxy.newProxyInstance(
                            AppSetIdUtil.class.getClassLoader(),
                            new Class[]{OnSuccessListener.class},
                            (proxy, method, args) -> {
                                // Only an onSuccess call with at least one argument does any work;
                                // any other method invoked on the proxy falls through to return
                                // null.
                                if ("onSuccess".equals(method.getName()) && args != null && args.length > 0) {
                                    Object appSetIdInfo = args[0];
                                    try {
                                        long duration = System.currentTimeMillis() - startTime;
                                        // 使用反射获取 AppSetIdInfo 的字段
                                        Class<?> appSetIdInfoClass = AppSetIdInfo.class;
                                        Method getIdMethod = appSetIdInfoClass.getMethod("getId");
                                        Method getScopeMethod = appSetIdInfoClass.getMethod("getScope");

                                        String appsetId = (String) getIdMethod.invoke(appSetIdInfo);
                                        Object scopeObj = getScopeMethod.invoke(appSetIdInfo);
                                        // Reflection boxes an int result as Integer, so the real
                                        // scope is kept; any other result type becomes 0.
                                        int scope = scopeObj instanceof Integer ? (Integer) scopeObj : 0;

                                        Logger.debug("AppSetIdUtil", "getAppSetId appsetId:" + appsetId + " scope:" + scope + " duration:" + duration);
                                        AppSetIdInfo2 appSetIdInfo2 = new AppSetIdInfo2();
                                        appSetIdInfo2.id = appsetId;
                                        appSetIdInfo2.scope = scope;
                                        appSetIdInfo2.duration = duration;
                                        // Runs on the executor thread; an exception thrown by
                                        // onSuccess itself is caught below, so the callback then
                                        // also gets onFailure.
                                        if (callback != null) callback.onSuccess(appSetIdInfo2);
                                    } catch (Exception e) {
                                        Logger.errorLog("AppSetIdUtil", "getAppSetId invoke AppSetIdInfo error: " + e.getMessage());
                                        if (callback != null)
                                            callback.onFailure("AppSetIdUtil getAppSetId invoke AppSetIdInfo error:" + e.getMessage());
                                    }
                                }
                                return null;
                            }
                    );

                    Method addOnFailureListenerMethod = task.getClass().getMethod("addOnFailureListener",
                            Executor.class,
                            OnFailureListener.class);
                    Object onFailureListener = Proxy.newProxyInstance(
                            AppSetIdUtil.class.getClassLoader(),
                            new Class[]{OnFailureListener.class},
                            (proxy, method, args) -> {
                                if ("onFailure".equals(method.getName())) {
                                    // The message is read only when the first argument is an
                                    // Exception; otherwise "null" is appended to the failure text.
                                    String msg = args != null && args.length > 0 && args[0] instanceof Exception
                                            ? ((Exception) args[0]).getMessage() : null;
                                    Logger.errorLog("AppSetIdUtil", "getAppSetId task failed: " + msg);
                                    if (callback != null)
                                        callback.onFailure("AppSetIdUtil getAppSetId task failed:" + msg);
                                }
                                return null;
                            }
                    );

                    // 添加监听器
                    addOnSuccessListenerMethod.invoke(task, EXECUTOR, onSuccessListener);
                    // Listeners added to a Play services Task after it has already completed are
                    // still invoked, so registering them after getAppSetIdInfo returns loses no
                    // result.
                    addOnFailureListenerMethod.invoke(task, EXECUTOR, onFailureListener);
                } else {
                    Logger.debug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil getAppSetIdInfo returned null");
                    if (callback != null)
                        callback.onFailure("AppSetIdUtil getAppSetIdInfo returned null");
                }
            } else {
                Logger.debug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil getClient returned null");
                if (callback != null) callback.onFailure("AppSetIdUtil getClient returned null");
            }
        } catch (Exception e) {
            // Also catches an exception thrown by a synchronous onFailure call inside the try,
            // which leads to a second onFailure here.
            Logger.errorLog("AppSetIdUtil", "getAppSetId error: " + e.getMessage());
            if (callback != null)
                callback.onFailure("AppSetIdUtil getAppSetId error:" + e.getMessage());
        }
    }
}
