/*
 * Finds the list in an inflated layout whose root is a RelativeLayout and exposes both, without
 * data binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;
import app.model.StringDecoder;
import androidx.viewbinding.ViewBindings;

public final class RecyclerItemBinding {

    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;

    private RecyclerItemBinding(RelativeLayout root, RecyclerView list) {
        this.rootView = root;
        this.recyclerView = list;
    }

    public static RecyclerItemBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        // Inflates with attachToRoot false and adds the root afterwards, so container must be
        // non-null whenever attach is true.
        View root = inflater.inflate(R.layout.ppqqgqpqggppg, container, false);
        if (attach) {
            container.addView(root);
        }
        return bind(root);
    }

    public static RecyclerItemBinding bind(View root) {
        int listId = R.id.gpggppqpppqpqqqgqp;
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, listId);
        // A missing list fails at once with a NullPointerException whose message ends with the
        // id's resource name.
        if (list == null) {
            String resourceName = root.getResources().getResourceName(listId);
            throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
        }
        // The root is cast to RelativeLayout, so binding any other root type throws
        // ClassCastException.
        return new RecyclerItemBinding((RelativeLayout) root, list);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
