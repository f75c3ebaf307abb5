/*
 * Abstract binding for the section_list layout that exposes its container, icon, label and
 * RecyclerView and holds an enabled value for subclasses. Its inflate methods build the layout
 * with a null parent and without attaching, and cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

/**
 * Holds the views of section_list. Subclasses implement setEnabled and apply the value.
 */
public abstract class ListToggleBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public final AppCompatImageView icon;

    public final AppCompatTextView label;

    public final RecyclerView list;

    /**
     * Boxed, so it stays null until setEnabled is called, and subclasses must handle that case.
     */
    protected Boolean enabled;

    protected ListToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container, AppCompatImageView icon, AppCompatTextView label,
        RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.list = list;
    }

    public abstract void setEnabled(Boolean enabled);

    public static ListToggleBinding inflate(LayoutInflater inflater) {
        // Only the default component lookup happens here; null is what the overload receives.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ListToggleBinding inflate(LayoutInflater inflater,
        Object component) {
        return (ListToggleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.section_list, null, false, component);
    }
}
