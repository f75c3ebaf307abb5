/*
 * Handles one runtime permission request on API 33 and above, with an optional rationale dialog
 * first, and wires FcmHelper callbacks into AdReporter. initPermissions registers the FcmHelper
 * callback and then calls requestPermission. subscribeTopics splits a delimited list and
 * subscribes to each topic one second apart on mainHandler, reporting each successful
 * subscription.
 */
package app.util;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fcm.FcmHelper;
import app.model.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import app.chat.api.ToastUtils;
import util.AdReporter;

import app.log.AdLog;

public abstract class PermissionHelper {

    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Bound to the looper of the thread that loads the class, or to the main looper if that thread
     * has none. Delayed subscriptions run on it.
     */
    protected static final Handler mainHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

    private static void onPermissionDenied() {
        AdLog.info(TAG, StringDecoder.decode("", ""));
        ToastUtils.show(StringDecoder.decode("", ""));
    }

    /**
     * 初始化权限。
     *
     * @param activity activity对象。
     */
    public static void initPermissions(AppCompatActivity activity) {
        // 注册回调监听
        FcmHelper.init(activity, value -> {
            // The callback value is assumed to be a Map, and any other type throws
            // ClassCastException here.
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
            AdLog.info(TAG, StringDecoder.decode("",
                    "") + map);
            AdReporter.report(StringDecoder.decode("", ""), map);
        });
        // 请求权限
        PermissionHelper.requestPermission(activity);
    }

    /**
     * 请求权限并注册结果处理逻辑。
     *
     * @param activity AppCompatActivity对象。
     */
    public static void requestPermission(AppCompatActivity activity) {
        AdLog.info(TAG, StringDecoder.decode("", ""));
        // AndroidX requires this registration before the activity reaches STARTED, so call
        // requestPermission early, as in onCreate. Each call registers a new launcher.
        ActivityResultLauncher<String> requestPermissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), isGranted -> {
                    AdLog.info(TAG, StringDecoder.decode("",
                            "") + isGranted);
                    if (isGranted) {
                        // 权限获取成功逻辑
                        AdLog.info(TAG, StringDecoder.decode("",
                                ""));
                    } else {
                        // 权限获取失败逻辑
                        ToastUtils.show(StringDecoder.decode("",
                                ""));
                    }
                }
        );

        // Below API 33 the launcher is registered but never launched, and nothing further happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Computed before the grant check, so it is always logged, even when the permission is
            // already held.
            boolean shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, StringDecoder.decode("",
                                    ""));
            AdLog.info(TAG, StringDecoder.decode("", "") + shouldShowRequestPermissionRationale);
            // The permission is checked under the same name that the rationale check and launch
            // use. Granted only logs, a rationale opens the dialog, and otherwise the request
            // launches directly.
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                AdLog.info(TAG, StringDecoder.decode("",
                        ""));
                // 权限已经获取
            } else if (shouldShowRequestPermissionRationale) {
                showRationaleDialog(activity, requestPermissionLauncher);
            } else {
                // 您可以直接请求权限。
                AdLog.info(TAG, StringDecoder.decode("",
                        ""));
                requestPermissionLauncher.launch(StringDecoder.decode("", ""));
            }
        }
    }

    private static void showRationaleDialog(AppCompatActivity activity,
                                            ActivityResultLauncher<String> requestPermissionLauncher) {
        AdLog.info(TAG, StringDecoder.decode("", ""));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode("", ""));
        builder.setMessage(StringDecoder.decode("", ""));
        builder.setPositiveButton(StringDecoder.decode("", ""), (dialog, which) -> {
            // The launcher is only launched after this API check is repeated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(StringDecoder.decode("", ""));
            }
        });
        // Declining only logs and shows a toast, without requesting the permission.
        builder.setNegativeButton(StringDecoder.decode("", ""), (dialog, which) -> onPermissionDenied());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 分割主题列表，按顺序延迟订阅每个主题。
     */
    public static void subscribeTopics(String topicNames) {
        // This try covers only splitting and posting. Errors inside the delayed runnables happen
        // later, outside it.
        try {
            if (TextUtils.isEmpty(topicNames)) {
                AdLog.warn(TAG, StringDecoder.decode("",
                        ""));
                return;
            }
            // 将字符串分割成多个小字符串，并存储在数组中
            String[] parts = topicNames.split(StringDecoder.decode("", ""), -1);
            // Between 1 and 4 parts are accepted, and 5 or more are rejected with a warning.
            if (parts.length > 0 && parts.length < 5) {
                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    // An empty part still uses up its index, so the delays after it keep their
                    // places. With parts "a", "", "b", "b" runs at 2000 ms.
                    if (!TextUtils.isEmpty(part)) {
                        // 延迟执行定时任务
                        mainHandler.postDelayed(() -> {
                            FcmHelper.subscribe(part, value -> {
                                // The callback value is cast to Boolean and unboxed, so it must be
                                // a non-null Boolean.
                                Boolean result = (Boolean) value;
                                AdLog.info(TAG, StringDecoder.decode("",
                                        "") + part + StringDecoder.decode("", "") + result);
                                // Only a successful subscription is reported, with the topic and a
                                // true flag. A failed one is only logged.
                                if (result) {
                                    Map<String, Object> map = new HashMap<>(5);
                                    map.put(StringDecoder.decode("", ""), part);
                                    map.put(StringDecoder.decode("", ""), true);
                                    AdReporter.report(StringDecoder.decode("", ""), map);
                                }
                            });
                        }, i * 1000);
                    } else {
                        AdLog.warn(TAG, StringDecoder.decode("",
                                ""));
                    }
                }
            } else {
                AdLog.warn(TAG, StringDecoder.decode("",
                        ""));
            }
        } catch (Exception ex) {
            AdLog.warn(TAG, StringDecoder.decode("", "") + ex);
        }
    }
}
