/*
 * Wraps the list content layout with plain view binding: inflate creates the views, and bind looks
 * up the single RecyclerView by its id. A missing list view ends in a NullPointerException that
 * names the absent id, so a binding with a null field is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StringDecoder;
import androidx.viewbinding.ViewBindings;

import com.valbebex.app.R;

public final class ListContentBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ListContentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still gives the root the parent's layout
        // params. Attaching is done by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.list_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListContentBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block only when the list view is missing from the layout
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new ListContentBinding((ConstraintLayout) rootView, recyclerView
            );
        }
        // getResourceName gives the full resource name of the missing id, which becomes the end of
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
