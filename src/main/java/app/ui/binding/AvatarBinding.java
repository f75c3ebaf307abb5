/*
 * Abstract binding that keeps one image view, fixed at construction, and a Gallery variable in the
 * gallery field, which subclasses set through setItem.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.Gallery;

public abstract class AvatarBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final AppCompatImageView image;
    // variables
    protected Gallery gallery;

    protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imageView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = imageView;
    }
    public abstract void setItem(Gallery Item);
}
