/*
 * When run, asks the HorizontalListView for a new layout pass; the call is wrapped as a Runnable
 * so it can be queued.
 */
package com.quarania.android.activities.view;

final class RelayoutRunnable implements Runnable {
        final HorizontalListView listView;
        RelayoutRunnable(HorizontalListView listView) {
            this.listView = listView;
        }

        @Override
        public final void run() {
            listView.requestLayout();
        }
    }
