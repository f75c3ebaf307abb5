/*
 * Abstract data binding for a grid of ten image views bound to one GalleryBean item: top, middle
 * and bottom rows of left and right cells, plus four extra cells. A concrete subclass supplies the
 * views through the constructor and implements setImageItem. getImageItem reads back the protected
 * item field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.GalleryBean;

public abstract class ImageGridBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView imageBottomLeft;

    public final AppCompatImageView imageBottomRight;

    public final AppCompatImageView imageExtra1;

    public final AppCompatImageView imageExtra2;

    public final AppCompatImageView imageExtra3;

    public final AppCompatImageView imageExtra4;

    public final AppCompatImageView imageMidLeft;

    public final AppCompatImageView imageMidRight;

    public final AppCompatImageView imageTopLeft;

    public final AppCompatImageView imageTopRight;
    /**
     * Null until something assigns it; getImageItem returns it unchanged.
     */
    protected GalleryBean item;

    /**
     * Views arrive in row order: top, middle, bottom, each left then right, then extras one to
     * four. This differs from the field declaration order, so a subclass must pass them in this
     * parameter order or the grid cells end up swapped.
     */
    protected ImageGridBinding(Object obj, View root, int localFieldCount, AppCompatImageView imageTopLeft, AppCompatImageView imageTopRight, AppCompatImageView imageMidLeft, AppCompatImageView imageMidRight, AppCompatImageView imageBottomLeft, AppCompatImageView imageBottomRight, AppCompatImageView imageExtra1, AppCompatImageView imageExtra2, AppCompatImageView imageExtra3, AppCompatImageView imageExtra4) {
        super(obj, root, localFieldCount);
        this.imageTopLeft = imageTopLeft;
        this.imageTopRight = imageTopRight;
        this.imageMidLeft = imageMidLeft;
        this.imageMidRight = imageMidRight;
        this.imageBottomLeft = imageBottomLeft;
        this.imageBottomRight = imageBottomRight;
        this.imageExtra1 = imageExtra1;
        this.imageExtra2 = imageExtra2;
        this.imageExtra3 = imageExtra3;
        this.imageExtra4 = imageExtra4;
    }

    public GalleryBean getImageItem() {
        return item;
    }

    public abstract void setImageItem(GalleryBean item);
}
