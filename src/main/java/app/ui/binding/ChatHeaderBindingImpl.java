/*
 * Binds one label string to a text view inside a scrolling layout, and on a full rebind calls
 * AdUtils.applyFlip on five more text views inherited from TextItemBinding. A long bit mask
 * records pending work: setLabel sets bit 0 and forceRebind resets the mask to bit 1.
 * executeBindings takes and clears the mask under the object lock before it touches any view, so a
 * change made while a bind is running is kept for the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.valbebex.app.R;

import app.model.AdUtils;
import viewutil.TextViewHelper;

public class ChatHeaderBindingImpl extends TextItemBinding {

    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slot 7 of the eight-slot bindings array is found by this id rather than by a tag, which
        // is why the constructor clears the tags of slots 0 to 6 but never of slot 7.
        viewIds.put(R.id.gqggpppqqq, 7);
    }
    // views
    private final NestedScrollView scrollView;
    private final AppCompatTextView titleView2;

    public ChatHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
    }
    private ChatHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must follow the superclass constructor's parameter order, because
        // every argument is an AppCompatTextView and a swap would still compile.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[7]
            );
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView2 = (AppCompatTextView) bindings[1];
        this.titleView2.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionView.setTag(null);
        this.footerView.setTag(null);
        this.badgeView.setTag(null);
        setRootTag(root);
        forceRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    public void forceRebind() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        String Label = label;
        // Mask 0x3 covers both bits, so this runs for both kinds of work: after setLabel alone
        // (mask 0x1) only this text update runs, and on the first pass (mask 0x2) it runs together
        // with the block below.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewHelper.setTextIfChanged(this.titleView2, Label);
        }

        if ((dirtyFlags & 0x2L) != 0) {

            AdUtils.applyFlip(this.titleView, 2);
                AdUtils.applyFlip(this.subtitleView, 2);
            AdUtils.applyFlip(this.actionView, 2);
                AdUtils.applyFlip(this.footerView, 2);
            AdUtils.applyFlip(this.badgeView, 2);
        }
    }
    // bit 0: label changed, bit 1: full rebind requested
    private  long dirtyFlags = 0xffffffffffffffffL;
}
