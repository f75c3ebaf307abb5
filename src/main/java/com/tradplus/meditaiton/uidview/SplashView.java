/*
 * A LinearLayout test panel that loads and shows one splash ad. The ad is either a standard
 * TPSplash or a TPNativeSplash drawn through CustomAdRender, chosen by the isNormalSplash flag
 * given to the constructor. The constructor stores the container and mode, and then initView
 * inflates the shared layout, wires the load and show buttons, and calls initSplash, which creates
 * only the object for the chosen mode. onClick routes load and show to that object. Load results
 * update tv_message and the buttons, while other events are logged and toasted. The caller's
 * adContainer holds the ad while it shows and is emptied when either kind closes.
 */
package com.tradplus.meditaiton.uidview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.serialization.JSON;
import com.tradplus.ads.open.nativead.NativeSplashAdListener;
import com.tradplus.ads.open.nativead.TPNativeAdRender;
import com.tradplus.ads.open.nativead.TPNativeSplash;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;
import com.tradplus.meditaiton.tools.R;

public class SplashView extends LinearLayout implements View.OnClickListener {

    private String mAdUnitId;
    private Context context;
    /**
     * Fixed for the view's lifetime; it decides which of the two splash fields initSplash creates
     * and which branch onClick takes.
     */
    private boolean isNormalSpalsh;

    private Button mbtn_load;
    private Button mbtn_show;
    private Button mbtn_isReady;

    /**
     * Only one of these two fields is created, matching isNormalSpalsh; the other stays null,
     * which is why onDestroy checks each one.
     */
    private TPSplash mTPSplash;
    private TPNativeSplash tpNativeSplash;

    /**
     * Same indexed labels as the other panels, plus index 4, "Showing", which is set after a show
     * click.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed", "Showing"};
    private String TAG = "SplashView";
    /**
     * Owned by the host: the standard splash loads into it, the native splash view is added to it
     * on show, and both close callbacks empty it.
     */
    private ViewGroup adContainer;

    private void bindTextView(Button adLoadtextview, CharSequence txt) {
        adLoadtextview.setText(txt);
    }

    private void bindTextView(int ResourceId, CharSequence txt) {
        TextView loadtextview = findViewById(ResourceId);
        loadtextview.setText(txt);
    }

    public SplashView(Context eventContext, String adUnitId,ViewGroup adContainer,boolean isNormalSplash) {
        super(eventContext);
        // Set before initView because initSplash and onClick read these fields.
        this.adContainer = adContainer;
        this.isNormalSpalsh = isNormalSplash;
        initView(eventContext, adUnitId);
    }

    private void initSplash() {
        if (isNormalSpalsh) {
            // The standard splash is bound to the unit id when it is constructed, while the native
            // one receives the unit id only when loadAd is called.
            mTPSplash = new TPSplash(context, mAdUnitId);

            mTPSplash.setAdListener(new SplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    Log.i(TAG, "onAdLoaded: " + JSON.toJSONString(tpAdInfo));
                    // Logs the loaded splash object held by TPSplash next to the ad info, for
                    // inspection in logcat.
                    Log.i(TAG, "onAdLoaded: splash object " + mTPSplash.getSplashAd());
                    Toast.makeText(context, "Ad Loaded " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    bindTextView(mbtn_load, loadState[0]);
                    if (tpAdError != null) {
                        int errorcode = tpAdError.getErrorCode();
                        String errormsg = tpAdError.getErrorMsg();
                        bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + errorcode + ", errorMsg:" + errormsg);
                    } else {
                        bindTextView(R.id.tv_message, loadState[3]);
                    }
                }

                @Override
                public void onZoomOutStart(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onZoomOutStart: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad ZoomOutStart " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onZoomOutEnd(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onZoomOutEnd: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad ZoomOutEnd " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    Log.d(TAG, "onAdImpression: " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    Log.i(TAG, "Splash onAdShowFailed: ErrorMsg :" + tpAdError.getErrorMsg() + " , ErrorCode : " + tpAdError.getErrorCode());
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onAdClicked: " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onAdClosed: " + JSON.toJSONString(tpAdInfo));
                    // Removing the views frees the host area that the closed splash occupied.
                    adContainer.removeAllViews();
                }
            });
        } else {
            tpNativeSplash = new TPNativeSplash(context);
            // The render is attached before any load, so CustomAdRender supplies the layout when
            // the native splash is drawn.
            tpNativeSplash.setNativeAdRender(new CustomAdRender());
            tpNativeSplash.setAdListener(new NativeSplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    // Calls the listener's base implementation first, then does the same UI
                    // updates as the standard splash's onAdLoaded.
                    super.onAdLoaded(tpAdInfo);
                    Log.d("TradPlusData", " onAdLoaded SDK Data : " + JSON.toJSONString(tpAdInfo));
                    Log.i(TAG, "onAdLoaded: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad Loaded " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    bindTextView(mbtn_load, loadState[0]);
                    if (tpAdError != null) {
                        int errorcode = tpAdError.getErrorCode();
                        String errormsg = tpAdError.getErrorMsg();
                        bindTextView(R.id.tv_message, loadState[3] + ", errorCode:" + errorcode + ", errorMsg:" + errormsg);
                    } else {
                        bindTextView(R.id.tv_message, loadState[3]);
                    }
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdImpression", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdImpression SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdClicked", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdClicked SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdClosed", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdClosed SDK Data : " + JSON.toJSONString(tpAdInfo));
                    adContainer.removeAllViews();
                }

                // Called with the remaining countdown value; every call both logs it and shows a
                // toast.
                @Override
                public void onCountDown(TPAdInfo tpAdInfo, int time) {
                    Toast.makeText(context, "NativeAd onCountDown", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", "progress = " + time + " onCountDown SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onShowSkip(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onShowSkip", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onShowSkip SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onClickSkip(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onClickSkip", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onClickSkip SDK Data : " + JSON.toJSONString(tpAdInfo));
                }
            });
        }
    }

    private void initTextView() {
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        mbtn_isReady = findViewById(R.id.btn_isReady);

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);

        // Hands this view's context to the SDK's global instance; it runs before initSplash
        // creates either splash object.
        GlobalTradPlus.getInstance().refreshContext(context);
    }

    public void initView(Context eventContext, String adUnitId) {
        this.context = eventContext;

        this.mAdUnitId = adUnitId;

        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);

        initTextView();

        initSplash();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_load) {
            if (isNormalSpalsh) {
                // The standard splash takes the container at load time, and only the load button
                // changes to "Loading" until a callback resets it.
                mTPSplash.loadAd(adContainer);
                bindTextView(mbtn_load, loadState[1]);
            } else {
                // the native splash is shown by the show button, not right after loading
                tpNativeSplash.closeAutoShow();
                tpNativeSplash.loadAd(mAdUnitId);
            }
        } else if (id == R.id.btn_isReady) {
            boolean isReady = mTPSplash.isReady();
            mbtn_show.setEnabled(isReady);
            if (isReady) {
                bindTextView(mbtn_load, loadState[2]);
            }
            bindTextView(R.id.tv_message, "是否有可用广告" + isReady);
        } else if (id == R.id.btn_show) {
            if (isNormalSpalsh) {
                // Null is passed as the show argument; the container was already handed over at
                // loadAd.
                mTPSplash.showAd(null);
            } else {
                // Emptying the container first leaves the native splash as its only child, and it
                // also detaches the splash from an earlier show, since addView throws for a view
                // that already has a parent.
                adContainer.removeAllViews();
                adContainer.addView(tpNativeSplash);
                tpNativeSplash.showAd();
            }
            // The message is set to "Showing" right after the show call, whatever the later
            // outcome.
            bindTextView(R.id.tv_message, loadState[4]);
        }
    }

    /**
     * Releases whichever splash object exists; the other one was never created.
     */
    public void onDestroy() {
        if (tpNativeSplash != null) {
            tpNativeSplash.onDestroy();
        }
        if (mTPSplash != null) {
            mTPSplash.onDestroy();
        }
    }

    /**
     * Builds the native splash layout: each call inflates a new view and registers its title,
     * subtitle, call-to-action, icon and main image views with the render so the SDK can fill them
     * in.
     */
    public class CustomAdRender extends TPNativeAdRender {

        @Override
        public ViewGroup createAdLayoutView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root and returned unattached; the render hands it back to the
            // SDK instead of adding it to a parent here.
            ViewGroup tpNativeAdView = (ViewGroup) inflater.inflate(R.layout.tp_tool_native_splash_ad, null);
            setTitleView((TextView) tpNativeAdView.findViewById(R.id.native_title), true);
            setSubTitleView((TextView) tpNativeAdView.findViewById(R.id.native_text), true);
            setCallToActionView((TextView) tpNativeAdView.findViewById(R.id.native_cta_btn), true);
            setIconView((ImageView) tpNativeAdView.findViewById(R.id.native_icon_image), true);
            setImageView((ImageView) tpNativeAdView.findViewById(R.id.mopub_native_main_image), true);
            return tpNativeAdView;
        }
    }
}
