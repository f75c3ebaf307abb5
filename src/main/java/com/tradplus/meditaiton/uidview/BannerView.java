/*
 * Shows a load/show panel for a single banner ad, built either as a TPBanner or as a
 * TPNativeBanner depending on the constructor flag. Pressing load puts that ad view into the
 * layout's container and starts a load. The SDK listener then moves the buttons and message text
 * between the loadState labels. closeAutoShow is called during setup, and showAd runs from the
 * show button. The host calls onDestroy to release whichever ad object was built.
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
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.nativead.TPNativeBanner;
import com.tradplus.meditaiton.tools.R;

public class BannerView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private Button mbtn_show;
    private Button mbtn_load;
    private String mAdUnitId;
    private ViewGroup adContainer;
    private TPBanner tpBanner;
    private TPNativeBanner tpNativeBanner;
    /**
     * Chooses which of tpBanner and tpNativeBanner gets created; the other stays null, which is
     * why onDestroy checks both.
     */
    private boolean mIsNativeBanner;

    /**
     * Labels are picked by index: 0 idle, 1 loading, 2 loaded, 3 failed, 4 showing. The callbacks
     * and onClick use these positions, so the order must not change.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed", "Showing"};
    public BannerView(Context context, String AdUnitId, boolean mIsNativeBanner) {
        super(context);
        initView(context, AdUnitId, mIsNativeBanner);
    }

    /**
     * Sets a button's label and its enabled state in one call, to lock or reset the load button.
     */
    private void bindTextView(Button mButton, CharSequence value, boolean isEnable) {
        mButton.setText(value);
        mButton.setEnabled(isEnable);
    }

    /**
     * The fields must be set before the private initView runs, because it reads context and
     * mIsNativeBanner to build the ad object. Inflating into this view is what lets the later
     * findViewById calls succeed.
     */
    public void initView(final Context context, final String AdUnitId, boolean isNativeBanner) {
        this.context = context;
        mAdUnitId = AdUnitId;
        mIsNativeBanner = isNativeBanner;

        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initView();
    }

    private void bindTextView(int viewId, CharSequence value) {
        ((TextView) findViewById(viewId)).setText(value);
    }

    /**
     * Finds the container and buttons in the inflated layout, builds exactly one ad object with
     * its listener, and attaches the click listeners last.
     */
    private void initView(){
        adContainer = findViewById(R.id.ad_banner_container);

        mbtn_load = (Button) findViewById(R.id.btn_load);
        mbtn_show = (Button) findViewById(R.id.btn_show);


        // Both branches give their listeners the same button and message effects; they differ only
        // in how a load error message is worded.
        if (!mIsNativeBanner) {
            tpBanner = new TPBanner(context);
            tpBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onBannerRefreshed() {
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    // Only the show button is enabled here. The load button stays locked on
                    // "Loading" until a close, a failure or a show resets it.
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
                    // A closed ad returns the panel to its starting state: load enabled, show
                    // disabled, message back to "Load".
                    bindTextView(mbtn_load, loadState[0], true);
                    mbtn_show.setEnabled(false);
                    bindTextView(R.id.tv_message, loadState[0]);
                }

                @Override
                public void onAdLoadFailed(TPAdError error) {
                    bindTextView(mbtn_load, loadState[0], true);
                    // A null error still re-enables load and shows just the bare failure label.
                    if (error != null) {
                        int code = error.getErrorCode();
                        String msg = error.getErrorMsg();
                        bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + code + ", errorMsg:" + msg);
                    } else bindTextView(R.id.tv_message, loadState[3]);
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    // A show failure only re-enables load; the show button and the message keep
                    // their current state.
                    bindTextView(mbtn_load, loadState[0], true);
                }
            });
            // Called once at setup, before any load can start from onClick.
            tpBanner.closeAutoShow();
        }else{
            tpNativeBanner = new TPNativeBanner(context);
            tpNativeBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onBannerRefreshed() {
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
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
                    bindTextView(mbtn_load, loadState[0], true);
                    mbtn_show.setEnabled(false);
                    bindTextView(R.id.tv_message, loadState[0]);
                }

                @Override
                public void onAdLoadFailed(TPAdError error) {
                    bindTextView(mbtn_load, loadState[0], true);
                    int code = error.getErrorCode();
                    String msg = error.getErrorMsg();
                    // Prefixes the error code and message with the callback name instead of the
                    // "LoadFailed" label.
                    bindTextView(R.id.tv_message, "onAdLoadFailed :" + "errorCode :" + code + ", errorMsg :" + msg);
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    bindTextView(mbtn_load, loadState[0], true);
                }
            });
            tpNativeBanner.closeAutoShow();
        }

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_load){
            if (!mIsNativeBanner){
                // The same ad view is reused on every load. Detaching it from any current parent
                // first avoids the exception addView throws for a child that already has a parent.
                if (tpBanner.getParent()!= null){
                    ((ViewGroup)tpBanner.getParent()).removeView(tpBanner);
                }
                adContainer.addView(tpBanner);
                tpBanner.loadAd(mAdUnitId);
            }else {
                if (tpNativeBanner.getParent()!= null){
                    ((ViewGroup)tpNativeBanner.getParent()).removeView(tpNativeBanner);
                }
                adContainer.addView(tpNativeBanner);
                tpNativeBanner.loadAd(mAdUnitId);
            }
            // Locks the load button so another load can't start until a listener callback unlocks
            // it.
            bindTextView(mbtn_load, loadState[1], false);
            bindTextView(R.id.tv_message, loadState[1]);
        }else if(id == R.id.btn_show) {
            if (!mIsNativeBanner) {
                tpBanner.showAd();
            }else {
                tpNativeBanner.showAd();
            }
            bindTextView(mbtn_load, loadState[0], true);
            // The show button stays enabled only while the cache manager reports a nonzero ready
            // count for this unit. For example, a count of 2 leaves it enabled, and a count of 0
            // disables it.
            if (AdCacheManager.getInstance().getIncludeBottomReadyNum(mAdUnitId) == 0) {
                mbtn_show.setEnabled(false);
            }
            bindTextView(R.id.tv_message, loadState[4]);
        }
    }

    /**
     * Releases whichever ad object was created, skipping the null one.
     */
    public void onDestroy(){
        if (tpBanner!= null) {
            tpBanner.onDestroy();
        }
        if (tpNativeBanner!= null) {
            tpNativeBanner.onDestroy();
        }
    }
}
