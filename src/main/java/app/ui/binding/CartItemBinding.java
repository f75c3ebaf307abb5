/*
 * Binds two nullable Integer properties, count and index, onto the views of one inflated layout,
 * and keeps a bit set of changed properties so each rebind updates only the affected views.
 * Setters store the value, set their bit under the object lock and request a rebind.
 * executeBindings later takes and clears the bits, derives visibilities and texts, and applies
 * each group of view updates only when its mask matches. Bit 0x1 marks count and 0x2 marks index.
 * Bit 0x4 is set by markDirty from the constructor and forces every group, including the one-time
 * flip and scale-out effects.
 */
package app.ui.binding;

import android.view.View;

import app.model.AdUtils;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class CartItemBinding extends TextCardBinding {

    private final androidx.appcompat.widget.AppCompatTextView count2;
    private final androidx.appcompat.widget.AppCompatImageView icon;
    private final androidx.appcompat.widget.AppCompatTextView subtitle2;
    private final androidx.appcompat.widget.LinearLayoutCompat container2;
    private final androidx.appcompat.widget.AppCompatTextView title2;
    private final androidx.appcompat.widget.AppCompatTextView badge;
    /**
     * Pending-change bits, guarded by this object's lock. Starting at -1 makes hasPendingBindings
     * report work before the first bind, but the constructor's markDirty replaces it with 0x4.
     */
    private long dirtyFlags = -1L;
    /**
     * Maps a view id to its slot in the array built by mapBindings, for a view that is found by id
     * rather than by a binding tag.
     */
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    static {
        // The view with this id is placed in slot 9, which the superclass receives as its
        // FrameLayout.
        viewIndexes.put(R.id.qqqqggqgpg, 9);
    }

    public CartItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Ten slots cover the six views kept here and the four handed to the superclass (slots 9,
        // 4, 5 and 8).
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, viewIndexes));
    }

    private CartItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                0, (android.widget.FrameLayout) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (android.widget.RelativeLayout) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
        this.container2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view; the
        // same is done for every mapped view below.
        this.container2.setTag(null);
        this.icon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.title2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.title2.setTag(null);
        this.subtitle2 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.subtitle2.setTag(null);
        this.count2 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.count2.setTag(null);
        this.badge = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.badge.setTag(null);
        this.title.setTag(null);
        this.body.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(view);
        // Queues a full bind so all view groups get their first values, whether or not a setter is
        // ever called.
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including bits from a setter called during a running executeBindings,
            // means another pass is due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            // Plain assignment rather than OR, so any count or index bits are dropped; that loses
            // nothing, because 0x4 matches every mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during this method sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer count = this.count;
        java.lang.Integer index = this.index;
        int androidxDatabindingViewDataBindingSafeUnboxCount = 0;
        java.lang.String stringValueOfCount = null;
        java.lang.String subtitleText = null;
        int visibleIfIndex2 = 0;
        int visibleIfNotIndex2 = 0;
        int visibleIfIndex3 = 0;
        int visibleIfNotIndex3 = 0;
        int visibleIfIndex1 = 0;
        int rewardTextMode = 0;

        // Both values are unboxed whenever anything changed; safeUnbox turns a null Integer into
        // 0, so a null index behaves like index 0.
        if ((dirtyFlags & 0x7L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(count)
            androidxDatabindingViewDataBindingSafeUnboxCount = androidx.databinding.ViewDataBinding.safeUnbox(count);
            // read androidx.databinding.ViewDataBinding.safeUnbox(index)
            int androidxDatabindingViewDataBindingSafeUnboxIndex = androidx.databinding.ViewDataBinding.safeUnbox(index);
            // Count text is rebuilt only for a count change or a full bind.
            if ((dirtyFlags & 0x5L) != 0) {

                stringValueOfCount = java.lang.String.valueOf(androidxDatabindingViewDataBindingSafeUnboxCount);
                // The text shown in title2 is the value returned by StringDecoder.decode followed
                // by the count digits, for example the digits "12" for count 12.
                stringValueOfCount = app.model.StringDecoder.decode("", "") + stringValueOfCount;
            }
            // Index-driven visibilities and subtitle text are rebuilt only for an index change or
            // a full bind.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean indexIs2 = androidxDatabindingViewDataBindingSafeUnboxIndex == 2;
                boolean indexIsNot2 = androidxDatabindingViewDataBindingSafeUnboxIndex != 2;
                boolean indexIs3 = androidxDatabindingViewDataBindingSafeUnboxIndex == 3;
                boolean indexIsNot3 = androidxDatabindingViewDataBindingSafeUnboxIndex != 3;
                if ((dirtyFlags & 0x6L) != 0) {
                    if (indexIs2) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (indexIsNot2) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (indexIs3) {
                        dirtyFlags |= 0x4040L;
                    } else {
                        dirtyFlags |= 0x2020L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (indexIsNot3) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // For index 2, title is shown and body hidden; any other index, including null
                // read as 0, does the reverse.
                visibleIfIndex2 = indexIs2 ? android.view.View.VISIBLE : android.view.View.GONE;
                visibleIfNotIndex2 = indexIsNot2 ? android.view.View.VISIBLE : android.view.View.GONE;
                visibleIfIndex3 = indexIs3 ? android.view.View.VISIBLE : android.view.View.GONE;
                // subtitle2 shows one string resource for index 3 and a different one for every
                // other index.
                if (indexIs3) {
                    subtitleText = subtitle2.getResources().getString(R.string.ppqpggppqpg);
                } else {
                    subtitleText = subtitle2.getResources().getString(R.string.gpppqggpqqqggqppq);
                }
                visibleIfNotIndex3 = indexIsNot3 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Computed outside the index-only block because rewardTextMode below also feeds the
            // count update.
            boolean indexIs1 = androidxDatabindingViewDataBindingSafeUnboxIndex == 1;
            if ((dirtyFlags & 0x7L) != 0) {
                if (indexIs1) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (indexIs1) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Mode 1 for index 1 and 4 otherwise; it is worked out for every change so
            // setRewardText gets the current index even when only count changed.
            rewardTextMode = indexIs1 ? 1 : 4;
            if ((dirtyFlags & 0x6L) != 0) {
                // Index 1 shows both badge and subtitle; any other index hides them.
                visibleIfIndex1 = indexIs1 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }

        // Example with index 3: icon GONE, title2 VISIBLE with the index-3 subtitle text, badge
        // and subtitle GONE, title GONE, body VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            this.icon.setVisibility(visibleIfNotIndex3);
            this.title2.setVisibility(visibleIfIndex3);
            TextViewHelper.setTextIfChanged(this.subtitle2, subtitleText);
            this.badge.setVisibility(visibleIfIndex1);
            this.title.setVisibility(visibleIfIndex2);
            this.body.setVisibility(visibleIfNotIndex2);
            this.subtitle.setVisibility(visibleIfIndex1);
        }
        // title2 gets its text here but its visibility above, so a count change alone updates the
        // text without touching visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewHelper.setTextIfChanged(this.title2, stringValueOfCount);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs when either property changed, since the reward text depends on count and on the
            // mode derived from index.
            AdUtils.setRewardText(this.count2, androidxDatabindingViewDataBindingSafeUnboxCount, rewardTextMode);
        }
        // Only on a full bind, so these effects run once after construction and not on later
        // setter calls.
        if ((dirtyFlags & 0x4L) != 0) {
            AdUtils.applyFlip(this.badge, 3);
            AdUtils.animateScaleOut(this.body, 1);
        }
    }

    // Setter
    @Override
    public void setCount(java.lang.Integer count) {
        // The field is written before the bit is set, so a rebind that sees bit 0x1 reads the new
        // value; 3 is the property id reported to observers.
        this.count = count;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    // Setter
    @Override
    public void setIndex(java.lang.Integer index) {
        // Same order as setCount, with bit 0x2 and property id 21.
        this.index = index;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
}
