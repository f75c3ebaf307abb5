// Stands in for androidx.databinding.DataBinderMapper (databinding-runtime: the served one leaves a binding's root unbound, see README).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Finds the binding class of an inflated layout by its layout id. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    /** The mappers of the libraries this one's layouts build on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
