/*
 * Concrete binding for a pager screen that shows three selectable indicator images, a count string
 * and title texts chosen from the current page. The constructor has mapBindings collect the
 * layout's views into an array, hands indexes 7 to 15 to PagerBinding, keeps 0 to 6, then calls
 * invalidateAll to force a first pass. setCurrentPage and invalidateAll set bits in dirtyFlags and
 * request a rebind. executeBindings snapshots and clears those bits under the lock, derives
 * visibilities, selections and strings from currentPage, and applies them only when bit 1 or bit 2
 * is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.valbebex.app.R;

import app.model.AdUtils;
import viewutil.TextViewHelper;

public class PlaybackControlsBinding extends PagerBinding {

    /**
     * Maps layout view ids to the fixed indexes 10 to 15 of the array filled by mapBindings; the
     * constructor reads those same indexes.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.qgqggggqqpgqgqp, 10);
        viewIdMap.put(R.id.qggpqqgpqpggpgqgp, 11);
        viewIdMap.put(R.id.ad_container, 12);
        viewIdMap.put(R.id.tip_text, 13);
        viewIdMap.put(R.id.back_button, 14);
        viewIdMap.put(R.id.next_button, 15);
    }

    private final RelativeLayout rootLayout;
    private final AppCompatImageView firstPageDot;
    private final AppCompatTextView subtitleText;
    private final AppCompatImageView secondPageDot;
    private final AppCompatImageView thirdPageDot;
    private final AppCompatTextView currentTimeText;
    private final AppCompatTextView titleText;

    /**
     * Starting at -1 makes hasPendingBindings true from construction; invalidateAll then replaces
     * it with 2.
     */
    private long dirtyFlags = -1;

    public PlaybackControlsBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the array size, one more than the highest index, 15, in use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIdMap));

    }
    private PlaybackControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[9], (AppCompatImageView) bindings[11], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[8], (ViewPager2) bindings[10],
                (FrameLayout) bindings[12], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[15]);
        // Tags are cleared once mapBindings has read them.
        this.pagerContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstPageDot = (AppCompatImageView) bindings[1];
        this.firstPageDot.setTag(null);
        this.secondPageDot = (AppCompatImageView) bindings[2];
        this.secondPageDot.setTag(null);
        this.thirdPageDot = (AppCompatImageView) bindings[3];
        this.thirdPageDot.setTag(null);
        this.currentTimeText = (AppCompatTextView) bindings[4];
        this.currentTimeText.setTag(null);
        this.titleText = (AppCompatTextView) bindings[5];
        this.titleText.setTag(null);
        this.subtitleText = (AppCompatTextView) bindings[6];
        this.subtitleText.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the setters, which write dirtyFlags under the same monitor.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsSnapshot;
        // Snapshot and clear happen together under the lock, so a setter running during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlagsSnapshot = dirtyFlags;
            dirtyFlags = 0;
        }
        // safeUnbox turns a null page into 0. Example with page 1: nonzero, not two, positive and
        // at least one, so the container is VISIBLE, the first two indicators are selected and the
        // third is not.
        Integer currentCount = currentPage;
        long countDirty = dirtyFlagsSnapshot & 3L;
        String titleString = null;
        boolean countIsOneAndPositive = false;
        int countSafeUnbox;
        boolean countAtLeastTwo;
        boolean countPositive;
        int frameVisibility;
        int textVisibility;
        String countString;
        int currentTimeVisibility;
        int subtitleViewVisibility;
        boolean countAtLeastZero;
        boolean countAtLeastOne;
        if (countDirty != 0) {
            countSafeUnbox = safeUnbox(currentCount);
            boolean countNonZero = countSafeUnbox != 0;
            boolean countIsTwo = countSafeUnbox == 2;
            boolean countIsZero = countSafeUnbox == 0;
            countAtLeastZero = countSafeUnbox >= 0;
            countAtLeastTwo = countSafeUnbox >= 2;
            countPositive = countSafeUnbox > 0;
            countAtLeastOne = countSafeUnbox >= 1;
            // Record which branch each expression took
            if (countDirty != 0) {
                dirtyFlagsSnapshot |= countNonZero ? 8L : 4L;
            }
            if ((dirtyFlagsSnapshot & 3L) != 0) {
                dirtyFlagsSnapshot |= countIsTwo ? 128L : 64L;
            }
            if ((dirtyFlagsSnapshot & 3L) != 0) {
                dirtyFlagsSnapshot |= countIsZero ? 139264L : 69632L;
            }
            if ((dirtyFlagsSnapshot & 3L) != 0) {
                dirtyFlagsSnapshot |= countAtLeastTwo ? 32L : 16L;
            }
            if ((dirtyFlagsSnapshot & 3L) != 0) {
                // 0x200 is set only when the page is positive; the check at 369 relies on it.
                dirtyFlagsSnapshot |= countPositive ? 0x200L : 0x100L;
            }
            // The container is VISIBLE for any page below 2, negatives included, and GONE from 2
            // on.
            frameVisibility = View.GONE;
            textVisibility = countNonZero ? View.VISIBLE : View.GONE;
            // Exactly page 2 picks the first string; every other page picks the second.
            countString = titleView.getResources().getString(countIsTwo ? R.string.qgqqpppppqpqpppqq : R.string.pqgggqpqqpqpgqp);
            currentTimeVisibility = countIsZero ? View.VISIBLE : View.GONE;
            // Off page 0, INVISIBLE keeps the subtitle view's space in the layout, whereas
            // currentTimeText above is removed with GONE.
            subtitleViewVisibility = countIsZero ? View.VISIBLE : View.INVISIBLE;
            if (!countAtLeastTwo) {
                frameVisibility = View.VISIBLE;
            }
        } else {
            // These defaults are never applied, because the view update at 385 tests the same
            // bits.
            countString = null;
            countSafeUnbox = 0;
            currentTimeVisibility = 0;
            subtitleViewVisibility = 0;
            countAtLeastZero = false;
            frameVisibility = 0;
            countAtLeastOne = false;
            textVisibility = 0;
            countAtLeastTwo = false;
            countPositive = false;
        }

        // True only for page 1. With neither bit 1 nor bit 2 set, 0x200 stays clear and this is
        // false.
        boolean countIsOne = (dirtyFlagsSnapshot & 0x200L) != 0 && countSafeUnbox == 1;
        long textDirty = dirtyFlagsSnapshot & 3L;
        String subtitleString;
        if (textDirty != 0) {
            if (countPositive) {
                countIsOneAndPositive = countIsOne;
            }
            if (textDirty != 0) {
                dirtyFlagsSnapshot |= countIsOneAndPositive ? 34816L : 17408L;
            }
            // Page 1 selects the first title and subtitle strings; pages 0, 2 or any other value
            // select the second pair.
            titleString = titleText.getResources().getString(countIsOneAndPositive ? R.string.pgppggggpgqq : R.string.qggpqqgpqpggpgqgp);
            subtitleString = subtitleText.getResources().getString(countIsOneAndPositive ? R.string.pqpqpppggqgggpg : R.string.ppqqqpgqppqqqqgggp);
        } else {
            subtitleString = null;
        }

        if ((dirtyFlagsSnapshot & 3L) != 0) {
            // Example with page 2: container GONE, all three indicators selected, both texts
            // visible with the second string pair, titleView given the page-two count string.
            pagerContainer.setVisibility(frameVisibility);

            AdUtils.setViewSelected(firstPageDot, countAtLeastZero);
            AdUtils.setViewSelected(secondPageDot, countAtLeastOne);
            AdUtils.setViewSelected(thirdPageDot, countAtLeastTwo);

            currentTimeText.setVisibility(currentTimeVisibility);

            titleText.setVisibility(textVisibility);
            TextViewHelper.setTextIfChanged(titleText, titleString);

            subtitleText.setVisibility(textVisibility);
            TextViewHelper.setTextIfChanged(subtitleText, subtitleString);

            TextViewHelper.setTextIfChanged(titleView, countString);
            subtitleView.setVisibility(subtitleViewVisibility);
        }

        // animateScaleOut runs only when bit 2 from invalidateAll was set, not on a page change
        // alone.
        if ((dirtyFlagsSnapshot & 2L) != 0) {
            AdUtils.animateScaleOut(titleView, 1);
        }
    }

    @Override
    public void setCurrentPage(Integer currentPage) {
        // The field is written before the lock is taken and is read in executeBindings outside it.
        this.currentPage = currentPage;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        // requestRebind schedules the pass instead of running it, so several setter calls before
        // it runs collapse into one executeBindings.
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 drops a pending bit 1. Either bit triggers the full view update, and bit
            // 2 also triggers the animation.
            dirtyFlags = 2;
        }
        requestRebind();
    }



}
