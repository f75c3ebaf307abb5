/*
 * Abstract binding for the product_detail layout. It exposes a container, left and right panels,
 * and title and subtitle texts, and holds two FindBean values set separately through setFirstItem
 * and setSecondItem. inflate builds the layout with a null parent and without attaching, so the
 * caller adds the root to a view hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.R;

import app.model.FindBean;

public abstract class PairHeaderBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    protected FindBean firstItem;

    /**
     * Independent of firstItem: either may be set without the other, and both start null.
     */
    protected FindBean secondItem;

    protected PairHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container, RelativeLayout leftPanel, RelativeLayout rightPanel,
        AppCompatTextView title, AppCompatTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setFirstItem(FindBean firstItem);

    public abstract void setSecondItem(FindBean secondItem);

    public static PairHeaderBinding inflate(LayoutInflater inflater) {
        // The default component is fetched but not used; inflation proceeds with a null component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static PairHeaderBinding inflate(LayoutInflater inflater,
        Object component) {
        return (PairHeaderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.product_detail, null, false, component);
    }
}
