/*
 * All the work happens in onLayout. It shifts the children from currentX to nextX, recycles the
 * ones that left the view, fills the gaps from the adapter and lays the row out again. handleDown
 * and handleFling receive touches from the gesture listener; a fling runs on the Scroller, and a
 * RelayoutRunnable is posted after each pass while the fling lasts. The data observer only sets
 * dataChanged, and the next layout rebuilds the children at the same scroll offset. maxX stays
 * unbounded until the last row has been measured.
 */
package com.quarania.android.activities.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Lays the adapter's rows out side by side and scrolls them horizontally. Only the rows in sight
 * are children: leftViewIndex is the adapter position just before the first child, rightViewIndex
 * the one just after the last. nextX is the wanted scroll offset, applied on the next layout.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * -1 means no row lies before the first child.
     */
    int leftViewIndex = -1;
    private int rightViewIndex = 0;
    int nextX;
    /**
     * The offset applied by the last layout; nextX is compared with it to get the shift.
     */
    private int currentX;
    /**
     * Integer.MAX_VALUE until the last row is added, so there is no right-hand clamp before then.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * The x of the first child's left edge; it grows when children are dropped on the left and
     * shrinks when rows are added there.
     */
    private int displayOffset = 0;
    private boolean dataChanged = false;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Children dropped off either side, handed back to getView as convertView.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();
    private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    AdapterView.OnItemSelectedListener itemSelectedListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
    }

    static void handleDataChanged(HorizontalListView listView) {
        // Only sets the flag; the rebuild waits for the next onLayout.
        listView.dataChanged = true;
    }

    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Children are removed without being recycled.
        removeAllViewsInLayout();
    }

    boolean handleDown() {
        // Stops any fling, so a touch halts the scroll.
        scroller.forceFinished(true);
        return true;
    }

    boolean handleFling(float velocityX) {
        synchronized (this) {
            // Starts from nextX; the velocity is negated because a leftward fling has a negative
            // velocity but must increase the offset. The result is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // The scroller is read during layout, so a layout pass is needed to move.
        requestLayout();
        return true;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts again at offset 0.
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector also sees every event; the event
        // counts as handled if either used it.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Rows without their own params wrap their width and fill the height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST keeps a row no larger than this view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // rebuild the children from the new data, keeping the scroll offset
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // True while a fling is running; its current x becomes the target.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamps the target to 0..maxX and stops the fling at either end.
        if (nextX < 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX > maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // How far every child moves: for example, currentX 100 and nextX 130 give dx -30, so the
        // children move 30 to the left.
        int dx = currentX - nextX;

        // drop the children scrolled out of sight, keeping them for reuse
        View child = getChildAt(0);
        // A child whose right edge ends at or left of 0 after the shift is out of sight.
        // displayOffset grows by its width so the next child stays in place; for example, dropping
        // a 300-wide child moves displayOffset from -320 to -20.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Likewise, a child whose left edge ends at or past the view's width is dropped on the
        // right.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }

        // fill the free room on the right, then on the left
        int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : displayOffset;
        // Adds rows while the shifted right edge is short of the view's width and rows remain.
        while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            edge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Known only once the last row is in. For example, with currentX 0, the last row
                // ending at 1300 and a width of 1080, maxX is 220; content narrower than the view
                // gives 0.
                maxX = Math.max(0, currentX + edge - getWidth());
            }
            rightViewIndex++;
        }
        if (nextX > maxX) {
            // the end came in sight only now
            nextX = maxX;
            // dx is recomputed because nextX changed.
            dx = currentX - nextX;
            scroller.forceFinished(true);
        }
        edge = displayOffset;
        // Adds rows on the left while a gap remains at x 0 and rows remain before the first child.
        while (edge + dx > 0 && leftViewIndex >= 0) {
            child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            // The new first child's left edge becomes the start of the row.
            displayOffset -= child.getMeasuredWidth();
            leftViewIndex--;
        }

        // Applies the shift, so displayOffset is now the first child's final left edge.
        displayOffset += dx;
        int childLeft = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // Children are placed edge to edge from left to right, with their top at 0.
            child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
            childLeft += width;
        }
        currentX = nextX;

        if (!scroller.isFinished()) {
            // While the fling runs, another layout pass is posted so the scroll keeps moving.
            post(new RelayoutRunnable(this));
        }
    }
}
