/*
 * Holds a content layout with two RecyclerViews plus one expanded flag. The inflate methods
 * produce the concrete binding, and setExpanded is left to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

public abstract class ListBinding extends ViewDataBinding {

    public final RelativeLayout contentLayout;
    public final RecyclerView topList;
    public final RecyclerView bottomList;
    protected Boolean expanded;

    protected ListBinding(Object bindings, View root, int variableCount,
                          RelativeLayout contentLayout, RecyclerView topList, RecyclerView bottomList) {
        super(bindings, root, variableCount);
        this.contentLayout = contentLayout;
        this.topList = topList;
        this.bottomList = bottomList;
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, container, attach, null);
    }

    /**
     * The container and attach flag are passed through, so the root is inflated against its parent
     * and added to it during inflation when attach is true.
     */
    public static ListBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach, Object bindings) {
        return (ListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.recycler_layout, container, attach, bindings);
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public abstract void setExpanded(Boolean expanded);
}
