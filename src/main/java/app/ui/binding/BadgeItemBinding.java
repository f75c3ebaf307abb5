/*
 * Binds a badge list item's layout, showing one of three text views chosen by the integer index,
 * or none of them. Setters and markDirty record bits in dirtyFlags under a lock and then request a
 * rebind. executeBindings later takes and clears those bits in one locked step. It applies
 * visibility only when bit 1 (index set) or bit 2 (full refresh) is present. The constructor ends
 * with markDirty, so the first pass always runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;
import com.valbebex.app.view.SquareTextView;

public class BadgeItemBinding extends ItemHeaderBinding {
    /**
     * Routes the frame_container view into slot 4 of the five-slot array that mapBindings builds.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, with every bit set; the constructor's markDirty replaces it with 2 before any
     * binding pass.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        viewIdMap.put(R.id.frame_container, 4);
    }

    public BadgeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private BadgeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (SquareTextView) bindings[3], (FrameLayout) bindings[4]);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.squareText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing under the lock means a setter that runs during this pass sets
            // its bit for the next pass instead of losing it.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer index = this.index;
        long indexDirty = flags & 3;
        int titleVisibility;
        int subtitleVisibility;
        int squareVisibility;
        if (indexDirty != 0) {
            // safeUnbox turns a null index into 0, which matches no mode, so all three views are
            // hidden; for example, index 2 gives subtitle VISIBLE and title and square GONE.
            int mode = ViewDataBinding.safeUnbox(index);
            boolean showSubtitle = mode == 2;
            boolean showSquare = mode == 3;
            boolean showTitle = mode == 1;
            if (indexDirty != 0) {
                flags |= showSubtitle ? 8 : 4;
            }
            if ((flags & 3) != 0) {
                flags |= showSquare ? 32 : 16;
            }
            if ((flags & 3) != 0) {
                flags |= showTitle ? 128 : 64;
            }
            subtitleVisibility = showSubtitle ? View.VISIBLE : View.GONE;
            squareVisibility = showSquare ? View.VISIBLE : View.GONE;
            titleVisibility = showTitle ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are never applied, because the setVisibility block below runs under the
            // same flags & 3 test that chose this branch.
            titleVisibility = 0;
            squareVisibility = 0;
            subtitleVisibility = 0;
        }
        if ((flags & 3) != 0) {
            this.titleText.setVisibility(titleVisibility);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.squareText.setVisibility(squareVisibility);
        }
    }

    @Override
    public void setIndex(Integer index) {
        this.index = index;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Assigns rather than ORs, leaving only bit 2, which executeBindings treats like an index
     * change and uses to reapply all three visibilities.
     */
    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
