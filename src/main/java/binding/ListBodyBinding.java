/*
 * ListBodyBinding shows a message picture by loading the address in LineItem.getContent into one
 * image view. setFilterItem sets bit 0 and requests a rebind. executeBindings takes and clears the
 * bits under the lock, rounds the image only on the pass that has bit 1, and loads the address on
 * any pass.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.LineItem;
import app.ui.binding.FilterImageBinding;

/**
 * Binds list_body: the picture of a message that is not text; its content is the picture's
 * address. Bit 0 of dirtyFlags marks a new item, bit 1 a full rebind.
 */
public class ListBodyBinding extends FilterImageBinding {
    private final FrameLayout rootLayout;
    /**
     * Every bit is set until the constructor's markDirty sets it to 2.
     */
    private long dirtyFlags = -1L;

    public ListBodyBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the bindings array: the root in slot 0 and the image in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ListBodyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageFilterView) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tag mapBindings used to find the image view.
        this.coverImage.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Replaces any pending bits with bit 1; since executeBindings tests mask 3, this still
            // rewrites the image.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setFilterItem(LineItem filterItem) {
        this.filterItem = filterItem;
        synchronized (this) {
            // Example: after the first pass the flags are 0, so this makes 1; the next pass
            // reloads the image without rounding it again.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the bits together keeps a change made during this pass for the
            // next one.
            this.dirtyFlags = 0;
        }
        LineItem filterItem = this.filterItem;
        String content = null;
        // A null item leaves content null, and that null is still passed to loadImageUrl.
        if ((dirtyFlags & 3) != 0 && filterItem != null) {
            content = filterItem.getContent();
        }
        if ((dirtyFlags & 2) != 0) {
            // Corners are rounded to 10 only on a pass that has bit 1: the first pass after
            // construction, or after markDirty.
            AdUtils.roundCorners(this.coverImage, 10.0f);
        }
        if ((dirtyFlags & 3) != 0) {
            AdUtils.loadImageUrl(this.coverImage, content);
        }
    }
}
