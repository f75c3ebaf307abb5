/*
 * Abstract binding base that only holds an image view and a text view supplied by a subclass
 * constructor, with no bound variables or inflate helpers.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class ImageTextBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView image;

    public final AppCompatTextView text;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView image, AppCompatTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.text = text;
    }
}
