/*
 * Abstract binding for the playback_controls layout that exposes nine views, among them an ad
 * container, a tip text and back and next buttons, all stored once in the constructor. The
 * nullable Integer currentPage variable has no getter here, so only subclasses can read it. The
 * two inflate methods build a detached instance through inflateInternal, and the one-argument form
 * passes a null binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.valbebex.app.R;

/**
 * Holds a container, an icon, two text views and a ViewPager2. The currentPage variable changes
 * only through setCurrentPage.
 */
public abstract class PagerBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final FrameLayout pagerContainer;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final ViewPager2 viewPager;
    public final FrameLayout adContainer;
    public final AppCompatTextView tipText;
    public final AppCompatTextView backButton;
    public final AppCompatTextView nextButton;
    // variables
    protected Integer currentPage;

    /**
     * The parameter order decides which view lands in which public field. Swapping two views of
     * the same type, such as backButton and nextButton, would still compile but would bind the
     * wrong views.
     */
    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout pagerContainer
        , AppCompatImageView iconView
        , AppCompatTextView titleView
        , AppCompatTextView subtitleView
        , ViewPager2 viewPager
        , FrameLayout adContainer
        , AppCompatTextView tipText
        , AppCompatTextView backButton
        , AppCompatTextView nextButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pagerContainer = pagerContainer;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.viewPager = viewPager;
        this.adContainer = adContainer;
        this.tipText = tipText;
        this.backButton = backButton;
        this.nextButton = nextButton;
    }
    public abstract void setCurrentPage(Integer currentPage);

    /**
     * attachToParent is false and the parent is null, so the returned root has no parent until the
     * caller adds it.
     */
    public static PagerBinding inflate(LayoutInflater inflater, Object component) {
        return (PagerBinding)inflateInternal(inflater, R.layout.playback_controls
            , null, false, component);
    }
    public static PagerBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
}
