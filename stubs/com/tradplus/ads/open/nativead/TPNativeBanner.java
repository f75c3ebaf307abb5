// Stand-in for the TradPlus ad SDK (not served): a native banner, shown like a banner.
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.core.PlaceholderAd;
import com.tradplus.ads.open.banner.TPBanner;

public class TPNativeBanner extends TPBanner {
    public TPNativeBanner(Context context) {
        super(context, PlaceholderAd.NATIVE);
    }
}
