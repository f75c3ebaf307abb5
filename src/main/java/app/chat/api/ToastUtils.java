/*
 * Shows toast messages through the Toaster library using a custom layout style looked up by name.
 * The show method resolves the layout against the application instance, logs it, and then routes
 * through showInternal to display. Call init with the Application before any show call so that
 * Toaster is set up.
 */
package app.chat.api;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomToastStyle;
import com.valbebex.app.App;

import app.model.StringDecoder;
import app.log.AdLog;
import app.model.AdUtils;

/**
 * 提示消息Toast
 */
public abstract class ToastUtils {

    /**
     * Log tag shared by every AdLog call in this class.
     */
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * 显示Toast
     */
    public static void show(String text) {

        // The layout is resolved again on each call, and the id that comes back is logged before
        // it is used.
        int layoutId = AdUtils.getLayoutId(App.getInstance(), StringDecoder.decode("", ""));

        AdLog.log(TAG, StringDecoder.decode("", "") + layoutId);

        showInternal(text, layoutId);
    }




    /**
     * Unlike show, this resolves the layout against the caller's context, adds no prefix to the
     * text, and writes no log entry.
     */
    public static void showWithStyle(Context context, String text) {
        // Create the toast parameters with a custom style
        ToastParams params = new ToastParams();
        params.style = new CustomToastStyle(AdUtils.getLayoutId(context, StringDecoder.decode("", "")));
        params.text = text;
        // Show the toast
        Toaster.show(params);
    }

    /**
     * 显示Toast
     */
    private static void showInternal(String text, int layoutId) {
        // Passing true for both flags means display always adds the prefix and shows the toast on
        // this path.
        display(text, layoutId, true, true);
    }

    /**
     * 显示Toast
     */
    private static void display(String text, int layoutId, boolean customStyle, boolean show) {
        ToastParams param = new ToastParams();
        param.style = new CustomToastStyle(layoutId);
        param.text = text;
        // When customStyle is set, a decoded prefix is placed in front of the text, replacing the
        // plain text assigned above.
        if (customStyle) {
            param.text = StringDecoder.decode("", "") + text;
        }
        AdLog.log(TAG, StringDecoder.decode("", "") + text);
        // Uses a non-short-circuit AND, so the toast is shown only when both flags are true;
        // otherwise it is only logged.
        if(customStyle & show) {
            Toaster.show(param);
        }
    }

    /**
     * Must run before show or showWithStyle so that Toaster has the Application it needs.
     */
    public static void init(Application app) {
        Toaster.init(app);
    }
}
