package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.GalleryBean;

/**
 * Ten fixed image slots, bound from one GalleryBean.
 */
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
    protected GalleryBean item;

    /**
     * Arguments follow grid order, top-left to bottom-right and then extra 1 to 4, not the
     * alphabetical order of the field declarations; swapping two arguments swaps which field each
     * view lands in.
     */
    protected ImageGridBinding(Object obj, View root, int localFieldCount, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatImageView appCompatImageView6, AppCompatImageView appCompatImageView7, AppCompatImageView appCompatImageView8, AppCompatImageView appCompatImageView9, AppCompatImageView appCompatImageView10) {
        super(obj, root, localFieldCount);
        this.imageTopLeft = appCompatImageView;
        this.imageTopRight = appCompatImageView2;
        this.imageMidLeft = appCompatImageView3;
        this.imageMidRight = appCompatImageView4;
        this.imageBottomLeft = appCompatImageView5;
        this.imageBottomRight = appCompatImageView6;
        this.imageExtra1 = appCompatImageView7;
        this.imageExtra2 = appCompatImageView8;
        this.imageExtra3 = appCompatImageView9;
        this.imageExtra4 = appCompatImageView10;
    }

    public GalleryBean getImageItem() {
        return item;
    }

    public abstract void setImageItem(GalleryBean item);
}
