// Part of the stand-in for the TradPlus ad SDK (not served): what its ad classes share. A load
// answers, on the main thread, "no fill" unless a test has set fill; then an ad loads once the SDK
// has started and when its unit id is set, shows as a plain placeholder and earns nothing (an
// eCPM of 0).
package com.tradplus.ads.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.function.Consumer;

public final class PlaceholderAd {
    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 2;
    public static final int NATIVE = 3;
    public static final int REWARDED = 4;
    public static final int SPLASH = 5;
    public static final int OFFERWALL = 6;
    public static final int INTERACTIVE = 7;
    private static final String[] FORMATS =
            {"", "banner", "interstitial", "native", "rewarded", "splash", "offerwall", "interactive"};
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Set by a test that needs ads to load; while it is false every load answers "no fill". */
    public static volatile boolean fill;

    private final String adUnitId;
    private final int type;
    private TPAdInfo ready;

    public PlaceholderAd(String adUnitId, int type) {
        this.adUnitId = adUnitId;
        this.type = type;
    }

    public void load(Consumer<TPAdInfo> onLoaded, Consumer<TPAdError> onFailed) {
        MAIN.post(() -> {
            if (!GlobalTradPlus.getInstance().isInitialized()) {
                onFailed.accept(new TPAdError(1, "TradPlus SDK is not initialized"));
            } else if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new TPAdError(2, "adUnitId is empty"));
            } else if (!fill) {
                onFailed.accept(new TPAdError(4, "no fill"));
            } else {
                if (ready == null) {
                    ready = new TPAdInfo();
                    ready.tpAdUnitId = adUnitId;
                    ready.adSourceId = "0";
                    ready.adSourceName = "Placeholder";
                    ready.adNetworkId = "0";
                    ready.ecpm = "0";
                    ready.placementAdType = type;
                    ready.format = FORMATS[type];
                    AdCacheManager.getInstance().add(adUnitId, ready.format);
                }
                onLoaded.accept(ready);
            }
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    /** Takes the loaded ad for showing, null when there is none; its impression follows. */
    public TPAdInfo show(Consumer<TPAdInfo> onImpression) {
        TPAdInfo info = ready;
        if (info != null) {
            destroy();
            MAIN.post(() -> {
                onImpression.accept(info);
                if (GlobalImpressionManager.listener != null) {
                    GlobalImpressionManager.listener.onImpressionSuccess(info);
                }
            });
        }
        return info;
    }

    public void destroy() {
        if (ready != null) {
            ready = null;
            AdCacheManager.getInstance().remove(adUnitId);
        }
    }

    public String text() {
        return "Ad · " + FORMATS[type] + " · " + adUnitId;
    }

    public static TPAdError notReady() {
        return new TPAdError(3, "no ad is ready");
    }

    public static void later(Runnable action, long millis) {
        MAIN.postDelayed(action, millis);
    }

    /** The action, run at most once however often it is called. */
    public static Runnable once(Runnable action) {
        boolean[] done = {false};
        return () -> {
            if (!done[0]) {
                done[0] = true;
                action.run();
            }
        };
    }

    /** The ad itself: a label saying what it stands for, with a close control at its corner. */
    public FrameLayout view(Context context, String close, Runnable onClick, Runnable onClose) {
        TextView label = new TextView(context);
        label.setText(text());
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 24, 24, 24);
        label.setBackgroundColor(Color.LTGRAY);
        label.setOnClickListener(v -> onClick.run());
        return frame(label, close, onClose);
    }

    public static FrameLayout frame(android.view.View content, String close, Runnable onClose) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView closer = new TextView(content.getContext());
        closer.setText(close);
        closer.setPadding(24, 12, 24, 12);
        closer.setOnClickListener(v -> onClose.run());
        frame.addView(closer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return frame;
    }

    /** The ad full screen over the activity; onClose runs once it is closed (its close or Back). */
    public Dialog fullScreen(Activity activity, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(activity, "✕", onClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
