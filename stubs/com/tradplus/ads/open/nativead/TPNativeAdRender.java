// Stand-in for the TradPlus ad SDK (not served): the app's own layout for a native ad, with the
// views the ad's texts go into.
package com.tradplus.ads.open.nativead;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TPNativeAdRender {
    TextView titleView;

    public abstract ViewGroup createAdLayoutView();

    public void setTitleView(TextView view, boolean clickable) {
        titleView = view;
    }

    public void setSubTitleView(TextView view, boolean clickable) {
    }

    public void setCallToActionView(TextView view, boolean clickable) {
    }

    public void setIconView(ImageView view, boolean clickable) {
    }

    public void setImageView(ImageView view, boolean clickable) {
    }
}
