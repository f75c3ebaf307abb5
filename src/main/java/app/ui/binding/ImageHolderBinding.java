/*
 * Abstract binding exposing one image view and a StoryBean item; subclasses implement setItem to
 * store the item and apply it to the image.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.StoryBean;

public abstract class ImageHolderBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView image;

    protected StoryBean item;

    protected ImageHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    public abstract void setItem(StoryBean item);
}
