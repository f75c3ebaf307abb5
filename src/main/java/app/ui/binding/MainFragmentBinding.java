/*
 * Abstract data-binding class for the media_panel layout. It holds final references to twelve
 * views, supplied by the concrete subclass, plus protected fields for five bound variables whose
 * setters the subclass implements. Instances come from the static inflate methods, which go
 * through ViewDataBinding.inflateInternal and cast the result, so the binding produced for that
 * layout must extend this type.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;
import com.valbebex.app.view.TopFadingRecyclerView;

import app.model.StoryBean;

public abstract class MainFragmentBinding extends ViewDataBinding {

    /**
     * Values of the bound variables; only titleText has a getter here.
     */
    protected StoryBean item;
    protected Boolean visible;
    protected Integer roleId;
    protected Boolean expanded;

    protected String titleText;


    public final AppCompatImageView iconPrimary;
    public final AppCompatImageView iconSecondary;
    public final AppCompatEditText searchInput;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final LinearLayoutCompat controlsBar;
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView thumbnail;
    public final FrameLayout frameContainer;
    public final TopFadingRecyclerView fadingList;
    public final RecyclerView recyclerList;
    public final PlayerView playerView;

    /**
     * The view arguments are stored exactly as passed; which layout views fill them is decided by
     * the subclass.
     */
    protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView iconPrimary, AppCompatImageView iconSecondary, AppCompatEditText searchInput, AppCompatTextView titleLabel, AppCompatTextView subtitleLabel, LinearLayoutCompat controlsBar, ConstraintLayout contentLayout, AppCompatImageView thumbnail, FrameLayout frameContainer, TopFadingRecyclerView fadingList, RecyclerView recyclerList, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.searchInput = searchInput;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.controlsBar = controlsBar;
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
        this.frameContainer = frameContainer;
        this.fadingList = fadingList;
        this.recyclerList = recyclerList;
        this.playerView = playerView;
    }

    /**
     * Abstract setters for the five bound variables; the subclass decides how a change reaches the
     * views.
     */
    public abstract void setItem(StoryBean item);

    public abstract void setVisible(Boolean visible);

    public abstract void setRoleId(Integer roleId);

    public abstract void setExpanded(Boolean expanded);
    public abstract void setTitleText(String titleText);

    /**
     * Inflates with no parent and a null binding component.
     */
    public static MainFragmentBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static MainFragmentBinding inflate(LayoutInflater inflater,
                                              Object bindingComponent) {
        // With a null parent and attach false, the root view gets no layout params from a
        // container; the cast throws ClassCastException if the layout's binding is not a
        // MainFragmentBinding.
        return (MainFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.media_panel, null, false, bindingComponent);
    }

    /**
     * Returns null until a value has been stored.
     */
    public String getTitleText() {
        return titleText;
    }
}
