/*
 * Binds a media panel to five variables: a title string, expanded and visible flags, a StoryBean
 * item and a role id. The constructor collects 17 view slots, passes twelve of them up to
 * MainFragmentBinding, keeps five as local fields, then marks a full rebind. Each setter stores
 * its value, ORs in its dirty bit, notifies and requests a rebind. executeBindings snapshots and
 * clears the flags, derives values for the changed variables, then updates only the view groups
 * whose masks match; each mask also includes the full-rebind bit 0x20.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;
import com.valbebex.app.view.TopFadingRecyclerView;

import viewutil.TextViewHelper;
import app.model.AdUtils;
import app.model.StoryBean;

public class MediaPanelBinding extends MainFragmentBinding {

    /**
     * Ids fill slots 11 to 16; the other slots the constructor reads, 0 to 10, come from the
     * views' binding tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.player_view, 11);
        viewIdMap.put(R.id.player_container, 12);
        viewIdMap.put(R.id.fading_recycler_view, 13);
        viewIdMap.put(R.id.label_text, 14);
        viewIdMap.put(R.id.recycler_view, 15);
        viewIdMap.put(R.id.linear_layout, 16);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final AppCompatImageView iconView;

    @NonNull
    private final AppCompatTextView titleText2;

    @NonNull
    private final AppCompatTextView subtitleText;

    @NonNull
    private final AppCompatTextView durationText;

    /**
     * Bits are 1 title, 2 expanded, 4 item, 8 roleId, 0x10 visible and 0x20 full rebind. The
     * constructor replaces this start value through markAllDirty.
     */
    private long dirtyFlags = ~0L;

    public MediaPanelBinding(
            DataBindingComponent bindingComponent,
            @NonNull View view
    ) {
        // 17 covers slots 0 to 16.
        this(
                bindingComponent,
                view,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        view,
                        17,
                        null,
                        viewIdMap
                )
        );
    }

    private MediaPanelBinding(
            DataBindingComponent bindingComponent,
            @NonNull View view,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                view,
                0,
                (AppCompatImageView) bindings[8],
                (AppCompatImageView) bindings[1],
                (AppCompatEditText) bindings[9],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[14],
                (LinearLayoutCompat) bindings[16],
                (ConstraintLayout) bindings[5],
                (AppCompatImageView) bindings[10],
                (FrameLayout) bindings[12],
                (TopFadingRecyclerView) bindings[13],
                (RecyclerView) bindings[15],
                (PlayerView) bindings[11]
        );

        this.iconPrimary.setTag(null);
        this.iconSecondary.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.iconView = (AppCompatImageView) bindings[2];
        this.iconView.setTag(null);

        this.titleText2 = (AppCompatTextView) bindings[3];
        this.titleText2.setTag(null);

        this.subtitleText = (AppCompatTextView) bindings[6];
        this.subtitleText.setTag(null);

        this.durationText = (AppCompatTextView) bindings[7];
        this.durationText.setTag(null);

        this.searchInput.setTag(null);
        this.titleLabel.setTag(null);
        this.contentLayout.setTag(null);
        this.thumbnail.setTag(null);

        setRootTag(view);
        // Sets only 0x20, which every mask in executeBindings includes, so the first pass updates
        // all view groups.
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    // Bindings

    @Override
    public void setItem(
            @Nullable StoryBean item
    ) {
        this.item = item;
        synchronized (this) {
            // Bit 4 reruns only the 0x24 group that loads the image and role name.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setRoleId(@Nullable Integer roleId) {
        this.roleId = roleId;
        synchronized (this) {
            // Bit 8 reruns only the count text on titleLabel.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setTitleText(@Nullable String title) {
        this.titleText = title;
        synchronized (this) {
            // Bit 1 reruns only the durationText update.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // Dirty helpers

    public void markAllDirty() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    // Rendering

    @Override
    protected void executeBindings() {
        long localDirty;

        // snapshot (thread-safe)
        synchronized (this) {
            localDirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        // unwrap
        String title = this.titleText;
        // Each field is read once, so every group in this pass works from the same values even if
        // a setter runs meanwhile.
        Boolean expanded = this.expanded;
        StoryBean item = this.item;
        Integer roleId = this.roleId;
        Boolean visible = this.visible;

        // Each default reaches a view only through the block guarded by the same mask that
        // computes it, so these defaults are never written out, except that head and roleName stay
        // null when item is null.
        boolean expandedUnbox = false;
        boolean inverse = false;
        boolean inverseVisible = false;
        int expandedVisibility = 0;
        int subtitleVisibility = 0;
        int contentVisibility = 0;
        String head = null;
        String roleName = null;
        int roleIdValue = 0;

        // branch 1 - expanded
        if ((localDirty & 0x22L) != 0L) {
            // safeUnbox turns a null expanded into false. For example, expanded true gives
            // contentVisibility GONE and inverse false, while null or false shows the content and
            // enables the inverse controls.
            expandedUnbox = ViewDataBinding.safeUnbox(expanded);
            if ((localDirty & 0x22L) != 0L)
                localDirty |= expandedUnbox ? 0x200L : 0x100L;
            contentVisibility = expandedUnbox ? View.GONE : View.VISIBLE;
            inverse = ViewDataBinding.safeUnbox(!expandedUnbox);
        }

        // branch 2 - item
        if ((localDirty & 0x24L) != 0L && item != null) {
            roleName = item.getRoleName();
            head = item.getHead();
        }

        // branch 3 - role id
        if ((localDirty & 0x28L) != 0L) {
            // A null roleId unboxes to 0 before it reaches setCountText.
            roleIdValue = ViewDataBinding.safeUnbox(roleId);
        }

        // branch 4 - visible
        if ((localDirty & 0x30L) != 0L) {
            // A null visible counts as false. For example, true shows subtitleText, hides
            // iconPrimary and durationText, and makes inverseVisible false.
            boolean vis = ViewDataBinding.safeUnbox(visible);

            if ((localDirty & 0x30L) != 0L)
                localDirty |= vis ? 0x880L : 0x440L;

            subtitleVisibility = vis ? View.VISIBLE : View.GONE;
            expandedVisibility = vis ? View.GONE : View.VISIBLE;

            inverseVisible = ViewDataBinding.safeUnbox(!vis);
        }

        // execute

        if ((localDirty & 0x30L) != 0L) {
            // subtitleText is disabled whenever it is shown, and iconPrimary and durationText are
            // enabled whenever they are shown. contentLayout's enabled state also follows visible
            // here, while its visibility follows expanded.
            this.iconPrimary.setVisibility(expandedVisibility);
            this.iconPrimary.setEnabled(inverseVisible);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.subtitleText.setEnabled(inverseVisible);
            this.durationText.setVisibility(expandedVisibility);
            this.durationText.setEnabled(inverseVisible);
            this.contentLayout.setEnabled(inverseVisible);
        }

        if ((localDirty & 0x20L) != 0L) {
            // No variable feeds this block, so it runs only on a full rebind: a fixed flip of 0 on
            // iconSecondary and a 360f corner radius on iconView.
            AdUtils.applyFlip(iconSecondary, 0);
            AdUtils.roundCorners(iconView, 360f);
        }

        if ((localDirty & 0x24L) != 0L) {
            // The bean's head goes to iconView as an image URL, and its role name goes to
            // titleText2.
            AdUtils.loadImageUrl(this.iconView, head);
            TextViewHelper.setTextIfChanged(titleText2, roleName);
        }

        if ((localDirty & 0x21L) != 0L) {
            // The title variable is shown in durationText, not in titleText2.
            TextViewHelper.setTextIfChanged(durationText, title);
        }

        if ((localDirty & 0x22L) != 0L) {
            // When expanded is true, contentLayout is hidden and searchInput and thumbnail are
            // disabled; thumbnail's selected look is set from the same inverse value.
            this.searchInput.setEnabled(inverse);
            this.contentLayout.setVisibility(contentVisibility);
            AdUtils.setViewSelected(thumbnail, inverse);
            this.thumbnail.setEnabled(inverse);
        }

        if ((localDirty & 0x28L) != 0L) {
            AdUtils.setCountText(titleLabel, roleIdValue);
        }
    }
    @Override
    public void setExpanded(@Nullable Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            // Bit 2 reaches only the 0x22 group, so setting expanded leaves the other views
            // untouched.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setVisible(@Nullable Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            // Bit 0x10 reaches only the 0x30 group.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
}
