/*
 * Binds a section with an on/off state. setEnabled stores a Boolean, and executeBindings turns it
 * into the enabled or disabled label text. Dirty bits, synchronized on this, connect the two: bit
 * 1 means the enabled value changed and bit 2 means a full rebind. The scale-out call on the
 * container runs only on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AdUtils;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class SectionListBinding extends ListToggleBinding {
    /**
     * Sends the views found by id to the fixed slots 3, 4 and 5; slots 0 to 2 are filled from the
     * views' binding tags.
     */
    private static final SparseIntArray sparseIndices = new SparseIntArray();


    static {
        sparseIndices.put(R.id.section_icon, 3);
        sparseIndices.put(R.id.section_list, 4);
        sparseIndices.put(R.id.section_container, 5);
    }
    // views
    @NonNull
    private final LinearLayoutCompat content;
    @NonNull
    private final AppCompatTextView label2;


    public SectionListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sparseIndices));
    }
    private SectionListBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The superclass receives the container, icon, text view and list, while content and
        // label2 are kept in this class.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (RecyclerView) bindings[4]
        );
        this.container.setTag(null);
        this.content = (LinearLayoutCompat) bindings[0];
        this.content.setTag(null);
        this.label2 = (AppCompatTextView) bindings[1];
        this.label2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean enabled = this.enabled;
        boolean isEnabled = false;
        String stateText = null;

        if ((dirtyFlags & 3) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(enabled)
                isEnabled = ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 3) != 0) {
                if(isEnabled) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }


            // For example, setEnabled(true) sets bit 1, which passes mask 3, so label2 gets
            // label_enabled; bit 2 is clear, so the container call below is skipped.
            if((dirtyFlags & 3) != 0) {
                if(isEnabled) {
                    // read @string/label_enabled
                    stateText = this.label2.getResources().getString(R.string.label_enabled);
                }
                else {
                    // read @string/label_disabled
                    stateText = label2.getResources().getString(R.string.label_disabled);
                }
            }
        }
        // Bit 2 comes only from invalidateAll, so the container is animated on the first bind and
        // not on each setEnabled.
        if ((dirtyFlags & 2) != 0) {

            AdUtils.animateScaleOut(this.container, 1);
        }
        if ((dirtyFlags & 3) != 0) {

            TextViewHelper.setTextIfChanged(this.label2, stateText);
        }
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        // Notifies listeners of property id 9 before requesting a rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 2, which also satisfies mask 3, so the label is
            // recomputed as well.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
