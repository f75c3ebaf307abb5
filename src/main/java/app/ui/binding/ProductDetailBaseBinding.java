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
    protected Integer productSummary;
    protected Integer productInfo;
    protected Integer statusCode;
    public final FrameLayout frameContainer;
    public final RelativeLayout headerLayout;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView subtitleText;

    protected ProductDetailBaseBinding(Object obj, View view, int i, FrameLayout frameLayout, RelativeLayout relativeLayout, AppCompatTextView textView, AppCompatImageView imageView, AppCompatTextView textView2) {
        super(obj, view, i);
        this.frameContainer = frameLayout;
        this.headerLayout = relativeLayout;
        this.titleText = textView;
        this.iconImage = imageView;
        this.subtitleText = textView2;
    }

    public static ProductDetailBaseBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static ProductDetailBaseBinding inflate(LayoutInflater layoutInflater, Object obj) {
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

    public abstract void setProductInfo(Integer num);

    public abstract void setProductSummary(Integer num);

    public abstract void setStatusCode(Integer num);
}
