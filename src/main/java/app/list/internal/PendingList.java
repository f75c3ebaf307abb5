package app.list.internal;

import androidx.appcompat.app.pqgppqpqqgppqgqqpp_2;

import collections.ListUtils;

import java.util.ArrayList;

final class PendingList {

    private final ArrayList pendingItems = new ArrayList<>();

    public PendingList() {}

    public final void checkNotPresent() {
        int lastIndex = ListUtils.getLastIndex(pendingItems);
        if (-1 < lastIndex) {
            pqgppqpqqgppqgqqpp_2.qqqqggqgpg(pendingItems.get(lastIndex));
            throw null;
        }
    }
}
