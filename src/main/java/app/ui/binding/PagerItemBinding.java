/*
 * Binds a tab bar with an icon and a title to the current tab index. setCurrentTab raises dirty
 * bit 1 and invalidateAll sets bit 2. executeBindings reads the index, sets the icon's visibility
 * and asks AdUtils to write the rank label. The pager, frame and list views are located by id and
 * passed to the parent with no bindings of their own.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valbebex.app.R;
import app.model.AdUtils;

public class PagerItemBinding extends MainPagerBinding {

    private static final SparseIntArray viewIdMap;
    private final LinearLayoutCompat tabBar;
    private final androidx.appcompat.widget.AppCompatTextView titleText;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.qppqqgppggq, 3);
        viewIdMap.put(R.id.qqqqggqgpg, 4);
        viewIdMap.put(R.id.ggpqqgppgg, 5);
    }

    public PagerItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, viewIdMap));
    }

    private PagerItemBinding(DataBindingComponent component, View root, Object[] views) {
        // Slot 0 is the root tab bar and slots 1 and 2 carry bindings, so only those three views
        // get their tags cleared, one of them through the parent's icon field.
        super(component, root, 0,
                (FrameLayout) views[4],
                (AppCompatImageView) views[2],
                (ViewPager2) views[3],
                (RecyclerView) views[5]);
        this.icon.setTag(null);
        this.tabBar = (LinearLayoutCompat) views[0];
        this.tabBar.setTag(null);
        this.titleText = (AppCompatTextView) views[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        int tab;
        boolean hideIcon;
        // Visibility starts as VISIBLE, so any tab other than 4 shows the icon.
        int visibility = View.VISIBLE;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Integer currentTab = this.currentTab;

        if ((flags & 3) != 0) {
            // safeUnbox turns a null tab into 0, so before any tab is set the icon shows and the
            // label is written for tab 0.
            tab = ViewDataBinding.safeUnbox(currentTab);
            hideIcon = tab == 4;
            if ((flags & 3) != 0) {
                flags |= hideIcon ? 8 : 4;
            }
            // tab 4 hides the icon
            if (hideIcon) {
                visibility = View.GONE;
            }
        } else {
            tab = 0;
        }

        if ((flags & 3) != 0) {
            icon.setVisibility(visibility);
            AdUtils.setRankLabel(titleText, tab);
        }
    }

    @Override
    public void setCurrentTab(Integer currentTab) {
        // The tab is stored before bit 1 is raised; property id 12 is then announced and a rebind
        // requested.
        this.currentTab = currentTab;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
