/*
 * A contract for objects that export their state as a non-null Parcelable and later take it back.
 */
package app.recycler.holder;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface Restorable {

  @NonNull
  Parcelable saveState();

  void restoreState(@NonNull Parcelable state);
}
