/*
 * Declares the typed view fields and the viewMode variable shared by photo_item bindings, plus
 * static inflate helpers that go through ViewDataBinding.inflateInternal. A subclass takes the
 * views from the layout and implements setViewMode, which stores the mode that its binding pass
 * turns into view visibilities.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.valbebex.app.R;

public abstract class PhotoItemBaseBinding extends ViewDataBinding {
    public final FrameLayout frameContainer;
    public final AppCompatImageView thumbnailImage;
    public final PhotoView photoView;
    public final AppCompatImageView overlayImage;
    public final AppCompatTextView captionText;
    public final AppCompatTextView dateText;
    public final ConstraintLayout contentLayout;
    /**
     * Read by the subclass's binding pass, where null is treated as mode 0.
     */
    protected Integer viewMode;

    protected PhotoItemBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameContainer, AppCompatImageView thumbnailImage, PhotoView photoView, AppCompatImageView overlayImage, AppCompatTextView captionText, AppCompatTextView dateText, ConstraintLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.thumbnailImage = thumbnailImage;
        this.photoView = photoView;
        this.overlayImage = overlayImage;
        this.captionText = captionText;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
    }

    public static PhotoItemBaseBinding inflate(LayoutInflater layoutInflater) {
        // The default component's return value is discarded, and the overload below is called with
        // a null component.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static PhotoItemBaseBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the root to a
        // hierarchy; the cast requires photo_item to produce a binding of this type.
        return (PhotoItemBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.photo_item, null, false, obj);
    }

    public Integer getViewMode() {
        return viewMode;
    }

    public abstract void setViewMode(Integer viewMode);
}
