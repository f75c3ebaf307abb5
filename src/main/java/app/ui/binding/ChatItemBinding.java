/*
 * Binds one story entry to a chat list row: avatar, name label, chatted status pill, lock marker
 * and a badge image held by ImageHolderBinding. setItem stores the StoryBean and sets the item
 * bit, and invalidateAll sets the full-rebind bit; both then request a rebind. The binding
 * framework later calls executeBindings, which snapshots and clears the bits and writes the views.
 * The dirty flags are shared by these paths and guarded by the object's monitor.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.StoryBean;
import androidx.appcompat.content.res.AppCompatResources;
import viewutil.TextViewHelper;
import viewutil.ViewBackgroundHelper;

import com.valbebex.app.R;

public class ChatItemBinding extends ImageHolderBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final androidx.appcompat.widget.AppCompatTextView lockMark;
    private final RelativeLayout statusLayout;
    // bit 0: bound item changed, bit 1: full rebind requested
    private long mDirtyFlags;
    private final ImageFilterView avatarView;
    private final androidx.appcompat.widget.AppCompatTextView nameText;
    private final RelativeLayout rowLayout;
    private final androidx.appcompat.widget.AppCompatTextView statusText;

    public ChatItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the seven row views into an array that the private constructor reads
        // by fixed index; index 2 goes to the superclass as the badge image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2]);
        // invalidateAll at the end of the constructor replaces this with the full-rebind bit
        // alone, so the first pass binds data and also runs the view effects.
        this.mDirtyFlags = -1L;
        this.rowLayout = (RelativeLayout) bindings[0];
        this.rowLayout.setTag(null);
        this.avatarView = (ImageFilterView) bindings[1];
        this.avatarView.setTag(null);
        this.nameText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.nameText.setTag(null);
        this.statusLayout = (RelativeLayout) bindings[4];
        this.statusLayout.setTag(null);
        this.statusText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.statusText.setTag(null);
        this.lockMark = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.lockMark.setTag(null);
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags, and again after each
            // setItem or invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void setItem(StoryBean Item) {
        this.item = Item;
        synchronized (this) {
            // Only the item bit is set, so the next pass rebinds data without replaying the
            // effects guarded by the full-rebind bit.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Drawable statusBg;
        String statusStr;
        int lockVisibility;
        int badgeVis;
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a setItem arriving mid-bind sets
            // bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StoryBean item = this.item;
        String coverUrl = null;
        int roleId = 0;
        if ((dirtyFlags & 3) != 0) {
            int unlockControl;
            int hotTag;
            boolean isChatted;
            if (item != null) {
                coverUrl = item.getCoverTm();
                unlockControl = item.getRoleUnlockControl();
                hotTag = item.getHotTagEnabled();
                isChatted = item.isChatted();
                roleId = item.getRoleId();
            } else {
                roleId = 0;
                unlockControl = 0;
                hotTag = 0;
                isChatted = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (isChatted) {
                    dirtyFlags |= 160;
                } else {
                    dirtyFlags |= 80;
                }
            }
            // unlockControl 0 means locked, so the lock marker shows; any other value, such as 1,
            // hides it. Only hotTag exactly 1 shows the badge, so 0 or 2 leaves it GONE.
            int locked = unlockControl == 0 ? 1 : 0;
            int hot = hotTag == 1 ? 1 : 0;
            // Background and label both follow isChatted: true picks bg_chatted with the chatted
            // string, false picks bg_not_chatted with not_chatted.
            statusBg = AppCompatResources.getDrawable(this.statusText.getContext(), isChatted ? R.drawable.bg_chatted : R.drawable.bg_not_chatted);
            if (isChatted) {
                statusStr = this.statusText.getResources().getString(R.string.chatted);
            } else {
                statusStr = this.statusText.getResources().getString(R.string.not_chatted);
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= locked != 0 ? 512 : 256;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= hot != 0 ? 8 : 4;
            }
            lockVisibility = locked != 0 ? View.VISIBLE : View.GONE;
            badgeVis = hot == 0 ? View.GONE : View.VISIBLE;
        } else {
            statusStr = null;
            lockVisibility = 0;
            badgeVis = 0;
            statusBg = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // The avatar loads from the cover URL with the row placeholder, and the name label is
            // filled from the role id through AdUtils.setProgressText.
            AdUtils.loadImageWithPlaceholder(this.avatarView, coverUrl, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.chat_item_placeholder));
            AdUtils.setProgressText(this.nameText, roleId);
            ViewBackgroundHelper.setBackground(this.statusText, statusBg);
            TextViewHelper.setTextIfChanged(this.statusText, statusStr);
            this.lockMark.setVisibility(lockVisibility);
            this.image.setVisibility(badgeVis);
        }
        // Only the full-rebind bit from the constructor or invalidateAll reaches here, so setItem
        // alone never restarts these effects.
        if ((dirtyFlags & 2) != 0) {
            AdUtils.animateScaleOut(this.statusLayout, 1);
            AdUtils.applyFlip(this.lockMark, 3);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment suffices: bit 1 alone drives every data binding, so a dropped item
            // bit loses nothing.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
