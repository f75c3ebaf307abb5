/*
 * Shows a load/show panel for a native ad. On show, the ad is rendered into the layout's container
 * using the native_ad_list_item item layout. Load locks the load button, and the listener
 * callbacks enable show or reset the panel. After a show, the show button stays enabled only while
 * the cache manager still reports ready ads for this unit. The host calls onDestroy to release the
 * TPNative.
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
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.meditaiton.tools.R;

public class NativeView extends LinearLayout implements View.OnClickListener {
    private TPNative mTPNative;
    private Context context;
    private Button mbtn_show;
    private Button mbtn_load;
    private String mAdUnitId;
    private ViewGroup adContainer;

    /**
     * Labels are indexed 0 idle, 1 loading, 2 loaded, 3 failed, 4 showing, and callers rely on
     * these positions.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed", "Showing"};
    public NativeView(Context context, String AdUnitId) {
        super(context);
        initView(context, AdUnitId);
    }

    private void bindTextView(Button mButton, CharSequence value, boolean isEnable) {
        mButton.setText(value);
        mButton.setEnabled(isEnable);
    }

    /**
     * Fields are set before inflating and calling the private initView, which builds the TPNative
     * from them.
     */
    public void initView(final Context context, final String AdUnitId) {
        this.context = context;
        mAdUnitId = AdUnitId;

        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initView();
    }

    private void bindTextView(int viewId, CharSequence value) {
        ((TextView) findViewById(viewId)).setText(value);
    }

    /**
     * Finds the container and buttons, then creates the TPNative for mAdUnitId with a listener
     * that drives their state.
     */
    private void initView(){
        adContainer = findViewById(R.id.ad_banner_container);

        mbtn_load = (Button) findViewById(R.id.btn_load);
        mbtn_show = (Button) findViewById(R.id.btn_show);


        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);

        mTPNative = new TPNative(context, mAdUnitId);
        mTPNative.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                // Enables show only; load stays locked on "Loading" until it is closed, fails or
                // the ad is shown.
                mbtn_show.setEnabled(true);
                bindTextView(R.id.tv_message, loadState[2]);
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                // A closed ad resets the panel: load enabled, show disabled, message back to
                // "Load".
                bindTextView(mbtn_load, loadState[0], true);
                mbtn_show.setEnabled(false);
                bindTextView(R.id.tv_message, loadState[0]);
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                bindTextView(mbtn_load, loadState[0], true);
                // A null error still unlocks load and shows just the bare failure label.
                if (error != null) {
                    int code = error.getErrorCode();
                    String msg = error.getErrorMsg();
                    bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + code + ", errorMsg:" + msg);
                } else bindTextView(R.id.tv_message, loadState[3]);
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                // A show failure only unlocks load and leaves the show button and the message
                // unchanged.
                bindTextView(mbtn_load, loadState[0], true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_load){
            mTPNative.loadAd();
            // Disables load until a callback or a show enables it again.
            bindTextView(mbtn_load, loadState[1], false);
            bindTextView(R.id.tv_message, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        }else if(id == R.id.btn_show) {
            // Renders the ad into adContainer using the native_ad_list_item layout for its views.
            mTPNative.showAd(adContainer, R.layout.native_ad_list_item);
            bindTextView(mbtn_load, loadState[0], true);
            // Show stays enabled only if the ready count for this unit is nonzero: 1 or more keeps
            // it enabled, 0 disables it.
            if (AdCacheManager.getInstance().getIncludeBottomReadyNum(mAdUnitId) == 0) {
                mbtn_show.setEnabled(false);
            }
            bindTextView(R.id.tv_message, loadState[4]);
        }
    }

    /**
     * Releases the native ad object if one exists.
     */
    public void onDestroy(){
        if (mTPNative!= null) {
            mTPNative.onDestroy();
        }
    }
}
