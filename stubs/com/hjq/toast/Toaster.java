// Stand-in for the Toaster library (com.github.getActivity:Toaster, not served): shows a real
// Android toast, in the style's layout when it has one.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Posts a short system toast on the main thread; a style's nonzero layout becomes its view, with
 * the text in android.R.id.message.
 */
public final class Toaster {
    private static Application application;

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static void show(ToastParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(application, params.text, Toast.LENGTH_SHORT);
            int layoutId = params.style == null ? 0 : params.style.getLayoutId();
            if (layoutId != 0) {
                View view = LayoutInflater.from(application).inflate(layoutId, null);
                TextView message = view.findViewById(android.R.id.message);
                if (message != null) {
                    message.setText(params.text);
                }
                toast.setView(view);
            }
            toast.show();
        });
    }
}
