/*
 * AppSession binds a role's avatar and name, read from a FindBean, to views that mapBindings found
 * in the layout. setItems and markDirty set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock, so a single pass applies every
 * change made before it.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

import app.model.AdUtils;
import app.model.FindBean;
import app.ui.binding.ListPanelBinding;
import viewutil.TextViewHelper;

/**
 * Binds app_session: the role's avatar and name above its photo list. Bit 0 of dirtyFlags marks a
 * new item, bit 1 a full rebind.
 */
public class AppSession extends ListPanelBinding {
    /**
     * Maps layout ids to slots 3 to 6 of the bindings array; slots 0 to 2 (root, avatar, name) are
     * found without this map.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.close_button, 5);
        sViewsWithIds.put(R.id.action_layout, 6);
    }

    private final LinearLayoutCompat rootLayout;
    private final AppCompatTextView nameText;
    /**
     * Starts with every bit set; the constructor's markDirty then replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public AppSession(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array, one slot for each view the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private AppSession(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (RelativeLayout) bindings[3]
            , (RecyclerView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[6]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Clears the tag mapBindings used to find this view, so it holds no binding marker
        // afterwards.
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.nameText = (AppCompatTextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 1 set, so the avatar is rounded and every view is
        // written even before any item is set.
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock because setters and executeBindings change the flags.
            return dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns rather than ORs: a pending bit 0 is dropped, but bit 1 covers the same views
            // because executeBindings tests mask 3.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setItems(FindBean items) {
        this.items = items;
        synchronized (this) {
            // Example: right after construction the flags are 2, so this makes 3; after the first
            // pass they are 0, so this makes 1 and the next pass reloads the image and name but
            // skips rounding.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the same lock means that a setter called during this pass sets a
            // fresh bit and triggers another pass, rather than being lost.
            this.dirtyFlags = 0;
        }
        FindBean items = this.items;
        String head = null;
        String roleName = null;
        // With a null item, head and roleName stay null and are still written below, which clears
        // the views.
        if ((dirtyFlags & 3) != 0 && items != null) {
            head = items.getHead();
            roleName = items.getRoleName();
        }
        // The avatar is rounded once, on the full rebind after construction.
        if ((dirtyFlags & 2) != 0) {
            AdUtils.roundCorners(this.iconView, 360.0f);
        }
        if ((dirtyFlags & 3) != 0) {
            AdUtils.loadImageUrl(this.iconView, head);
            // The name is written only when it differs from the current text.
            TextViewHelper.setTextIfChanged(this.nameText, roleName);
        }
    }
}
