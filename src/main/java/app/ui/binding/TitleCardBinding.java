/*
 * Concrete selector binding that shows a ChatBean's head image in a rounded icon and its role name
 * in a label. setSelection and markDirty set dirty bits under the instance lock and request a
 * rebind. executeBindings snapshots and clears those bits, rounds the icon only on a full rebind,
 * and reloads image and text on either bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import app.model.AdUtils;
import app.model.ChatBean;

public class TitleCardBinding extends ItemSelectorBinding {
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayoutCompat container;
    // bit 1: selection changed, bit 2: full rebind
    private long dirtyFlags;
    private final AppCompatImageView icon;
    private final AppCompatTextView label;

    public TitleCardBinding(DataBindingComponent component, View root) {
        // Three tagged views are mapped: index 0 is the root container, 1 is the icon and 2 is the
        // label.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component,root,3,null,sViewsWithIds));
    }

    private TitleCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.dirtyFlags = -1;
        this.container = (LinearLayoutCompat) bindings[0];
        this.container.setTag(null);
        this.icon = (AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (AppCompatTextView) bindings[2];
        this.label.setTag(null);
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
        String head;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The selection is read at execution time, so several setSelection calls before one pass
        // bind only the last item.
        ChatBean item = this.selection;
        long changedFlags = 3 & flags;
        String roleName = null;
        // With no dirty bits or a null selection, head and role name stay null; when a bit is set
        // they are still passed to the icon and label as null.
        if (changedFlags == 0 || item == null) {
            head = null;
        } else {
            head = item.getHead();
            roleName = item.getRoleName();
        }
        if ((changedFlags & 2) != 0) {
            // This runs only on the full-rebind bit, so a selection change alone reloads the image
            // and text without rounding the icon again.
            AdUtils.roundCorners(this.icon, 360.0f);
        }
        if ((flags & 3) != 0) {
            AdUtils.loadImageUrl(this.icon, head);
            viewutil.TextViewHelper.setTextIfChanged(this.label, roleName);
        }
    }

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setSelection(ChatBean item) {
        this.selection = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
