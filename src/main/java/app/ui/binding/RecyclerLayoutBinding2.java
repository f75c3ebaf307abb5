/*
 * Concrete list binding that switches between two recycler lists and an empty-state layout
 * according to an expanded flag, and scales out the content layout on a full rebind. setExpanded
 * and markDirty set dirty bits under the instance lock and request a rebind. executeBindings later
 * snapshots and clears those bits and applies only the updates they call for. hasPendingBindings
 * reports whether any bit is still set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AdUtils;

public class RecyclerLayoutBinding2 extends ListBinding {
    private static final SparseIntArray sViewsWithIds = null;
    // bit 1: expanded changed, bit 2: full rebind
    private long dirtyFlags;
    private final LinearLayoutCompat emptyLayout;
    private final RelativeLayout rootLayout;

    public RecyclerLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        // Five tagged views are mapped: index 0 is the root, 1 and 2 are the recycler lists, 3 is
        // the empty layout and 4 is the content layout.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RecyclerLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[4], (RecyclerView) bindings[2], (RecyclerView) bindings[1]);
        // All bits set marks the binding as pending, but markDirty below then narrows the flags to
        // the full-rebind bit.
        this.dirtyFlags = -1;
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayout = (LinearLayoutCompat) bindings[3];
        this.emptyLayout.setTag(null);
        this.topList.setTag(null);
        this.bottomList.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        int listVisibility;
        int emptyVisibility;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean expandedValue = this.expanded;
        long expandedDirty = flags & 3;
        boolean isExpanded = false;
        if (expandedDirty != 0) {
            // A null expanded value unboxes to false, which makes the lists visible and hides the
            // empty layout.
            isExpanded = androidx.databinding.ViewDataBinding.safeUnbox(expandedValue);
            if (expandedDirty != 0) {
                if (isExpanded) {
                    flags |= 32;
                } else {
                    flags |= 16;
                }
            }
            if (isExpanded) {
                listVisibility = View.GONE;
            } else {
                listVisibility = View.VISIBLE;
            }
            if ((flags & 3) != 0) {
                if (isExpanded) {
                    flags |= 4;
                } else {
                    flags |= 8;
                }
            }
            if (isExpanded) {
                emptyVisibility = View.VISIBLE;
            } else {
                emptyVisibility = View.GONE;
            }
        } else {
            // These are placeholders only; the setVisibility calls below are skipped under the
            // same flags & 3 test.
            listVisibility = 0;
            emptyVisibility = 0;
        }
        // Example: after construction flags is 2, so the content layout animates and, with
        // expanded still null, both lists show. A later setExpanded(true) gives flags 1, which
        // hides the lists and shows the empty layout without animating.
        if ((2 & flags) != 0) {
            AdUtils.animateScaleOut(this.contentLayout, 1);
        }
        if ((flags & 3) != 0) {
            this.emptyLayout.setVisibility(emptyVisibility);
            this.topList.setVisibility(listVisibility);
            this.bottomList.setVisibility(listVisibility);
        }
    }

    @Override
    public void setExpanded(Boolean expand) {
        this.expanded = expand;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Assignment, not OR, replaces any pending bits with 2, which still passes the flags &
            // 3 test, so the expanded state is reapplied as well.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
