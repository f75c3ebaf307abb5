/*
 * Keeps a list of pending items and fails whenever it is not empty.
 */
package app.list.internal;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

final class PendingList {

    private final ArrayList pendingItems = new ArrayList<>();

    public PendingList() {}

    public final void checkNotPresent() {
        // getLastIndex is size minus one, so it is -1 for an empty list; with two items it is 1,
        // and the message is the item at index 1.
        int lastIndex = CollectionsKt.getLastIndex(pendingItems);
        if (-1 < lastIndex) {
            throw new IllegalStateException(String.valueOf(pendingItems.get(lastIndex)));
        }
    }
}
