/*
 * Abstract binding that keeps a text view and an icon as final fields and a ChatBean item
 * variable, which getItem returns and subclasses write through their setItem implementation.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.model.ChatBean;

public abstract class TextItemBinding2 extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatTextView textView;
    public final AppCompatImageView icon;
    // variables
    protected ChatBean item;

    protected TextItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView textView
        , AppCompatImageView icon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.icon = icon;
    }
    public ChatBean getItem() {
        return item;
    }
    public abstract void setItem(ChatBean Item);
}
