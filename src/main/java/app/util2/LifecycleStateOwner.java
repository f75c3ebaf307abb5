package app.util2;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Combines lifecycle ownership and saved-state registry access.
 */
public interface LifecycleStateOwner extends LifecycleOwner {

    /**
     * Gets the saved-state registry for this owner.
     *
     * @return The saved-state registry.
     */
    SavedStateRegistry getSavedStateRegistry();
}
