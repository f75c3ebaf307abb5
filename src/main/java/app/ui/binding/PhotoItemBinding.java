/*
 * Binds the photo_item layout, switching which images and texts show according to the integer
 * viewMode. Mode 0 (or null) shows the cover image, mode 1 shows the icon and thumbnail, and mode
 * 2 shows the zoomable photo with its caption and date. Any other value hides them all but leaves
 * the thumbnail invisible and still taking space. Setters set dirty bits under a lock and request
 * a rebind, and executeBindings consumes them; a markDirty pass also sets the cover image mode.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;

import com.github.chrisbanes.photoview.PhotoView;
import com.valbebex.app.R;

public class PhotoItemBinding extends PhotoItemBaseBinding {
    /**
     * Routes overlay_image to slot 7 and frame_container to slot 8 of the nine-slot array from
     * mapBindings.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1;
    /**
     * The cover and icon views are held only here; the base class exposes the other views.
     */
    private final AppCompatImageView coverImage;
    private final AppCompatImageView iconImage;

    static {
        viewIdMap.put(R.id.overlay_image, 7);
        viewIdMap.put(R.id.frame_container, 8);
    }

    public PhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }

    private PhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to the base fields as 8 frame, 1 thumbnail, 4 photo view, 7 overlay, 5
        // caption, 6 date and 0 the root content layout; slots 2 and 3 are kept below as cover and
        // icon.
        super(bindingComponent, root, 0, (FrameLayout) bindings[8], (AppCompatImageView) bindings[1], (PhotoView) bindings[4], (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (ConstraintLayout) bindings[0]);
        this.thumbnailImage.setTag(null);
        this.photoView.setTag(null);
        this.coverImage = (AppCompatImageView) bindings[2];
        this.coverImage.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[3];
        this.iconImage.setTag(null);
        this.captionText.setTag(null);
        this.dateText.setTag(null);
        this.contentLayout.setTag(null);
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
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer viewMode = this.viewMode;
        long modeDirty = flags & 3;
        int thumbnailVisibility;
        int photoVisibility;
        int coverVisibility;
        int iconVisibility;
        if (modeDirty != 0) {
            // Example: viewMode 2 gives photo, caption and date VISIBLE, cover and icon GONE, and
            // thumbnail INVISIBLE.
            int mode = ViewDataBinding.safeUnbox(viewMode);
            boolean showPhoto = mode == 2;
            boolean showCover = mode == 0;
            boolean showIcon = mode == 1;
            if (modeDirty != 0) {
                flags |= showPhoto ? 8 : 4;
            }
            if ((flags & 3) != 0) {
                flags |= showCover ? 32 : 16;
            }
            if ((flags & 3) != 0) {
                flags |= showIcon ? 640 : 320;
            }
            photoVisibility = showPhoto ? View.VISIBLE : View.GONE;
            coverVisibility = showCover ? View.VISIBLE : View.GONE;
            // The thumbnail uses INVISIBLE rather than GONE, so outside mode 1 it keeps its space
            // in the layout while the other views collapse.
            thumbnailVisibility = showIcon ? View.VISIBLE : View.INVISIBLE;
            iconVisibility = showIcon ? View.VISIBLE : View.GONE;
        } else {
            thumbnailVisibility = 0;
            iconVisibility = 0;
            coverVisibility = 0;
            photoVisibility = 0;
        }
        if ((3 & flags) != 0) {
            this.thumbnailImage.setVisibility(thumbnailVisibility);
            this.photoView.setVisibility(photoVisibility);
            this.coverImage.setVisibility(coverVisibility);
            this.iconImage.setVisibility(iconVisibility);
            // Caption and date share the photo view's visibility, so they appear only in mode 2.
            this.captionText.setVisibility(photoVisibility);
            this.dateText.setVisibility(photoVisibility);
        }
        // Bit 2 is set only by markDirty, so setViewMode alone never reapplies the cover image
        // mode.
        if ((flags & 2) != 0) {
            AdUtils.setImageMode(this.coverImage, 1);
        }
    }

    @Override
    public void setViewMode(Integer viewMode) {
        this.viewMode = viewMode;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Replaces all pending bits with 2, which both reapplies the visibilities through flags & 3
     * and runs the cover image setup.
     */
    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
