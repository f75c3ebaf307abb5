package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.Gallery;

/**
 * Wraps one image view and the Gallery item it shows; each layout variant supplies setItem.
 */
public abstract class AvatarBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatImageView imageView;
    // variables
    protected Gallery item;

    protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setItem(Gallery Item);
}
