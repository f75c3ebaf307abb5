// Stand-in for the TradPlus test-tools library (not served): its screen. It lists the ad units
// that have loaded in this run and opens the library's test panel for the one tapped.
package com.tradplus.meditaiton;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.meditaiton.response.VisualResponse;
import com.tradplus.meditaiton.uidview.BannerView;
import com.tradplus.meditaiton.uidview.InterActiveView;
import com.tradplus.meditaiton.uidview.NativeView;
import com.tradplus.meditaiton.uidview.OfferWallView;
import com.tradplus.meditaiton.uidview.SplashView;
import com.tradplus.meditaiton.uidview.VideoView;
import com.tradplus.meditaiton.utils.LinearViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ToolsActivity extends Activity {
    private FrameLayout panel;
    private FrameLayout adArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("TradPlus Tools · app_id " + getIntent().getStringExtra("app_id"));
        root.addView(title);
        ArrayList<VisualResponse.AdUnit> units = new ArrayList<>();
        for (Map.Entry<String, String> unit : AdCacheManager.getInstance().getFormats().entrySet()) {
            units.add(new VisualResponse.AdUnit(unit.getKey(), new ConfigResponse(unit.getValue(), 0)));
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new LinearViewAdapter(this, units, position -> open(units.get(position))));
        root.addView(list);
        panel = new FrameLayout(this);
        root.addView(panel);
        adArea = new FrameLayout(this);
        root.addView(adArea);
        setContentView(root);
    }

    private void open(VisualResponse.AdUnit unit) {
        String id = unit.getAduuid();
        View view;
        switch (unit.getAdconf().getAdType()) {
            case "banner":
                view = new BannerView(this, id, false);
                break;
            case "native":
                view = new NativeView(this, id);
                break;
            case "splash":
                view = new SplashView(this, id, adArea, true);
                break;
            case "offerwall":
                view = new OfferWallView(this, id);
                break;
            case "interactive":
                view = new InterActiveView(this, id, adArea);
                break;
            default:
                view = new VideoView(this, id, "rewarded".equals(unit.getAdconf().getAdType()));
        }
        panel.removeAllViews();
        panel.addView(view);
    }
}
