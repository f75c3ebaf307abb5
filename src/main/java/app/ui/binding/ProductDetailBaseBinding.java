/*
 * Abstract data-binding base for the order_detail layout, holding the frame, header layout, title,
 * icon and subtitle views plus three Integer variables. It defines the getters here and leaves the
 * setters to a subclass. The static inflate helpers create the concrete binding through
 * ViewDataBinding.inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

public abstract class ProductDetailBaseBinding extends ViewDataBinding {
    /**
     * These three values are stored only by subclass setters; the getters return them as stored,
     * and they are null until set.
     */
    protected Integer productSummary;
    protected Integer productInfo;
    protected Integer statusCode;
    public final FrameLayout frameContainer;
    public final RelativeLayout headerLayout;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView subtitleText;

    protected ProductDetailBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameContainer, RelativeLayout headerLayout, AppCompatTextView titleText, AppCompatImageView iconImage, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    public static ProductDetailBaseBinding inflate(LayoutInflater layoutInflater) {
        // Its result is discarded, and the overload below runs with a null binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static ProductDetailBaseBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates order_detail unattached with a null parent; the cast requires that layout to
        // produce a binding of this type.
        return (ProductDetailBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.order_detail, null, false, obj);
    }

    public Integer getProductInfo() {
        return productInfo;
    }

    public Integer getProductSummary() {
        return productSummary;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public abstract void setProductInfo(Integer productInfo);

    public abstract void setProductSummary(Integer productSummary);

    public abstract void setStatusCode(Integer statusCode);
}
