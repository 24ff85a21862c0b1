/*
 * Turns gestures on a HorizontalListView into list actions. Down and fling are passed to the list.
 * A scroll adds the drag distance to the list's next offset under the list's lock, then requests
 * layout. A long press or confirmed tap is matched to the visible child under the finger. A
 * child's adapter position is leftViewIndex + 1 + its child index, so child 0 is the item after
 * leftViewIndex.
 */
package com.quarania.android.activities.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Works in screen coordinates, comparing the event's raw point with the child's on-screen
     * bounds. Example: a child at screen x 100 with width 50 spans 100 to 150. A raw x of 149 hits
     * it and 150 misses, because Rect.contains excludes the right and bottom edges.
     */
    private static boolean isTouchOnView(MotionEvent e, View view) {
        Rect rect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        rect.set(left, top, right, bottom);

        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return listView.handleDown();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (!isTouchOnView(e, child))
                continue;

            if (listView.itemLongClickListener != null) {
                listView.itemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter
                        .getItemId(i + (listView.leftViewIndex + 1)));
            }

            break;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (listView) {
            // distanceX is positive when the finger moves left. The int cast drops any fraction of
            // a pixel from each scroll event.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Only the first child that contains the tap is reported, first to the click listener and
        // then to the selection listener. The tap is consumed even when no child or listener
        // matches. Example: leftViewIndex 4, and a tap on child i = 1 gives position 6.
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (!isTouchOnView(e, child))
                continue;
            if (listView.itemClickListener != null) {
                listView.itemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            if (listView.itemSelectedListener != null) {
                listView.itemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            break;
        }
        return true;
    }
}
