/*
 * Binds an order detail screen, where a detail model, a title and three properties (loading,
 * roleId, expanded) drive text, images, visibility and enabled state on views cached here and in
 * the superclass. Each setter stores its value, sets one dirty bit under the instance lock,
 * notifies observers of its property id and requests a rebind. executeBindings snapshots and
 * clears the bits, works out values only for the properties whose bits are set, and updates only
 * the views that depend on them. The initial-bind bit set by markAllDirty is part of every mask,
 * so the first pass updates every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AdUtils;
import app.model.FindBean;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class ItemOrderBinding extends ContentBinding
{
    /**
     * Maps four container ids to slots 14 to 17, after the root at slot 0 and the tagged views at
     * 1 to 13, which gives the 18 slots requested from mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final RelativeLayout rootLayout;
    private final AppCompatImageView iconImage;
    private final AppCompatImageView spinnerImage;
    private final AppCompatTextView titleText;
    private final AppCompatTextView countText;
    private final AppCompatTextView priceText;
    private final AppCompatTextView descriptionText;

    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_layout, 14);
        sViewsWithIds.put(R.id.scroll_view, 15);
        sViewsWithIds.put(R.id.recycler_view, 16);
        sViewsWithIds.put(R.id.linear_layout, 17);
    }

    public ItemOrderBinding(final DataBindingComponent bindings, final View root)
    {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 18, null, ItemOrderBinding.sViewsWithIds));
    }

    private ItemOrderBinding(final DataBindingComponent bindings, final View root, final Object[] array)
    {
        // Slots go to the superclass in the order 10, 2, 11, 5, 12, 17, 7, 13, 14, 15, 16; each
        // cast must match the widget the layout places in that slot, or construction throws
        // ClassCastException.
        super(bindings, root, 0, (AppCompatImageView)array[10], (AppCompatImageView)array[2], (AppCompatEditText)array[11], (AppCompatTextView)array[5], (AppCompatImageView)array[12], (LinearLayoutCompat)array[17], (ConstraintLayout)array[7], (AppCompatImageView)array[13], (FrameLayout)array[14], (NestedScrollView)array[15], (RecyclerView)array[16]);
        this.dirtyFlags = -1L;
        this.closeButton.setTag(null);
        this.backButton.setTag(null);
        (this.rootLayout = (RelativeLayout)array[0]).setTag(null);
        (this.iconImage = (AppCompatImageView)array[1]).setTag(null);
        (this.spinnerImage = (AppCompatImageView)array[3]).setTag(null);
        (this.titleText = (AppCompatTextView)array[4]).setTag(null);
        (this.countText = (AppCompatTextView)array[6]).setTag(null);
        (this.priceText = (AppCompatTextView)array[8]).setTag(null);
        (this.descriptionText = (AppCompatTextView)array[9]).setTag(null);
        this.searchInput.setTag(null);
        this.emptyText.setTag(null);
        this.shareButton.setTag(null);
        this.headerLayout.setTag(null);
        this.menuButton.setTag(null);
        this.setRootTag(root);
        this.markAllDirty();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setLoading(final Boolean loading)
    {
        // Null is accepted; executeBindings unboxes it to false.
        this.loading = loading;
        synchronized (this)
        {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setExpanded(final Boolean expanded)
    {
        this.expanded = expanded;
        synchronized (this)
        {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setRoleId(final Integer roleId)
    {
        // Null is accepted and unboxes to 0 when emptyText is bound.
        this.roleId = roleId;
        synchronized (this)
        {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void markAllDirty()
    {
        synchronized (this)
        {
            // Only bit 0x20 is set, but every mask in executeBindings includes it, so the next
            // pass recomputes all values and updates all views.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    // Flag bits: 0x1 detail model, 0x2 title, 0x4 loading, 0x8 roleId, 0x10 expanded, 0x20 initial bind
    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final FindBean detailModel = this.detailModel;
        final String title = this.title;
        final Boolean loading = this.loading;
        final Integer roleIdBoxed = this.roleId;
        final Boolean expanded = this.expanded;
        String text;
        String headIcon;
        String icon;
        int roleId;
        // Model fields are read only when the model or initial bit is set and the model is
        // non-null. Otherwise the defaults below are bound: loadImageUrl receives null URLs,
        // titleText gets null text and setProgressText gets 0.
        if ((dirtyFlags & 0x21L) != 0x0L && detailModel != null)
        {
            headIcon = detailModel.getHead();
            icon = detailModel.getCoverTmExt();
            roleId = detailModel.getRoleId();
            text = detailModel.getRoleName();
        }
        else
        {
            roleId = 0;
            text = null;
            headIcon = null;
            icon = null;
        }

        // Mask 0x24 means loading or initial bind. A null loading value unboxes to false, so the
        // header stays visible and the inputs stay enabled.
        final long loadingFlags = dirtyFlags & 0x24L;
        int headerVisibility;
        boolean inputsEnabled;
        if (loadingFlags != 0x0L)
        {
            final boolean isLoading = ViewDataBinding.safeUnbox(loading);
            if (loadingFlags != 0x0L)
            {
                dirtyFlags |= isLoading ? 512L : 256L;
            }
            headerVisibility = isLoading ? View.GONE : View.VISIBLE;
            inputsEnabled = ViewDataBinding.safeUnbox(!isLoading);
        }
        else
        {
            // These defaults never reach a view, because the block that applies inputsEnabled and
            // headerVisibility checks the same mask.
            inputsEnabled = false;
            headerVisibility = 0;
        }

        // The separate roleId property, not the model's role id, feeds emptyText; the model's role
        // id goes to countText instead.
        final int roleIdValue = (dirtyFlags & 0x28L) != 0x0L ? ViewDataBinding.safeUnbox(roleIdBoxed) : 0;

        final long expandedFlags = dirtyFlags & 0x30L;
        boolean expandedEnabled;
        int priceVisibility;
        int closeVisibility;
        if (expandedFlags != 0x0L)
        {
            // With expanded true, priceText becomes VISIBLE, and closeButton and descriptionText
            // become GONE; all three and headerLayout are disabled. With false or null, the
            // reverse holds and they are enabled.
            final boolean isExpanded = ViewDataBinding.safeUnbox(expanded);
            if (expandedFlags != 0x0L)
            {
                dirtyFlags |= isExpanded ? 2176L : 1088L;
            }
            priceVisibility = isExpanded ? View.VISIBLE : View.GONE;
            closeVisibility = isExpanded ? View.GONE : View.VISIBLE;
            expandedEnabled = ViewDataBinding.safeUnbox(!isExpanded);
        }
        else
        {
            expandedEnabled = false;
            priceVisibility = 0;
            closeVisibility = 0;
        }

        // headerLayout takes its enabled state from expanded here but its visibility from loading
        // further down, so the two properties change it independently. descriptionText likewise
        // takes its visibility from expanded but its text from title.
        if ((dirtyFlags & 0x30L) != 0x0L)
        {
            this.closeButton.setVisibility(closeVisibility);
            this.closeButton.setEnabled(expandedEnabled);
            this.priceText.setVisibility(priceVisibility);
            this.priceText.setEnabled(expandedEnabled);
            this.descriptionText.setVisibility(closeVisibility);
            this.descriptionText.setEnabled(expandedEnabled);
            this.headerLayout.setEnabled(expandedEnabled);
        }
        // No setter sets bit 0x20, so the flip on backButton and the corner rounding on
        // spinnerImage run only on passes after markAllDirty.
        if ((dirtyFlags & 0x20L) != 0x0L)
        {
            AdUtils.applyFlip(this.backButton, 0);
            AdUtils.roundCorners(this.spinnerImage, 360.0f);
        }
        if ((dirtyFlags & 0x21L) != 0x0L)
        {
            AdUtils.loadImageUrl(this.iconImage, icon);
            AdUtils.loadImageUrl(this.spinnerImage, headIcon);
            TextViewHelper.setTextIfChanged(this.titleText, text);
            AdUtils.setProgressText(this.countText, roleId);
        }
        if ((dirtyFlags & 0x22L) != 0x0L)
        {
            TextViewHelper.setTextIfChanged(this.descriptionText, title);
        }
        if ((dirtyFlags & 0x24L) != 0x0L)
        {
            // While loading, searchInput, shareButton and menuButton are disabled and the last two
            // get false from setViewSelected, while headerLayout is hidden.
            this.searchInput.setEnabled(inputsEnabled);
            AdUtils.setViewSelected(this.shareButton, inputsEnabled);
            this.shareButton.setEnabled(inputsEnabled);
            this.headerLayout.setVisibility(headerVisibility);
            AdUtils.setViewSelected(this.menuButton, inputsEnabled);
            this.menuButton.setEnabled(inputsEnabled);
        }
        if ((dirtyFlags & 0x28L) != 0x0L)
        {
            AdUtils.setCountText(this.emptyText, roleIdValue);
        }
    }

    @Override
    public void setTitle(final String title)
    {
        this.title = title;
        synchronized (this)
        {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setDetailModel(final FindBean detailModel)
    {
        this.detailModel = detailModel;
        synchronized (this)
        {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
}
