/*
 * Abstract binding for the page_item layout that exposes its container, header and icon views and
 * holds a StoryBean for subclasses to bind through setItem. The static inflate methods build the
 * layout through inflateInternal with a null parent and without attaching, so callers add the
 * returned root to a hierarchy themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.valbebex.app.R;

import app.model.StoryBean;

public abstract class CardHeaderBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public final RelativeLayout header;

    public final AppCompatImageView icon;

    protected StoryBean item;

    protected CardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout container, RelativeLayout header, AppCompatImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.header = header;
        this.icon = icon;
    }

    public StoryBean getItem() {
        return item;
    }

    public abstract void setItem(StoryBean item);

    public static CardHeaderBinding inflate(LayoutInflater inflater) {
        // The default component's result is discarded; the overload is then called with a null
        // component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static CardHeaderBinding inflate(LayoutInflater inflater,
        Object component) {
        return (CardHeaderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.page_item, null, false, component);
    }
}
