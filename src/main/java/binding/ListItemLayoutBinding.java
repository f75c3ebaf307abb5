/*
 * ListItemLayoutBinding shows one Lang's name and marks the text view selected when isSelect is
 * true. setPageModel sets bit 0 and requests a rebind. executeBindings takes and clears the bits
 * under the lock, then writes the name and selected state on any pass with bit 0 or bit 1.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.Lang;
import app.ui.binding.PageBindingBase;
import viewutil.TextViewHelper;

/**
 * Binds list_item_layout: one language's name, selected while it is the chosen one. Bit 0 of
 * dirtyFlags marks a new model, bit 1 a full rebind.
 */
public class ListItemLayoutBinding extends PageBindingBase {
    private final LinearLayoutCompat rootLayout;
    private final AppCompatTextView nameText;
    /**
     * Every bit is set until the constructor's markDirty replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public ListItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root layout in slot 0 and the name in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ListItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is passed to the superclass, which is given no views; this class keeps its own.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (AppCompatTextView) bindings[1];
        this.nameText.setTag(null);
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
            // Assigns 2, dropping a pending bit 0; mask 3 in executeBindings still rewrites both
            // values.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setPageModel(Lang pageModel) {
        this.pageModel = pageModel;
        synchronized (this) {
            // ORs in bit 0: during the first pass's wait the flags become 3, afterwards 1.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing in the same lock as the read keeps a change made during this pass for the
            // next one.
            this.dirtyFlags = 0;
        }
        Lang pageModel = this.pageModel;
        String name = null;
        boolean selected = false;
        // A null model leaves name null and selected false, so the row shows no text and is not
        // selected.
        if ((dirtyFlags & 3) != 0 && pageModel != null) {
            name = pageModel.getLangName();
            selected = pageModel.isSelect();
        }
        if ((dirtyFlags & 3) != 0) {
            // The text is written only when it differs from the current text.
            TextViewHelper.setTextIfChanged(this.nameText, name);
            // The selected state is written on every pass so that a row reused for another
            // language drops an old selection.
            AdUtils.setViewSelected(this.nameText, selected);
        }
    }
}
