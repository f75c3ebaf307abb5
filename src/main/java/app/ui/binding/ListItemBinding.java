package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

/**
 * Holds the icon, name and list views of one item layout; subclasses supply them through the
 * constructor.
 */
public abstract class ListItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatImageView iconView;
    public final AppCompatTextView nameView;
    public final RecyclerView recyclerView;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView iconView
        , AppCompatTextView nameView
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.recyclerView = recyclerView;
    }
    public static ListItemBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with no parent and not attached, so the caller adds the root itself. The cast
        // holds only while this layout's binding extends this class.
        return (ListItemBinding)inflateInternal(inflater, R.layout.qqqgggpggqggpg
            , null, false, component);
    }
    public static ListItemBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
}
