/*
 * Wraps an inflated include_item layout whose root must be a RelativeLayout, giving typed access
 * to that root with no data binding or rebind logic.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.model.StringDecoder;

import com.valbebex.app.R;

public final class IncludeItemBinding {
    private final RelativeLayout rootLayout;

    private IncludeItemBinding(RelativeLayout root) {
        this.rootLayout = root;
    }

    public static IncludeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates unattached and adds the view itself when asked; attachToRoot true with a null
        // parent throws on parent.addView.
        View root = inflater.inflate(R.layout.include_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IncludeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludeItemBinding bind(View root) {
        if (root != null) {
            return new IncludeItemBinding((RelativeLayout) root);
        }
        // A null root throws NullPointerException here; a root that is not a RelativeLayout fails
        // the cast above with ClassCastException.
        throw new NullPointerException(StringDecoder.decode("", ""));
    }

    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
