/*
 * Binds a StoryBean card. setItem stores the item and raises dirty bit 1, invalidateAll sets bit
 * 2, and executeBindings takes the bits under the object's lock. Either bit reloads the cover
 * image, the progress text from the role id and the subtitle's visibility. Bit 2 also reapplies
 * fixed styling to the thumbnail, subtitle and header.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;
import app.model.AdUtils;
import app.model.StoryBean;
import androidx.appcompat.content.res.AppCompatResources;

public class PageItemBinding extends CardHeaderBinding {

    private static final SparseIntArray viewIdMap;
    private final RelativeLayout rootLayout;
    private final androidx.constraintlayout.utils.widget.ImageFilterView filterImage;
    private final androidx.appcompat.widget.AppCompatImageView thumbnail;
    private final androidx.appcompat.widget.AppCompatTextView titleText;
    private final androidx.appcompat.widget.AppCompatTextView subtitleText;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // These two ids fill slots 6 and 7 of the views array; slots 7 and 6 go to the parent's
        // constructor along with slot 4.
        viewIdMap.put(R.id.gqpggppgggggpqgqqg, 6);
        viewIdMap.put(R.id.qqqqggqgpg, 7);
    }

    public PageItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, viewIdMap));
    }

    private PageItemBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (FrameLayout) views[7],
                (RelativeLayout) views[4],
                (AppCompatImageView) views[6]);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.filterImage = (androidx.constraintlayout.utils.widget.ImageFilterView) views[1];
        this.filterImage.setTag(null);
        this.thumbnail = (AppCompatImageView) views[2];
        this.thumbnail.setTag(null);
        this.titleText = (AppCompatTextView) views[3];
        this.titleText.setTag(null);
        this.subtitleText = (AppCompatTextView) views[5];
        this.subtitleText.setTag(null);
        // The header is one of the views bound in executeBindings, so its tag is cleared here like
        // the others.
        this.header.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        int roleId;
        String coverUrl;
        boolean isLocked;
        int subtitleVisibility;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        StoryBean item = this.item;

        if ((flags & 3) != 0) {
            if (item != null) {
                coverUrl = item.getCoverTm();
                // The subtitle shows only when unlock control is 0; for example, control 1 hides
                // it, while control 0 or no item at all shows it.
                isLocked = item.getRoleUnlockControl() == 0;
                roleId = item.getRoleId();
            } else {
                coverUrl = null;
                // a missing item reads as unlock control 0
                isLocked = true;
                roleId = 0;
            }
            if ((flags & 3) != 0) {
                flags |= isLocked ? 8L : 4L;
            }
            subtitleVisibility = isLocked ? View.VISIBLE : View.GONE;
        } else {
            subtitleVisibility = 0;
            coverUrl = null;
            roleId = 0;
        }

        if ((flags & 3) != 0) {
            // The placeholder drawable is resolved from the image view's own context on every
            // pass, and the null cover URL from a missing item still goes through this call.
            AdUtils.loadImageWithPlaceholder(filterImage, coverUrl,
                    AppCompatResources.getDrawable(filterImage.getContext(), R.drawable.ppqggppqqg));
            AdUtils.setProgressText(titleText, roleId);
            subtitleText.setVisibility(subtitleVisibility);
        }

        // static bindings, applied only on a full rebind
        if ((flags & 2) != 0) {
            // Because the constructor calls invalidateAll, these run on the first pass at least; a
            // later setItem on its own skips them.
            AdUtils.roundCorners(thumbnail, 10f);
            AdUtils.applyFlip(subtitleText, 3);
            AdUtils.animateScaleOut(header, 1);
        }
    }

    @Override
    public void setItem(StoryBean item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // The item is stored before the bit is raised; then property id 20 is announced and the
        // rebind is scheduled.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bit 1; bit 2 also runs every item-driven binding, so nothing
            // is skipped.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
