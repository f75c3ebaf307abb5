/*
 * Abstract data-binding class for the chat_header layout. It exposes six text views and one bound
 * String label, whose setter the subclass implements. Instances come from the static inflate
 * methods, which pass the parent and attach flag through ViewDataBinding.inflateInternal and cast
 * the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

public abstract class TextItemBinding extends ViewDataBinding {

    /**
     * Holds the label the subclass stores; this class offers no getter for it.
     */
    protected String label;
    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView actionView;

    public final AppCompatTextView footerView;

    public final AppCompatTextView badgeView;

    public final AppCompatTextView container;

    /**
     * The six views are stored exactly as passed; which layout views they are is decided by the
     * subclass.
     */
    protected TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView, AppCompatTextView subtitleView,
            AppCompatTextView actionView, AppCompatTextView footerView, AppCompatTextView badgeView,
            AppCompatTextView container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
        this.footerView = footerView;
        this.badgeView = badgeView;
        this.container = container;
    }

    public abstract void setLabel(String label);

    public static TextItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Delegates with a null binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static TextItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // root also supplies layout params when attach is false; the cast throws if the layout's
        // binding does not extend TextItemBinding.
        return (TextItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chat_header, root, attachToRoot, bindingComponent);
    }
}
