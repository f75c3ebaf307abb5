/*
 * Drives a gallery item's two overlay icons from a Gallery model. setItem or invalidateAll raises
 * a dirty bit and requests a rebind, and executeBindings later takes the bits and sets both icons'
 * visibility. The dirty-flag word is shared between those callers and the rebind pass, and every
 * read or write of it happens under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;
import app.model.Gallery;

public class ImageItemBinding extends AvatarBinding {

    private static final SparseIntArray viewIdMap;
    private final RelativeLayout rootLayout;
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    private final androidx.appcompat.widget.AppCompatImageView badgeView;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // Only this id is looked up directly, filling slot 3 of the views array that the
        // constructor hands to the parent as its image view.
        viewIdMap.put(R.id.ppqpggppqpg, 3);
    }

    public ImageItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap));
    }

    private ImageItemBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, 0,
                (androidx.appcompat.widget.AppCompatImageView) views[3]);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) views[1];
        this.iconView.setTag(null);
        this.badgeView = (androidx.appcompat.widget.AppCompatImageView) views[2];
        this.badgeView.setTag(null);
        setRootTag(root);
        // Sets dirty bit 2 so the first rebind computes both visibilities even before any item is
        // set.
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
        boolean isLocked;
        int iconVisibility;
        int badgeVisibility;
        boolean showMedia;
        boolean hasShowAd;
        int lockState;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Gallery gallery = this.gallery;

        // Bit 1 marks a new item and bit 2 a full invalidation; either one recomputes everything
        // below.
        if ((flags & 3) != 0) {
            showMedia = gallery != null && gallery.getLoaded();
            if ((flags & 3) != 0) {
                // 2176 sets bits 2048 and 128, which let the lock and show-ad reads below run;
                // 1088 sets bits 1024 and 64 instead, so neither field is read when the gallery is
                // not loaded.
                flags |= showMedia ? 2176L : 1088L;
            }
        } else {
            showMedia = false;
        }

        if ((flags & 2048) != 0) {
            lockState = gallery != null ? gallery.isLock() : 0;
            isLocked = lockState == 0;
        } else {
            isLocked = false;
        }

        if ((flags & 128) != 0) {
            hasShowAd = gallery != null && gallery.getTagPhotoShowAd() == 1;
        } else {
            hasShowAd = false;
        }

        // Example: a loaded gallery with isLock() 0 and a show-ad value of 1 shows both icons,
        // with isLock() 1 both are gone, and an unloaded or null gallery hides both whatever its
        // other fields hold.
        if ((flags & 3) != 0) {
            if (!showMedia) {
                isLocked = false;
            }
            if (!showMedia) {
                hasShowAd = false;
            }
            if ((flags & 3) != 0) {
                flags |= hasShowAd ? 0x200L : 0x100L;
            }
            if ((flags & 3) != 0) {
                flags |= isLocked ? 32L : 16L;
            }
            iconVisibility = isLocked ? View.VISIBLE : View.GONE;
            badgeVisibility = hasShowAd ? View.VISIBLE : View.GONE;
            // The badge needs both the show-ad flag and isLock() equal to 0, so it is never
            // visible while the lock icon is hidden.
            if (hasShowAd) {
                if ((flags & 512) != 0) {
                    lockState = gallery != null ? gallery.isLock() : 0;
                    badgeVisibility = lockState == 0 ? View.VISIBLE : View.GONE;
                } else {
                    badgeVisibility = View.GONE;
                }
            }
            if ((flags & 3) != 0) {
                flags |= badgeVisibility == View.VISIBLE ? 8L : 4L;
            }
        } else {
            iconVisibility = 0;
            badgeVisibility = 0;
        }

        if ((flags & 3) != 0) {
            iconView.setVisibility(iconVisibility);
            badgeView.setVisibility(badgeVisibility);
        }
    }

    @Override
    public void setItem(Gallery gallery) {
        this.gallery = gallery;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // The item is stored before bit 1 is raised so the rebind pass reads the new value;
        // property id 4 is announced to observers before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending bit 1; bit 2 alone still recomputes
            // everything because executeBindings tests both bits together.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
