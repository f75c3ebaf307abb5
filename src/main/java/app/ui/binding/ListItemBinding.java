/*
 * Abstract binding for the list_layout resource that exposes an icon, a name text, a RecyclerView
 * and two text buttons, all assigned once in the constructor, and that declares no bound
 * variables. The static inflate methods build an instance through inflateInternal with a null
 * parent and attachToParent false, so the caller attaches the returned root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

public abstract class ListItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatImageView iconView;
    public final AppCompatTextView nameView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView submitButton;
    public final AppCompatTextView closeButton;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView iconView
        , AppCompatTextView nameView
        , RecyclerView recyclerView
        , AppCompatTextView submitButton
        , AppCompatTextView closeButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
        this.closeButton = closeButton;
    }
    public static ListItemBinding inflate(LayoutInflater inflater, Object component) {
        return (ListItemBinding)inflateInternal(inflater, R.layout.list_layout
            , null, false, component);
    }
    /**
     * Takes the same path as the two-argument form called with a null binding component.
     */
    public static ListItemBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
}
