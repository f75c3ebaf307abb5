/*
 * Abstract data binding for the pager_item layout, exposing a frame container, an icon, a
 * ViewPager2 and a RecyclerView. It also holds a current-tab value that subclasses accept through
 * setCurrentTab. Its static inflate methods build an instance from that layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valbebex.app.R;

public abstract class MainPagerBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public final AppCompatImageView icon;

    public final ViewPager2 pager;
    /**
     * A boxed Integer, so it may be null, and this class offers no getter for it.
     */
    protected Integer currentTab;

    public final RecyclerView list;

    protected MainPagerBinding(Object obj, View root, int localFieldCount, FrameLayout container, AppCompatImageView icon, ViewPager2 pager, RecyclerView list) {
        super(obj, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.pager = pager;
        this.list = list;
    }

    /**
     * Inflates pager_item with no parent and unattached; the caller must add the root view
     * itself.
     */
    public static MainPagerBinding inflate(LayoutInflater inflater, Object obj) {
        return (MainPagerBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.pager_item, null, false, obj);
    }

    public static MainPagerBinding inflate(LayoutInflater inflater) {
        // The default component returned here is discarded, and the overload then passes null as
        // the binding component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public abstract void setCurrentTab(Integer currentTab);
}
