/*
 * A LinearLayout test panel that drives one TPOfferWall ad unit from the buttons of a shared
 * load/show layout. The constructor stores the context and unit id, inflates the layout into
 * itself, and then initTextView wires the buttons to onClick and creates the offer wall with its
 * two listeners. onClick starts loads, readiness checks, shows, and currency or user-id requests.
 * Load results come back through the ad listener, which writes a status into tv_message and resets
 * the load button. Currency and user-id results are only logged. The owner must call onDestroy to
 * release the offer wall.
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
import com.tradplus.ads.open.offerwall.OffWallBalanceListener;
import com.tradplus.ads.open.offerwall.OfferWallAdListener;
import com.tradplus.ads.open.offerwall.TPOfferWall;
import com.tradplus.meditaiton.tools.R;

public class OfferWallView extends LinearLayout implements View.OnClickListener {

    /**
     * Both fields are assigned in initView before initTextView reads them to build the offer wall.
     */
    private String mAdUnitId;
    private Context context;

    private Button mbtn_load;
    private Button mbtn_show;
    private Button mbtn_isReady;
    private LinearLayout layout_offerwall;

    /**
     * Created in initTextView during construction, so it is set before any click can reach
     * onClick.
     */
    private TPOfferWall tpOfferwall;

    /**
     * Labels are read by index: 0 is the idle load-button text, 1 is shown while a load is
     * pending, 2 on success and 3 on failure, so the callbacks depend on this order.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed"};

    private void bindTextView(Button adLoadtextview, CharSequence txt, boolean state) {
        adLoadtextview.setText(txt);
        adLoadtextview.setEnabled(state);
    }

    private void bindTextView(Button adLoadtextview, CharSequence txt) {
        adLoadtextview.setText(txt);
    }

    /**
     * Looks the TextView up by id in this view's inflated hierarchy on every call, so the id must
     * exist in the layout or setText fails on a null view.
     */
    private void bindTextView(int ResourceId, CharSequence txt) {
        TextView loadtextview = findViewById(ResourceId);
        loadtextview.setText(txt);
    }

    public OfferWallView(Context eventContext, String adUnitId) {
        super(eventContext);
        initView(eventContext, adUnitId);
    }

    private void initTextView() {
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        mbtn_isReady = findViewById(R.id.btn_isReady);
        layout_offerwall = findViewById(R.id.layout_offerwall);
        // The offer-wall section and the readiness row of the shared layout are made visible here
        // because this panel uses them.
        layout_offerwall.setVisibility(View.VISIBLE);
        View showIsReadyLayout = findViewById(R.id.ll_showisready);
        mbtn_isReady.setVisibility(VISIBLE);
        showIsReadyLayout.setVisibility(VISIBLE);

        mbtn_load.setOnClickListener(this);
        findViewById(R.id.btn_balance).setOnClickListener(this);
        findViewById(R.id.btn_spend).setOnClickListener(this);
        findViewById(R.id.btn_award).setOnClickListener(this);
        findViewById(R.id.btn_userid).setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        mbtn_isReady.setOnClickListener(this);

        // Must run after initView has stored context and mAdUnitId; the listeners registered below
        // refer back to this field.
        tpOfferwall = new TPOfferWall(context, mAdUnitId);

        tpOfferwall.setAdListener(new OfferWallAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                // On success the message reads "Loaded", the load button goes back to "Load", and
                // the show button becomes enabled.
                bindTextView(R.id.tv_message, loadState[2]);
                bindTextView(mbtn_load, loadState[0]);
                mbtn_show.setEnabled(true);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                // A null error still reports failure, only without details; otherwise the message
                // looks like "LoadFailed, errorCode:<code>, errorMsg:<msg>".
                if (tpAdError != null) {
                    int errorcode = tpAdError.getErrorCode();
                    String errormsg = tpAdError.getErrorMsg();
                    bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + errorcode + ", errorMsg:" + errormsg);
                } else {
                    bindTextView(R.id.tv_message, loadState[3]);
                }

            }

            @Override
            public void onAdReward(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                int errorcode = tpAdError.getErrorCode();
                String errormsg = tpAdError.getErrorMsg();
                bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorcode + ", errorMsg :" + errormsg);
            }
        });

        // Balance, spend, award and user-id outcomes only go to logcat under the tag TradPlusData,
        // prefixed with the offer wall's toString; the UI is not updated.
        tpOfferwall.setOffWallBalanceListener(new OffWallBalanceListener() {
            @Override
            public void currencyBalanceSuccess(int i, String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 currencyBalanceSuccess SDK Data : " + " amount = " + i + " msg = " + s);
            }

            @Override
            public void currencyBalanceFailed(String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 currencyBalanceFailed SDK Data : " + " msg = " + s);
            }

            @Override
            public void awardCurrencySuccess(int i, String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 awardCurrencySuccess SDK Data : " + "amount = " + i + " msg = " + s);
            }

            @Override
            public void awardCurrencyFailed(String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 awardCurrencyFailed SDK Data : " + " msg = " + s);
            }

            @Override
            public void spendCurrencySuccess(int i, String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 spendCurrencySuccess SDK Data : " + "amount = " + i + " msg = " + s);
            }

            @Override
            public void spendCurrencyFailed(String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 spendCurrencyFailed SDK Data : " + " msg = " + s);
            }

            @Override
            public void setUserIdSuccess() {
                Log.d("TradPlusData", tpOfferwall + "广告位 setUserIdSuccess SDK Data : ");
            }

            @Override
            public void setUserIdFailed(String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 setUserIdFailed SDK Data : " + " msg = " + s);
            }
        });
    }

    public void initView(Context eventContext, String adUnitId) {
        this.context = eventContext;
        this.mAdUnitId = adUnitId;

        // Inflating with this view as the root makes findViewById on this view find the layout's
        // buttons, so it must come before initTextView.
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);

        initTextView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_load) {
            // Both labels switch to "Loading" right after the request; onAdLoaded or onAdFailed
            // later puts the load button back to "Load".
            tpOfferwall.loadAd();
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (id == R.id.btn_isReady) {
            boolean isReady = tpOfferwall.isReady();
            // The show button stays enabled only while isReady reports an available ad.
            mbtn_show.setEnabled(isReady);
            bindTextView(R.id.tv_message, "是否有可用广告" + isReady);
        } else if (id == R.id.btn_show) {
            // The stored context is cast to Activity, so this view must be constructed with an
            // Activity context for show to work.
            tpOfferwall.showAd((Activity) context, "");
        } else if (id == R.id.btn_balance) {
            tpOfferwall.getCurrencyBalance();
        } else if (id == R.id.btn_spend) {
            // Spend and award use a fixed amount of 10; their outcome arrives only through the
            // balance listener's log lines.
            tpOfferwall.spendCurrency(10);
        } else if (id == R.id.btn_award) {
            tpOfferwall.awardCurrency(10);
        } else if (id == R.id.btn_userid) {
            tpOfferwall.setUserId("testuser");
        }
    }

    /**
     * Meant for the hosting screen's teardown; it releases the SDK object created in initTextView.
     */
    public void onDestroy() {
        if (tpOfferwall != null) {
            tpOfferwall.onDestroy();
        }
    }
}
