/*
 * Concrete binding that finds the badge and marquee views by id and hands them to
 * BaseMarqueeBinding, keeping the ConstraintLayout root itself. No variables are bound: markDirty
 * sets the flag to 1 and requests a rebind, and executeBindings just clears it. As a result,
 * hasPendingBindings turns false after each pass until markDirty is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valbebex.app.R;
import com.valbebex.app.view.MarqueeImageView;

public class MarqueeCardBinding extends BaseMarqueeBinding {
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // The ids take slots 1 and 2 and the root takes slot 0, so mapBindings gets an array size
        // of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.badge, 1);
        sViewsWithIds.put(R.id.marquee, 2);
    }

    public MarqueeCardBinding(androidx.databinding.DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MarqueeCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (MarqueeImageView) bindings[2]
            );
        // The root's tag is cleared once it has been found; setRootTag then links the binding to
        // its root before the first pass is requested.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
