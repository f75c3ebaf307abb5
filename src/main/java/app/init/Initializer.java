/*
 * Declares building an object from a Context and reporting a list of dependencies.
 */
package app.init;

import android.content.Context;

import java.util.List;

public interface Initializer {
   Object create(Context context);

   List dependencies();
}
