/*
 * Declares the binding for the badge item layout: four view references fixed at construction, plus
 * an index value that reaches subclasses through setIndex. Inflation goes through
 * ViewDataBinding.inflateInternal with no parent, so the caller must attach the root view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;
import com.valbebex.app.view.SquareTextView;

public abstract class ItemHeaderBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final SquareTextView squareText;
    @NonNull
    public final FrameLayout container;
    /**
     * Starts as null; this class never assigns it, and the abstract setIndex is the only declared
     * way in.
     */
    protected Integer index;

    protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText
            , AppCompatTextView subtitleText, SquareTextView squareText, FrameLayout container
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.squareText = squareText;
        this.container = container;
    }

    /**
     * Accepts null, so an implementation that binds the index has to handle a missing value.
     */
    public abstract void setIndex(@Nullable Integer index);

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is looked up, but a null component is passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.badge_item, null, false, component);
    }
}
