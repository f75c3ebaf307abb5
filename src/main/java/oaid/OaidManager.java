/*
 * Looks up the device OAID through an optional plugin that is reached only by reflection, and
 * reports the outcome to an OaidCallback. getOaidByLibrary runs a blocking retry loop: each
 * attempt calls getOaidByReflect with an inner callback, then waits on a CountDownLatch for a
 * timeout that grows with each attempt. getOaidByReflect invokes the plugin's doGetOaid with a
 * dynamic proxy, which turns the plugin's success and failure calls into calls on that inner
 * callback. The inner callback writes the shared oaidInfo and oaidSuccess fields; these end the
 * loop and decide the final result. checkFirstCall runs on the early-failure paths and from the
 * inner callback, and releases the "oaid_first_call" dependency on the event dispatcher.
 */
package oaid;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.log.ValueUtils;
import app.settings.SettingManager;
import reflect.ClassUtils;

import ad.tracking.LogEventBuilder;
import ad.tracking.BaseDependency;
import ad.tracking.SdkContext;

public class OaidManager {
    private static final String TAG = "OaidManager";
    public static volatile OaidManager instance = null;
    /**
     * Reset to false at the start of each lookup and set true by the inner success callback; the
     * retry loop stops as soon as it reads true.
     */
    public volatile boolean oaidSuccess = false;
    /**
     * Holds the most recent successful result. getOaidByLibrary does not reset it, and its final
     * check reads this field rather than oaidSuccess.
     */
    public volatile OaidResult oaidInfo = null;
    /**
     * Set true only when the attempt loop starts. When retries are disabled, a later call sees it
     * and returns without invoking its callback.
     */
    public static boolean oaidFetching = false;

    public static OaidManager getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from each creating an instance.
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public void getOaidByLibrary(final Context context, final OaidCallback oaidCallback) {
        Logger.debug(TAG, "getOAIDByLibrary start");

        // A null context fails at once, but the first-call dependency is still released so waiters
        // on it are not held up.
        if (ValueUtils.isNull(context)) {
            checkFirstCall();
            if (oaidCallback != null) {
                oaidCallback.onFailed("Failed to get OAID: context is null.");
            }
            return;
        }


        if (!isOaidPluginAvailable()) {
            checkFirstCall();
            if (oaidCallback != null) {
                oaidCallback.onFailed("Failed to get OAID: not support oaid plugin lib.");
            }
            return;
        }

        // Cleared before the loop so that a success from an earlier lookup does not skip the
        // attempts.
        oaidSuccess = false;

        // The timeout setting is in seconds, with a default of 3. Both defaults apply only when
        // the setting is absent.
        long getOaidTimeOut = SettingManager.getInstance().getInt("oaidTimeout", 3);
        int getOaidRetryTimes = SettingManager.getInstance().getInt("oaidRetryTimes", 3);

        // Stays null when there is no init config, and in that case retries stay enabled.
        Boolean isRetryDisabled = null;
        if (!(SdkContext.getInstance().getInitConfig() == null)) {
            isRetryDisabled = SdkContext.getInstance().getInitConfig().isDisableOAIDRetry();
        }

        // With retries disabled, a fetch that has already started makes this call return with no
        // callback at all; otherwise exactly one attempt runs.
        if (isRetryDisabled != null && isRetryDisabled) {
            if (oaidFetching) {
                Logger.debug(TAG, "OAID retry is disabled, but OAID has already been fetched.");
                return;
            }
            getOaidRetryTimes = 1;
        }

        // Converts seconds to milliseconds, so a setting of 2 becomes 2000 ms. A zero or negative
        // setting falls back to 3000 ms.
        if (getOaidTimeOut <= 0) {
            getOaidTimeOut = 3 * 1000L;
        } else {
            getOaidTimeOut = getOaidTimeOut * 1000L;
        }

        if (getOaidRetryTimes <= 0) {
            getOaidRetryTimes = 3;
        }

        Logger.debug(TAG, "getOaidBylib getOaidTimeOut:" + getOaidTimeOut + " getOaidRetryTimes:" + getOaidRetryTimes + " isGetOaidSuccess:" + oaidSuccess);

        /**在指定次数内尝试多次获取device id*/
        int currentAttempt = 1;
        oaidFetching = true;
        // Start time shared by all attempts, so allDuration covers every wait, not only the
        // successful attempt.
        long startTimeWithBoot = SystemClock.elapsedRealtime();
        while (currentAttempt <= getOaidRetryTimes && !oaidSuccess) {
            Logger.debug(TAG, "getOaidBylib for start currentAttempt:" + currentAttempt + " isGetOaidSuccess:" + oaidSuccess);
            // Copied into an effectively final local so that the anonymous callback can record
            // which attempt succeeded.
            final int finalIndex = currentAttempt;
            /**创建countDown锁*/
            final CountDownLatch countDown = new CountDownLatch(1);
            /**调用oaid sdk SDK 获取 OAID回调接口*/
            OaidCallback callback = new OaidCallback() {
                // A null result counts down the latch but leaves oaidSuccess false, so the loop
                // tries again. A callback that arrives after its own wait timed out still writes
                // the shared fields, and the next loop check reads them.
                @Override
                public void onSuccess(OaidResult oaidInfo) {
                    checkFirstCall();
                    Logger.debug(TAG, "getOaidBylib for onGetSuccess oaidInfo: " + (oaidInfo == null ? "null" : oaidInfo.oaid));
                    if (oaidInfo != null) {
                        OaidManager.this.oaidInfo = oaidInfo;
                        OaidManager.this.oaidInfo.attemptTimes = finalIndex;
                        OaidManager.this.oaidInfo.allDuration = SystemClock.elapsedRealtime() - startTimeWithBoot;
                        oaidSuccess = true;
                    }
                    countDown.countDown();
                }

                @Override
                public void onFailed(String errMsg) {
                    checkFirstCall();
                    Logger.debug(TAG, "getOaidBylib for onGetFailed errMsg:" + errMsg);
                    // Counts down first so the waiting loop resumes before the event report is
                    // built.
                    countDown.countDown();
                    LogEventBuilder.create(20022).putString("class_name", "OaidPluginBridge").putString("function_name", "getOaidBylib()").putString("record_msg", "get oaid failed:" + errMsg).putInt("retry", 0).report();
                }
            };
            /**开始获取oaid*/
            getOaidByReflect(context, callback);
            /**等待 getOaidTimeOut * currentAttempt 毫秒*/
            try {
                // The wait grows with the attempt number. With the defaults, the waits are 3000,
                // 6000 and 9000 ms, so the worst case is 18 s on the calling thread.
                countDown.await(getOaidTimeOut * currentAttempt, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                Logger.errorLog(TAG, "getOaidBylib awaiterr getOaidTimeOut:" + getOaidTimeOut + " getOaidRetryTimes:" + getOaidRetryTimes + " isGetOaidSuccess:" + oaidSuccess + " err:" + e.getMessage());
            }
            /**累加查询次数*/
            currentAttempt++;
        }

        // Success depends on a stored, non-empty oaid, so a result kept from an earlier call also
        // counts here.
        if (oaidInfo != null && ValueUtils.isNotEmpty(oaidInfo.oaid)) {
            Logger.debug(TAG, "getOaidBylib getSuccess oaid:" + oaidInfo.oaid);
            if (oaidCallback != null) {
                oaidCallback.onSuccess(oaidInfo);
            }
        } else {
            if (oaidCallback != null) {
                oaidCallback.onFailed("Failed to get OAID:maximum number of retries has been exceeded.");
            }
        }
    }

    /**
     * 利用反射查询oaid
     *
     * @param context
     * @param oaidCallback
     */
    private void getOaidByReflect(final Context context, final OaidCallback oaidCallback) {
        try {
            Logger.debug(TAG, "getOaidByReflect start");
            enableOaidLog();
            /**包装报名和类名称*/
            String getOaidManagerStr = "com.reyun.plugin.oaid.GetOaidManager";
            String OaidResultCallbackStr = "com.reyun.plugin.oaid.OaidResultCallback";
            /**获得类对象*/
            Class getOaidManagerCls = ClassUtils.forName(getOaidManagerStr);
            Class OaidResultCallbackCls = ClassUtils.forName(OaidResultCallbackStr);
            // Returns without calling the callback, so the caller's latch wait runs to its full
            // timeout.
            if (ValueUtils.isNull(getOaidManagerCls) || !ValueUtils.isNotNull(context)) {
                return;
            }
            /**class GetOaidManager*/
            /**获得 GetOaidManager的静态 getInstance()方法*/
            Method getInstance = getOaidManagerCls.getDeclaredMethod("getInstance");
            /**获得doGetOaid方法*/
            Method doGetOaid = getOaidManagerCls.getDeclaredMethod("doGetOaid", Context.class, OaidResultCallbackCls);
            // Start time for this attempt only; it becomes currentTimeDuration on the result.
            long startTimeWithBoot = SystemClock.elapsedRealtime();
            /**回调接口，通过动态代理实现*/
            Object oaidResultCallback = Proxy.newProxyInstance(OaidResultCallbackCls.getClassLoader(), new Class[]{OaidResultCallbackCls}, (Object proxy, Method method, Object[] args) -> {
                // Dispatches by method name. Calls with no arguments, and methods other than
                // doGetSuccess and doGetFailed, fall through and return null.
                try {
                    if (ValueUtils.isNotNull(method) && ValueUtils.isNotNull(args)) {
                        if ("doGetSuccess".equals(method.getName())) {
                            // The plugin's result object is read through its own getOaid method,
                            // because its class is known only at runtime.
                            Object getOaidResult = args[0];
                            Method getOaidMethod = getOaidResult.getClass().getMethod("getOaid");
                            String oaid_from_sdk = (String) getOaidMethod.invoke(getOaidResult);
                            // An empty OAID sends no callback, so the caller waits out the timeout
                            // instead of failing fast.
                            if (!TextUtils.isEmpty(oaid_from_sdk)) {
                                //正常来说只有oaid 这一个参数
                                Logger.debug(TAG, "getOaidByReflect invoke get success oaid:" + oaid_from_sdk);
                                OaidResult oaidInfo = new OaidResult();
                                oaidInfo.oaid = oaid_from_sdk;
                                oaidInfo.limitState = "close";
                                long endTimeWithBoot = SystemClock.elapsedRealtime();
                                oaidInfo.currentTimeDuration = endTimeWithBoot - startTimeWithBoot;
                                if (oaidCallback != null) {
                                    oaidCallback.onSuccess(oaidInfo);
                                }
                            }
                        } else if ("doGetFailed".equals(method.getName())) {
                            // The reason is the first argument turned into text, or empty when no
                            // argument is given.
                            String param = "";
                            if (args != null && args.length > 0) {
                                param = String.valueOf(args[0]);
                            }
                            if (oaidCallback != null) {
                                oaidCallback.onFailed("getOaidByReflect failed ,failed reason:" + param);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any reflection error inside the handler is reported as a failure rather than
                    // thrown back into the plugin.
                    if (oaidCallback != null) {
                        oaidCallback.onFailed("getOaidByReflect invoke failed:" + e.getMessage());
                    }
                }
                return null;
            });

            /**调用 getInstance().doGetOaid 方法*/
            doGetOaid.invoke(getInstance.invoke(null), context, oaidResultCallback);
        } catch (Exception e) {
            // Covers a missing method, a failed proxy creation, or an exception thrown by
            // doGetOaid.
            Logger.error(TAG, "getOaidByReflect end err", e);
            if (oaidCallback != null) {
                oaidCallback.onFailed("getOaidByReflect end err:" + e.getMessage());
            }
        }
    }

    /**
     * 检查oaid plugin 是否存在
     */
    public boolean isOaidPluginAvailable() {
        // The plugin counts as available when its manager class can be loaded.
        Class getOaidManagerCls = ClassUtils.forName("com.reyun.plugin.oaid.GetOaidManager");
        return ValueUtils.isNotNull(getOaidManagerCls);
    }

    public static void enableOaidLog() {
        // Turns on the plugin's static log flag; because the field is static, Field.set ignores
        // its object argument. Any failure, including a missing class, is logged and otherwise
        // ignored.
        try {
            /**开启日志*/
            Class oaidLogCls = ClassUtils.forName("com.reyun.plugin.oaid.OAIDLog");
            Field enableField = oaidLogCls.getDeclaredField("enable");
            enableField.setAccessible(true);
            enableField.set(oaidLogCls, true);
        } catch (Exception e) {
            Logger.error(TAG, "configOAIDLogEnable error", e);
        }
    }

    public static void ensureFirstCall() {
        checkFirstCall();
    }

    /**
     * Releases the dependency only while it exists and is not ready. Further calls then do nothing.
     */
    public static void checkFirstCall() {
        // Because the dependency is looked up by name each time, repeated calls from several
        // callbacks cost only the lookup.
        BaseDependency dependency = SdkContext.getInstance().getEventDispatcher().getDependency("oaid_first_call");
        if (dependency != null && !dependency.isReady()) {
            SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("oaid_first_call");
        }
    }
}
