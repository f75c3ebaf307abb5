/*
 * Binds a product card layout that has no bound properties: the constructor gathers its views,
 * hands most of them to the superclass and requests one full bind. That bind runs a single step
 * that rounds the corners of the bottom frame. No later call sets any bit, so the rounding happens
 * only after construction or after markDirty is called again.
 */
package app.ui.binding;

import android.view.View;

import app.model.AdUtils;

import com.valbebex.app.R;

public class ProductCardBinding extends ItemCardBinding {

    private final androidx.constraintlayout.widget.ConstraintLayout root;
    private long dirtyFlags = -1L;
    /**
     * Places seven views found by id into slots 2 to 8; slot 0 is the root and slot 1 is the
     * bottom frame.
     */
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    static {
        viewIndexes.put(R.id.pqgppqpqqgppqgqqpp, 2);
        viewIndexes.put(R.id.qgqqpppppqpqpppqq, 3);
        viewIndexes.put(R.id.pgpgpqqqggpggq, 4);
        viewIndexes.put(R.id.pqgggqpqqpqpgqp, 5);
        viewIndexes.put(R.id.qqgqqpqqpqqqqp, 6);
        viewIndexes.put(R.id.gpqpqqqqpggpg, 7);
        viewIndexes.put(R.id.ppqggppqqg, 8);
    }

    public ProductCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Nine slots hold the root plus the eight views handed to the superclass.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, null, viewIndexes));
    }

    private ProductCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                0, (android.widget.FrameLayout) bindings[8], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (android.widget.FrameLayout) bindings[1], (android.view.View) bindings[6], (androidx.constraintlayout.widget.Group) bindings[7]);
        this.bottomFrame.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            // 0x1 is the only bit this class tests, so this request always leads to the corner
            // rounding.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The 20.0f radius is passed unchanged to AdUtils.roundCorners.
        if ((dirtyFlags & 0x1L) != 0) {
            AdUtils.roundCorners(this.bottomFrame, 20.0f);
        }
    }
}
