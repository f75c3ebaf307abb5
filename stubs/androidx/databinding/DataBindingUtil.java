// Stands in for androidx.databinding.DataBindingUtil (databinding-runtime: the served one leaves a binding's root unbound, see README).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Inflates a layout and finds its binding through the app's mapper and the mappers it names. */
public class DataBindingUtil {
    private static final List<DataBinderMapper> sMappers = new ArrayList<>();

    static {
        DataBinderMapper app = new com.valbebex.app.DataBinderMapperImpl();
        sMappers.add(app);
        sMappers.addAll(app.collectDependencies());
    }

    private DataBindingUtil() {}

    /** No default component is ever set. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** Inflates the layout and returns its binding, or null when no mapper knows the layout. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent component) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        for (DataBinderMapper mapper : sMappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
