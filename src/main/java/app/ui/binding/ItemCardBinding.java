/*
 * Holds typed references to the eight views of the product card layout and inflates that layout
 * through the data binding library. Both inflate overloads end in one call to
 * ViewDataBinding.inflateInternal, which returns the concrete binding for the layout. The
 * constructor only stores the views it is given, so a subclass decides how they are filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

public abstract class ItemCardBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final AppCompatImageView iconLeft;
    @NonNull
    public final AppCompatImageView iconRight;
    @NonNull
    public final AppCompatImageView iconCenter;
    @NonNull
    public final AppCompatTextView caption;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final Group groupItems;

    /**
     * Every view reference is final and set once here; _localFieldCount goes to the superclass
     * unchanged.
     */
    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout topFrame
            , AppCompatImageView iconLeft, AppCompatImageView iconRight, AppCompatImageView iconCenter
            , AppCompatTextView caption, FrameLayout bottomFrame, View divider, Group groupItems
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconCenter = iconCenter;
        this.caption = caption;
        this.bottomFrame = bottomFrame;
        this.divider = divider;
        this.groupItems = groupItems;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is looked up, but a null component is passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToParent is false, so the returned root is in no view
        // hierarchy until the caller adds it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.product_card, null, false, component);
    }
}
