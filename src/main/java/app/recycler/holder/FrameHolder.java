/*
 * Provides a RecyclerView holder whose item view is a new FrameLayout filling its parent; create
 * is the only way to build one, since the constructor is private.
 */
package app.recycler.holder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class FrameHolder extends RecyclerView.ViewHolder {

  private FrameHolder(@NonNull FrameLayout frameLayout) {
    super(frameLayout);
  }

  @NonNull
  static FrameHolder create(@NonNull ViewGroup parent) {
    FrameLayout frameLayout = new FrameLayout(parent.getContext());

    frameLayout.setLayoutParams(
            new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Each container gets its own id from ViewCompat.generateViewId, not a fixed one.
    frameLayout.setId(ViewCompat.generateViewId());

    // Turns off saving of this view's instance state, so the framework does not save its hierarchy
    // state.
    frameLayout.setSaveEnabled(false);

    return new FrameHolder(frameLayout);
  }

  @NonNull
  FrameLayout getFrameLayout() {
    // The cast holds because the constructor only ever receives a FrameLayout as itemView.
    return (FrameLayout) itemView;
  }

}
