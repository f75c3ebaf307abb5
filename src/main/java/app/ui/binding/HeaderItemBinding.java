/*
 * Binds one FindBean section to a header row: avatar, a name-and-age line, a subtitle from the
 * role country, and a thumbnail with its container that hide for one role type. setSection stores
 * the bean and sets the section bit, invalidateAll sets the full-rebind bit, and each requests a
 * rebind. executeBindings then snapshots and clears the bits under the object's monitor and writes
 * every view when either bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AdUtils;
import app.model.FindBean;
import app.model.StringDecoder;
import androidx.appcompat.content.res.AppCompatResources;
import viewutil.TextViewHelper;

import com.valbebex.app.R;

public class HeaderItemBinding extends SectionBinding {

    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: bound section changed, bit 1: full rebind requested
    private long mDirtyFlags;
    private final ImageFilterView avatarView;
    private final androidx.appcompat.widget.AppCompatTextView nameText;
    private final RelativeLayout rowLayout;
    private final androidx.appcompat.widget.AppCompatTextView subtitleText;
    private final ImageFilterView thumbView;
    private final androidx.appcompat.widget.LinearLayoutCompat container;

    public HeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the six row views into an array that the private constructor reads
        // by fixed index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HeaderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // invalidateAll at the end of the constructor replaces this with the full-rebind bit, so
        // the first pass binds all views.
        this.mDirtyFlags = -1;
        this.rowLayout = (RelativeLayout) bindings[0];
        this.rowLayout.setTag(null);
        this.avatarView = (ImageFilterView) bindings[1];
        this.avatarView.setTag(null);
        this.nameText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.nameText.setTag(null);
        this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.thumbView = (ImageFilterView) bindings[4];
        this.thumbView.setTag(null);
        this.container = (androidx.appcompat.widget.LinearLayoutCompat) bindings[5];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void setSection(FindBean Section) {
        this.section = Section;
        synchronized (this) {
            // Only the section bit is set; notifyPropertyChanged reports the change by the
            // property's binding id before a rebind is requested.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String subtitle;
        String nameWithAge;
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and zeroed together under the lock, so a setSection during binding
            // is kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FindBean Section = this.section;
        int visibility = 0;
        String coverUrl = null;
        String name = null;
        if ((dirtyFlags & 3) != 0) {
            int roleType;
            int age;
            if (Section != null) {
                name = Section.getRoleName();
                roleType = Section.getRoleType();
                subtitle = Section.getRoleCountry();
                age = Section.getRoleAge();
                coverUrl = Section.getCoverTm();
            } else {
                // With no section, the subtitle and cover URL stay null and role type and age fall
                // back to 0.
                subtitle = null;
                roleType = 0;
                age = 0;
            }
            // The line is the role name, then the StringDecoder.decode result, then the age as
            // text; a role aged 24 ends in 24.
            String namePrefix = name + StringDecoder.decode("", "");
            // Role type 1 hides both thumbnail and container as GONE; any other type, such as 0 or
            // 2, leaves visibility at 0, which is View.VISIBLE.
            boolean hideThumb = roleType == 1;
            String ageText = String.valueOf(age);
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= hideThumb ? 8L : 4L;
            }
            if (hideThumb) {
                visibility = View.GONE;
            }
            nameWithAge = namePrefix + ageText;
        } else {
            nameWithAge = null;
            subtitle = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // All five views refresh together whenever the section changed or a full rebind was
            // requested; the avatar shows the header placeholder while its cover URL loads.
            AdUtils.loadImageWithPlaceholder(this.avatarView, coverUrl, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.header_item_placeholder));
            TextViewHelper.setTextIfChanged(this.nameText, nameWithAge);
            TextViewHelper.setTextIfChanged(this.subtitleText, subtitle);
            this.thumbView.setVisibility(visibility);
            this.container.setVisibility(visibility);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment suffices, since bit 1 alone drives every binding in
            // executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
