/*
 * Lists ad units from a VisualResponse, each row showing a type label worked out from the unit's
 * ad config next to the unit's aduuid, and reports row clicks by position to OnItemClickListener.
 * getAdType holds the only logic: it prefers a native subtype taken from secType and otherwise
 * uses the config's ad type string.
 */
package com.tradplus.meditaiton.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.meditaiton.response.VisualResponse;
import com.tradplus.meditaiton.tools.R;

import java.util.ArrayList;

public class LinearViewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and must be non-null, since getItemCount calls size() on it without a
     * check.
     */
    private ArrayList<VisualResponse.AdUnit> mData;
    private OnItemClickListener listener;


    // The adapter is raw-typed, so the generic bind call is forwarded to the typed overload.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((UnitViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull UnitViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.adTypeText.setText(getAdType(mData.get(position)));
        holder.adUnitIdText.setText(mData.get(position).getAduuid());
        holder.adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured at bind time and is called without a
                // null check.
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_uidinfo_item, parent, false));
    }

    public LinearViewAdapter(Context context, ArrayList<VisualResponse.AdUnit> data, OnItemClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    static class UnitViewHolder extends RecyclerView.ViewHolder {
        private TextView adTypeText;
        private TextView adUnitIdText;
        private LinearLayout adLayout;

        public UnitViewHolder(View view) {
            super(view);
            adTypeText = (TextView) view.findViewById(R.id.tv_adtype);
            adUnitIdText = (TextView) view.findViewById(R.id.tv_adUnitId);
            adLayout = (LinearLayout) view.findViewById(R.id.ll_adview);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Traces: no adconf gives ''; secType 2, 3 or 4 gives native-banner, native-draw or
     * native-splash; secType 5 or more hits default and falls through to ''; secType 1, 0 or a
     * negative value returns getAdType() unchanged, except that 'interstitial-video' is shown as
     * 'rewarded-video'.
     */
    private String getAdType(VisualResponse.AdUnit adUnit) {
        ConfigResponse adconfig = adUnit.getAdconf();
        if (adconfig == null) {
            return "";
        }
        int secType = adconfig.getSecType();
        if (secType > 1) {
            switch (secType) {

                case 4:
                    return "native-splash";
                case 3:
                    return "native-draw";
                case 2:
                    return "native-banner";
                default:
                    break;
            }
        } else {
            // TextUtils.equals accepts a null adType without throwing, so a null moves on to the
            // next line and is returned as is.
            if (TextUtils.equals("interstitial-video", adconfig.getAdType())) {
                return "rewarded-video";
            }
            return adconfig.getAdType();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
