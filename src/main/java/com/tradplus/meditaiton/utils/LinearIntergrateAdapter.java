/*
 * Renders a list of IntergrateBean items as rows showing the network name and, chosen from the
 * hasNW and hasTP flags, either both version strings or a found/missing label for the SDK and the
 * adapter. Each IntergrateViewHolder remembers the status views' text and colors as inflated.
 * Binding restores those defaults in the both-found case because a recycled holder may still carry
 * a red 'Missing' label from an earlier row. A click on a row's info area passes the bound
 * position to the OnItemClickListener given to the constructor.
 */
package com.tradplus.meditaiton.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.meditaiton.tools.R;

import java.util.List;

public class LinearIntergrateAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference, not copied; getItemCount calls size() on it, so it must not be null.
     */
    private List<IntegrateUtils.IntergrateBean> mIntergrateBean;
    private OnItemClickListener listener;


    // The adapter is raw-typed, so the generic bind call is forwarded to the typed overload.
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onBindViewHolder((IntergrateViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull IntergrateViewHolder holder, @SuppressLint("RecyclerView") int position) {
        IntegrateUtils.IntergrateBean intergrateBean = mIntergrateBean.get(position);
        // Example: hasNW true and hasTP false goes to the second branch, which shows 'SDK Found'
        // in the default color and 'Missing Adapter' in red.
        boolean hasNW = intergrateBean.isHasNW(), hasTP = intergrateBean.isHasTP();
        String nwName= intergrateBean.getNwName();
        String adapterCode = intergrateBean.getAdapterCode();
        String networkCode = intergrateBean.getNetworkCode();


        holder.nameText.setText(nwName);
        // Only this branch writes the two version fields.
        if (hasNW && hasTP) {
            holder.networkVersionText.setText(networkCode);
            holder.adapterVersionText.setText(adapterCode);
            holder.sdkText.setText(holder.sdkDefaultText);
            holder.sdkText.setTextColor(holder.sdkDefaultColor);
            holder.adapterText.setText(holder.adapterDefaultText);
            holder.adapterText.setTextColor(holder.adapterDefaultColor);
        } else if (hasNW) {
            holder.sdkText.setText("SDK Found");
            holder.sdkText.setTextColor(holder.sdkDefaultColor);
            holder.adapterText.setText("Missing Adapter");
            holder.adapterText.setTextColor(Color.RED);
        } else if (hasTP) {
            holder.adapterText.setText("Adapter Found");
            holder.adapterText.setTextColor(holder.adapterDefaultColor);
            holder.sdkText.setText("Missing SDK");
            holder.sdkText.setTextColor(Color.RED);
        }

        // The listener gets the position captured at bind time and is called without a null check,
        // so a null listener throws on the first click.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
            }
        });
    }

    @NonNull
    @Override
    public IntergrateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's params be resolved against it.
        return new IntergrateViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_network, parent, false));
    }

    public LinearIntergrateAdapter(Context context, List<IntegrateUtils.IntergrateBean> mIntergrateBean, OnItemClickListener listener) {
        this.context = context;
        this.mIntergrateBean = mIntergrateBean;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mIntergrateBean.size();
    }

    static class IntergrateViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView sdkText;
        private TextView networkVersionText;
        private TextView adapterText;
        private TextView adapterVersionText;
        private LinearLayout infoLayout;
        private CharSequence sdkDefaultText, adapterDefaultText;
        private ColorStateList sdkDefaultColor, adapterDefaultColor;


        public IntergrateViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.network);
            sdkText = (TextView) view.findViewById(R.id.tv_sdk);
            networkVersionText = (TextView) view.findViewById(R.id.tv_network_version);
            adapterText = (TextView) view.findViewById(R.id.tv_adapter);
            adapterVersionText = (TextView) view.findViewById(R.id.tv_adapter_version);
            infoLayout = (LinearLayout) view.findViewById(R.id.ll_network_info);
            // Read right after inflation, before any bind changes them, so these hold the layout's
            // own text and color state lists.
            sdkDefaultText = sdkText.getText();
            adapterDefaultText = adapterText.getText();
            sdkDefaultColor = sdkText.getTextColors();
            adapterDefaultColor = adapterText.getTextColors();
        }

    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
