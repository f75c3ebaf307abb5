/*
 * Concrete binding for a layout whose views are found by id and passed to ListItemBinding, with
 * the LinearLayoutCompat root kept here. It binds no variables: markDirty sets the flag to 1 and
 * requests a rebind, and executeBindings clears it without touching any view. As a result,
 * hasPendingBindings is true only between a markDirty call and the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

public class ListLayoutBinding extends ListItemBinding {
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayoutCompat rootLayout;

    /**
     * Starts at -1, but the constructor's markDirty call replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 holds the root and the ids fill slots 1 to 5, so mapBindings is sized 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.list, 2);
        sViewsWithIds.put(R.id.label, 3);
        sViewsWithIds.put(R.id.submit_button, 4);
        sViewsWithIds.put(R.id.close_button, 5);
    }

    public ListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ListLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments are taken by slot, not in slot order: the label view from slot 3 comes before
        // the list from slot 2, matching the id map above.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (RecyclerView) bindings[2]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties the binding to its root view; markDirty then requests the first pass,
        // which only clears the flag.
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
