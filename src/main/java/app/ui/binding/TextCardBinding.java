/*
 * Abstract data binding for the cart_item layout, exposing a frame container, a relative-layout
 * body, and title and subtitle text views. It also holds boxed count, title colour and index
 * values. Count and index have getters and abstract setters, and the static inflate methods build
 * an instance from the layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.R;

public abstract class TextCardBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;
    /**
     * Boxed values start null, so getCount and getIndex can return null until they are assigned.
     */
    protected Integer count;

    protected Integer titleColor;

    protected Integer index;

    public final AppCompatTextView title;

    public final RelativeLayout body;

    public final AppCompatTextView subtitle;

    protected TextCardBinding(Object obj, View root, int localFieldCount, FrameLayout container, AppCompatTextView title, RelativeLayout body, AppCompatTextView subtitle) {
        super(obj, root, localFieldCount);
        this.container = container;
        this.title = title;
        this.body = body;
        this.subtitle = subtitle;
    }

    /**
     * Inflates cart_item with no parent and unattached; the caller must add the root view
     * itself.
     */
    public static TextCardBinding inflate(LayoutInflater inflater, Object obj) {
        return (TextCardBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.cart_item, null, false, obj);
    }

    public static TextCardBinding inflate(LayoutInflater inflater) {
        // The default component returned here is discarded, and null is passed on as the binding
        // component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public Integer getCount() {
        return count;
    }

    public Integer getIndex() {
        return index;
    }

    public abstract void setCount(Integer count);

    public abstract void setIndex(Integer index);
}
