/*
 * View binding for a RelativeLayout root holding one required RecyclerView. inflate builds the
 * layout and attaches it on request, then bind finds the list by id and throws when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valbebex.app.R;

import app.model.StringDecoder;

public final class RecyclerLayoutBinding {
    private final RelativeLayout rootLayout;

    public final RecyclerView recyclerView;

    private RecyclerLayoutBinding(RelativeLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets parent supply layout params while still returning the
        // layout root, which bind needs. Attaching is done explicitly below, and a null parent
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.ppqqqpgqppqqqqgggp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerLayoutBinding bind(View rootView) {
        
        int id = R.id.qqqgqpggpp;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            // The message ends with the missing view's resource name.
            throw new NullPointerException(StringDecoder.decode("", "")
                    .concat(resourceName));
        }

        // The cast throws ClassCastException if rootView is not a RelativeLayout.
        return new RecyclerLayoutBinding((RelativeLayout) rootView, recyclerView);
    }
}
