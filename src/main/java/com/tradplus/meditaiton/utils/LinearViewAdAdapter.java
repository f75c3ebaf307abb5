/*
 * Shows waterfall entries from a ConfigResponse as rows, each with the entry's name and the
 * placement id from its config bean, and forwards a row click to OnItemClickListener with the
 * bound position. The list and the listener are stored as passed.
 */
package com.tradplus.meditaiton.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.meditaiton.tools.R;

import java.util.List;

public class LinearViewAdAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ConfigResponse.WaterfallBean> waterfallBeans;
    private OnItemClickListener listener;


    // The adapter is raw-typed, so the generic bind call is forwarded to the typed overload.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((AdViewHolder) holder, position);
    }

    /**
     * Both getters are called on every bind, so an entry whose getConfigBean() returns null makes
     * binding throw NullPointerException.
     */
    public void onBindViewHolder(@NonNull AdViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameText.setText(waterfallBeans.get(position).getName());
        holder.idText.setText(waterfallBeans.get(position).getConfigBean().getPlacementId());
        holder.adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null; it receives the position from bind time.
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates layout_ad_info_item against parent without attaching it, because
        // RecyclerView attaches it.
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ad_info_item, parent, false));
    }

    public LinearViewAdAdapter(Context context, List<ConfigResponse.WaterfallBean> waterfallBeans, OnItemClickListener listener) {
        this.context = context;
        this.waterfallBeans = waterfallBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder and the
        // list is never dereferenced there.
        if (waterfallBeans != null) {
            return waterfallBeans.size();
        }
        return 0;
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets text and the click
     * listener.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView idText;
        private LinearLayout adLayout;

        public AdViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.network_name);
            idText = (TextView) view.findViewById(R.id.tv_network_id);
            adLayout = (LinearLayout) view.findViewById(R.id.ll_network_ad);
        }

    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
