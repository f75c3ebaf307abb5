/*
 * Binds a nullable Integer badge count to the badge_card views. setBadgeCount sets dirty bit 0x1
 * and markDirty sets bit 0x2, and both request a rebind. executeBindings then takes and clears
 * those bits under the object's lock, turns the count into a label string and a background
 * drawable, and writes them to countLabel and badgeImage. The shared view fields live in
 * ItemBadgeBinding, which the constructor fills with the views found by mapBindings.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.R;

import app.model.AdUtils;
import androidx.appcompat.content.res.AppCompatResources;
import viewutil.ImageViewHelper;
import viewutil.TextViewHelper;

public class BadgeCardBinding extends ItemBadgeBinding {
    /**
     * Maps layout ids to slots 4 to 10 of the bindings array; slots 0 to 3 hold the root and the
     * three views whose tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;

    private final AppCompatTextView countLabel;

    private final AppCompatImageView badgeImage;

    /**
     * Starts at -1, but the constructor's markDirty call replaces it with 2 before any binding
     * pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.icon_left, 5);
        sViewsWithIds.put(R.id.icon_right, 6);
        sViewsWithIds.put(R.id.icon_top, 7);
        sViewsWithIds.put(R.id.icon_bottom, 8);
        sViewsWithIds.put(R.id.icon_end, 9);
        sViewsWithIds.put(R.id.container, 10);
    }

    public BadgeCardBinding(androidx.databinding.DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private BadgeCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[10]
            , (AppCompatImageView) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[9]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countLabel = (AppCompatTextView) bindings[1];
        this.countLabel.setTag(null);
        this.badgeImage = (AppCompatImageView) bindings[3];
        this.badgeImage.setTag(null);
        this.label.setTag(null);
        // setRootTag links the binding to its root view, and markDirty schedules the first pass.
        setRootTag(root);
        markDirty();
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
            // Assigning 2 replaces any bits already set; 2 alone still passes the 0x3 checks, so
            // text and drawable are recomputed and the animation also runs.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setBadgeCount(Integer badgeCount) {
        // Bit 0x1 makes the next pass recompute text and drawable without the animation, which is
        // gated on 0x2.
        this.mBadgeCount = badgeCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter call during the pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer badgeCount = mBadgeCount;
        boolean badgeCountInt4 = false;
        int badgeCountSize = 0;
        boolean badgeCountInt5 = false;
        boolean badgeCountIsEmpty = false;
        Drawable badgeDrawable = null;
        String labelText = null;

        // Bits from 0x4 upwards record which branch of each condition was taken
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into 0, so null shows as an empty badge. For example, null
            // gives badge_count_zero and bg_badge_small; 5 is above 4, non-zero and equal to 5,
            // giving badge_count_five and bg_badge_large; 3 gives badge_count_other and
            // bg_badge_small.
            badgeCountSize = androidx.databinding.ViewDataBinding.safeUnbox(badgeCount);
            badgeCountInt4 = (badgeCountSize) > (4);
            badgeCountIsEmpty = badgeCountSize == 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(badgeCountInt4) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(badgeCountIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            badgeDrawable = AppCompatResources.getDrawable(badgeImage.getContext(), badgeCountInt4 ? R.drawable.bg_badge_large : R.drawable.bg_badge_small);
        }
        String countText = null;
        // Only a non-zero count sets 0x10, so the count string is looked up only when it will be
        // shown.
        if ((dirtyFlags & 0x10L) != 0) {
                badgeCountInt5 = (badgeCountSize) == (5);

                if ((dirtyFlags & 0x10L) != 0) {
                        if(badgeCountInt5) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                }

                countText = countLabel.getResources().getString(badgeCountInt5 ? R.string.badge_count_five : R.string.badge_count_other);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            labelText = badgeCountIsEmpty ? countLabel.getResources().getString(R.string.badge_count_zero) : countText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewHelper.setTextIfChanged(this.countLabel, labelText);
            ImageViewHelper.setImage(this.badgeImage, badgeDrawable);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a pass that follows markDirty, never on one caused by setBadgeCount
            // alone.
            AdUtils.animateScaleOut(this.label, 1);
        }
    }
}
