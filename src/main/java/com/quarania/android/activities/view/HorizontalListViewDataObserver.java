/*
 * Passes adapter notifications on to a HorizontalListView. A change runs the list's data update
 * under the list's lock, the same lock scroll updates take, and an invalidation resets the list.
 * Both cases then redraw and lay out again.
 */
package com.quarania.android.activities.view;

import android.database.DataSetObserver;

final class HorizontalListViewDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        synchronized (listView) {
            HorizontalListView.handleDataChanged(listView);
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
