/*
 * Binds a screen layout that carries a toolbar with close, back, share and menu buttons, a search
 * field, an empty-state text, a header, an ad frame, a scroll view and a list. The static inflate
 * methods return a concrete subclass cast to this type. Callers then push state in through the
 * abstract setters for expanded, title, role id, loading and the detail model. The view fields are
 * fixed at construction, and each variable field can hold a value given to one of those setters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;
import app.model.FindBean;

public abstract class ContentBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView closeButton;
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;
    public final androidx.appcompat.widget.AppCompatImageView shareButton;
    public final LinearLayoutCompat toolbar;
    public final ConstraintLayout headerLayout;
    public final androidx.appcompat.widget.AppCompatImageView menuButton;
    public final FrameLayout adContainer;
    public final NestedScrollView scrollView;
    public final RecyclerView itemList;
    /**
     * These variable fields are protected so a subclass's setters can store values here; of the
     * five, only title has a getter in this class.
     */
    protected Boolean expanded;
    protected String title;
    protected Integer roleId;
    protected Boolean loading;
    protected FindBean detailModel;

    /**
     * Takes the views already located in the inflated layout and stores them unchanged;
     * variableCount is passed straight through to ViewDataBinding.
     */
    protected ContentBinding(Object bindings, View root, int variableCount,
                             androidx.appcompat.widget.AppCompatImageView closeButton,
                             androidx.appcompat.widget.AppCompatImageView backButton,
                             androidx.appcompat.widget.AppCompatEditText searchInput,
                             androidx.appcompat.widget.AppCompatTextView emptyText,
                             androidx.appcompat.widget.AppCompatImageView shareButton,
                             LinearLayoutCompat toolbar,
                             ConstraintLayout headerLayout,
                             androidx.appcompat.widget.AppCompatImageView menuButton,
                             FrameLayout adContainer,
                             NestedScrollView scrollView,
                             RecyclerView itemList) {
        super(bindings, root, variableCount);
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.searchInput = searchInput;
        this.emptyText = emptyText;
        this.shareButton = shareButton;
        this.toolbar = toolbar;
        this.headerLayout = headerLayout;
        this.menuButton = menuButton;
        this.adContainer = adContainer;
        this.scrollView = scrollView;
        this.itemList = itemList;
    }

    public static ContentBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ContentBinding inflate(LayoutInflater inflater, Object bindings) {
        // Inflates without a parent and without attaching, so the caller must add the root view to
        // a hierarchy itself; the bindings object is handed to data binding as its component.
        return (ContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_order, null, false, bindings);
    }

    /**
     * The setters have no body here; each concrete binding decides how a new value marks its
     * bindings dirty and updates the views.
     */
    public abstract void setExpanded(Boolean expanded);

    public abstract void setTitle(String title);

    public String getTitle() {
        return title;
    }

    public abstract void setRoleId(Integer roleId);

    public abstract void setLoading(Boolean loading);

    public abstract void setDetailModel(FindBean detailModel);
}
