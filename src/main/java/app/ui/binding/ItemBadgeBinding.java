/*
 * Base binding for the badge_card layout that keeps the eight views a subclass constructor passes
 * in and the badge count that setBadgeCount stores. inflate builds the layout with a null parent
 * and without attaching, and returns the result cast to this type; BadgeCardBinding is one
 * subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.R;

/**
 * Holds the views of badge_card. Concrete subclasses supply setBadgeCount and the binding logic.
 */
public abstract class ItemBadgeBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public final AppCompatImageView icon;

    public final AppCompatTextView label;

    public final AppCompatImageView iconLeft;

    public final AppCompatImageView iconRight;

    public final AppCompatImageView iconTop;

    public final AppCompatImageView iconBottom;

    public final AppCompatImageView iconEnd;

    /**
     * Null until setBadgeCount runs; BadgeCardBinding reads it in its binding pass and treats null
     * as zero.
     */
    protected Integer mBadgeCount;

    protected ItemBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container, AppCompatImageView icon, AppCompatTextView label,
        AppCompatImageView iconLeft, AppCompatImageView iconRight, AppCompatImageView iconTop,
        AppCompatImageView iconBottom, AppCompatImageView iconEnd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.iconEnd = iconEnd;
    }

    /**
     * Returns the stored value as given, possibly null, not an unboxed count.
     */
    public Integer getBadgeCount() {
        return mBadgeCount;
    }

    public abstract void setBadgeCount(Integer badgeCount);

    public static ItemBadgeBinding inflate(LayoutInflater inflater) {
        // The returned component is ignored; a null component is passed on.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ItemBadgeBinding inflate(LayoutInflater inflater,
        Object component) {
        return (ItemBadgeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.badge_card, null, false, component);
    }
}
