/*
 * Binds a layout with a RelativeLayout root, an image view and a text view that has no bound
 * variables, so its only state is a dirty flag. The constructor lets mapBindings collect the three
 * views and hands the image and text to ImageTextBinding. It then marks the binding dirty and
 * requests a rebind, and executeBindings later clears the flag so hasPendingBindings turns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

public class EmptyStateBinding extends ImageTextBinding {

    /**
     * Maps the image and text view ids to slots 1 and 2 of the bindings array; slot 0 holds the
     * root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.empty_image, 1);
        viewIdMap.put(R.id.empty_text, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = ~0L;

    public EmptyStateBinding(
            DataBindingComponent bindingComponent,
            @NonNull View view
    ) {
        // Array size 3 covers the root plus the two mapped views.
        this(
                bindingComponent,
                view,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        view,
                        3,
                        null,
                        viewIdMap
                )
        );
    }

    private EmptyStateBinding(
            DataBindingComponent bindingComponent,
            @NonNull View view,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0,
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[2]
        );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // No bound variables: only the dirty flags are cleared
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }


    public void markAllDirty() {
        synchronized (this) {
            // Assigns rather than ORs, replacing the all-ones start value.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
