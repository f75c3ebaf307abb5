package app.util2;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * Utilities for converting collections to {@link ArrayList}.
 */
public abstract class CollectionUtil {

    /**
     * Converts a collection into an {@link ArrayList}.
     *
     * @param collection The source collection.
     * @return An ArrayList containing the elements of the collection.
     */
    public static final ArrayList toArrayList(Collection collection) {
        // Adds no checks of its own; null or empty input is handled however CollectionsKt handles it.
        return CollectionsKt.toCollection(collection, new ArrayList());
    }
}
