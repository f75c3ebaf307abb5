/*
 * Abstract binding base that holds one ImageFilterView and a nullable LineItem; subclasses decide
 * through setFilterItem how the item reaches the view. The constructor only passes its arguments
 * up to ViewDataBinding and stores the image view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import app.model.LineItem;

public abstract class FilterImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageFilterView coverImage;

    @Nullable
    protected LineItem filterItem;

    protected FilterImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageFilterView coverImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
    }

    public abstract void setFilterItem(@Nullable LineItem item);
}
