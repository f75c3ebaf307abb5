/*
 * Builds a test panel for one ad unit. It inflates a layout with load, show and ready-check
 * buttons and a message line, and creates either a rewarded or an interstitial ad object for the
 * unit id. It then keeps the buttons and the message in step with that ad's callbacks. Clicks go
 * through onClick into the ad object, and the ad listener reports back through the bindTextView
 * helpers. The owner must call onDestroy to release the ad object.
 */
package com.tradplus.meditaiton.uidview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.meditaiton.tools.R;

public class VideoView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Status labels read by fixed index: 0 is the idle load label, 1 is shown while a load runs, 2
     * after a load, 3 starts a failure message and 4 is set when showing starts. The listeners and
     * onClick use these indexes, so reordering the array changes every status text.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed", "Showing"};
    private Button mbtn_load, mbtn_show, mbtn_isReady;

    /**
     * Set once in initView. It decides which one of tpReward or mTPInterstitial is created, and
     * onClick branches on it, so only the matching field is used.
     */
    private boolean mIsReward;
    private TPInterstitial mTPInterstitial;
    private TPReward tpReward;
    private String mAdUnitId;

    private void bindTextView(Button btn, CharSequence text, boolean isEnable) {
        btn.setText(text);
        btn.setEnabled(isEnable);
    }

    private void bindTextView(Button btn, CharSequence text) {
        btn.setText(text);
    }

    /**
     * Looks the view up by id on every call, so it works only after the layout has been inflated
     * into this view. It is used for the tv_message status line.
     */
    private void bindTextView(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    /**
     * All setup happens in initView, so the ad object exists as soon as construction returns.
     */
    public VideoView(Context context, String adUnitId, boolean isReward) {
        super(context);
        initView(context, adUnitId, isReward);
    }

    /**
     * Must run after inflation and after context, mAdUnitId and mIsReward are stored, because it
     * finds the buttons by id and builds the ad object from those fields.
     */
    private void initTextView() {
        mbtn_load = (Button) findViewById(R.id.btn_load);
        mbtn_show = (Button) findViewById(R.id.btn_show);
        mbtn_isReady = (Button) findViewById(R.id.btn_isReady);
        LinearLayout mll_isReady = (LinearLayout) findViewById(R.id.ll_showisready);
        // The ready-check button and its row are forced visible here, whatever the layout declares
        // for them.
        mbtn_isReady.setVisibility(VISIBLE);
        mll_isReady.setVisibility(VISIBLE);

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        mbtn_isReady.setOnClickListener(this);

        Log.i("VideoView", "mIsReward: " + mIsReward);
        if (mIsReward) {
            tpReward = new TPReward(context, mAdUnitId);
            tpReward.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    // A finished load reports Loaded, switches the load button back from Loading
                    // and enables the show button.
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    // The load button returns to its idle label whether or not an error object
                    // arrives, so another load can be started. The message adds the code and text
                    // only when the error is non-null.
                    bindTextView(mbtn_load, loadState[0]);
                    if (tpAdError != null) {
                        int errorCode = tpAdError.getErrorCode();
                        String errorMsg = tpAdError.getErrorMsg();
                        bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                    } else
                        bindTextView(R.id.tv_message, loadState[3]);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    // A playback error resets the load label and puts the error code and message
                    // in the status line.
                    bindTextView(mbtn_load, loadState[0]);
                    int errorCode = tpAdError.getErrorCode();
                    String errorMsg = tpAdError.getErrorMsg();
                    bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);

                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                }
            });
            // Returning here keeps the interstitial setup below from also running, so a rewarded
            // view never creates an interstitial object.
            return;
        }
        mTPInterstitial = new TPInterstitial(context, mAdUnitId);
        mTPInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo adInfo) {
                bindTextView(mbtn_load, loadState[0]);
                bindTextView(R.id.tv_message, loadState[2]);
                mbtn_show.setEnabled(true);
            }

            @Override
            public void onAdFailed(TPAdError errorInfo) {
                bindTextView(mbtn_load, loadState[0]);

                if (errorInfo != null) {
                    int errorCode = errorInfo.getErrorCode();
                    String errorMsg = errorInfo.getErrorMsg();

                    bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                } else
                    bindTextView(R.id.tv_message, loadState[3]);
            }

            @Override
            public void onAdImpression(TPAdInfo adInfo) {
            }

            @Override
            public void onAdVideoStart(TPAdInfo adInfo) {
            }

            @Override
            public void onAdVideoEnd(TPAdInfo adInfo) {
            }

            @Override
            public void onAdVideoError(TPAdInfo adInfo, TPAdError errorInfo) {
                int errorCode = errorInfo.getErrorCode();
                String errorMsg = errorInfo.getErrorMsg();
                bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);
            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
            }

            @Override
            public void onAdClicked(TPAdInfo adInfo) {
            }
        });

    }

    public void initView(Context context, String adUnitId, boolean isReward) {
        this.context = context;
        this.mAdUnitId = adUnitId;
        this.mIsReward = isReward;
        // Inflates the layout into this view itself, with this as the attach root, which is what
        // lets the later findViewById calls find the buttons.
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);

        initTextView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_load) {
            if (mIsReward) {
                tpReward.loadAd();
            } else
                mTPInterstitial.loadAd();
            // loadAd is called first, then the button and the message switch to Loading. The
            // listener later replaces both with Loaded or a failure text.
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (id == R.id.btn_isReady) {
            if (mIsReward) {
                boolean isReady2 = tpReward.isReady();
                // The show button follows the ad's current readiness, so pressing the ready-check
                // can also disable it.
                mbtn_show.setEnabled(isReady2);
                bindTextView(R.id.tv_message, "是否有可用广告" + isReady2);
                return;
            }
            boolean isReady = mTPInterstitial.isReady();
            mbtn_show.setEnabled(isReady);
            bindTextView(R.id.tv_message, "是否有可用广告" + isReady);

        } else if (id == R.id.btn_show) {
            if (mIsReward) {
                // The context given at construction is cast to Activity here, so the view must be
                // created with an Activity context or this click throws ClassCastException.
                tpReward.showAd((Activity) context, "");
            } else
                mTPInterstitial.showAd((Activity) context, "");
            bindTextView(R.id.tv_message, loadState[4]);
        }
    }

    /**
     * Releases whichever ad object was created. The null checks matter because only one of the two
     * fields is set during setup.
     */
    public void onDestroy() {
        if (tpReward != null) {
            tpReward.onDestroy();
        }
        if (mTPInterstitial != null) {
            mTPInterstitial.onDestroy();
        }
    }
}
