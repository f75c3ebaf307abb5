/*
 * Shows a load/show panel for an interactive ad. The ad view goes into a container supplied by the
 * caller, not one from the inflated layout. Load sets custom sizing parameters and then calls
 * loadAd. Show takes the ad's view, places it in that container and calls showAd. Listener
 * callbacks update the load button label, the show button and the message text.
 */
package com.tradplus.meditaiton.uidview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interactive.InterActiveAdListener;
import com.tradplus.ads.open.interactive.TPInterActive;
import com.tradplus.meditaiton.tools.R;

import java.util.HashMap;
import java.util.Map;

public class InterActiveView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private String mAdUnitId;
    private Button mbtn_show;
    private Button mbtn_load;
    private TPInterActive tpInterActive;
    private ViewGroup adContainer;
    /**
     * Labels are indexed 0 idle, 1 loading, 2 loaded, 3 failed; this view has no "Showing" state.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed"};

    private void bindTextView(Button mButton, CharSequence value, boolean isEnable) {
        mButton.setText(value);
        mButton.setEnabled(isEnable);
    }

    /**
     * Changes only the label; the button's enabled state is left as it is.
     */
    private void bindTextView(Button mButton, CharSequence value) {
        mButton.setText(value);
    }

    private void bindTextView(int viewId, CharSequence value) {
        ((TextView) findViewById(viewId)).setText(value);
    }

    public InterActiveView(Context context, String AdUnitId, ViewGroup adContainer) {
        super(context);
        initView(context, AdUnitId, adContainer);
    }

    /**
     * Reads context and mAdUnitId to build the TPInterActive, so initView must set them before
     * calling this.
     */
    private void initTextView() {
        mbtn_load = (Button)findViewById(R.id.btn_load);
        mbtn_show = (Button)findViewById(R.id.btn_show);

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);

        tpInterActive = new TPInterActive(context, mAdUnitId);
        tpInterActive.setAdListener(new InterActiveAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                // A finished load puts the load button label back to "Load" and enables show.
                bindTextView(R.id.tv_message, loadState[2]);
                bindTextView(mbtn_load, loadState[0]);
                mbtn_show.setEnabled(true);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                // A failed load resets the load label. If the error is null, only the bare failure
                // label is shown.
                bindTextView(mbtn_load, loadState[0]);
                if (tpAdError != null) {
                    int code = tpAdError.getErrorCode();
                    String msg = tpAdError.getErrorMsg();
                    bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + code + ", errorMsg:" + msg);
                } else bindTextView(R.id.tv_message, loadState[3]);
            }

            @Override
            public void onAdClicked(TPAdInfo infos) {
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                // A video error resets the load label the same way, but with a message prefixed by
                // the callback name.
                bindTextView(mbtn_load, loadState[0]);
                int code = tpAdError.getErrorCode();
                String msg = tpAdError.getErrorMsg();
                bindTextView(R.id.tv_message, "onAdVideoError :" + "errorCode :" + code + ", errorMsg :" + msg);
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
            }
        });
    }

    /**
     * Stores the caller's container and ids before inflating; initTextView depends on these
     * fields.
     */
    public void initView(final Context context, final String AdUnitId, final ViewGroup adContainer) {
        this.context = context;
        this.mAdUnitId = AdUnitId;
        this.adContainer = adContainer;

        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_load) {
            // A fresh map is built on each click (width 120, height 120, need_close true). It is
            // handed over before loadAd so it applies to this load.
            Map<String, Object> serverExtras = new HashMap<String, Object>();
            serverExtras.put("width", 120);
            serverExtras.put("height", 120);
            serverExtras.put("need_close", true);
            tpInterActive.setCustomParams(serverExtras);

            tpInterActive.loadAd();
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (id == R.id.btn_show) {
            // The container is cleared first, so at most one ad view sits in it. If
            // getInterActiveAd returns null, the container stays empty and showAd is not called.
            adContainer.removeAllViews();
            View bottomView = tpInterActive.getInterActiveAd();
            if (bottomView != null) {
                // Detaches the ad view from any earlier parent, because addView rejects a child
                // that already has one.
                if (bottomView.getParent()!= null){
                    ((ViewGroup)bottomView.getParent()).removeView(bottomView);
                }
                adContainer.addView(bottomView);
                tpInterActive.showAd("");
            }
        }
    }

    /**
     * Releases the interactive ad if it was created.
     */
    public void onDestroy(){
        if (tpInterActive!= null) {
            tpInterActive.onDestroy();
        }
    }
}
