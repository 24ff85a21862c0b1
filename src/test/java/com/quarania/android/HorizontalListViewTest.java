/*
 * Lays out a HorizontalListView of five 100 px rows in a 250 px wide frame and checks with
 * synthetic touches which rows show and at what left offsets, including clamping at both ends,
 * tap, selection and long press, and an adapter insert. Helpers build events in screen
 * coordinates, dispatch them to the list and idle the main looper so layout and delayed callbacks
 * run.
 */
package com.quarania.android;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarania.android.activities.view.HorizontalListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HorizontalListViewTest {
	/**
	 * JUnit builds a new instance per test, so each test gets a fresh activity, list and event
	 * log.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final HorizontalListView list = new HorizontalListView(activity);
	final StringBuilder events = new StringBuilder();

	@Test
	public void rowsSideBySideScrollAndAnswerTaps() {
		// Each row is 100 px wide against a 250 px viewport, so at most three rows are partly
		// visible.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, new ArrayList<String>(Arrays.asList("r0", "r1", "r2", "r3", "r4"))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				row.setWidth(100);
				row.setText(getItem(position));
				return row;
			}
		};
		list.setAdapter(adapter);
		// Position and id are joined without a separator, so "click 33" means position 3, id 3.
		list.setOnItemClickListener((parent, view, position, id) -> events.append("click " + position + id + ";"));
		// The append never returns null, so the long press is reported as handled.
		list.setOnItemLongClickListener((parent, view, position, id) -> events.append("long " + position + ";") != null);
		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				events.append("selected " + ((TextView) view).getText() + ";");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(250, 80));
		activity.setContentView(root);
		idle();
		assertRows("r0@0 r1@100 r2@200");

		// A 150 px drag leftward moves every row by -150: r1 goes from 100 to -50.
		drag(200, 50);
		assertRows("r1@-50 r2@50 r3@150");
		drag(240, 0); // past the end: stops with the last row at the right edge
		drag(240, 0);
		// Five rows span 500 px, so the scroll stops at 250 and r2 lands at 200 - 250 = -50.
		assertRows("r2@-50 r3@50 r4@150");

		// At scroll 250, x 120 hits r3 (50..150); waiting past the double-tap timeout lets the
		// single tap both click and select it.
		touch(120, 10, ViewConfiguration.getDoubleTapTimeout() + 50);
		assertEquals("click 33;selected r3;", events.toString());
		events.setLength(0);
		// x 20 hits r2 (-50..50), and holding past the long-press timeout gives a long press only.
		touch(20, ViewConfiguration.getLongPressTimeout() + 50, 10);
		assertEquals("long 2;", events.toString());

		drag(0, 200); // back to the start
		drag(0, 200);
		assertRows("r0@0 r1@100 r2@200");
		// After returning to the start, the inserted row becomes the first row at 0 and shifts the
		// others right.
		adapter.insert("new", 0);
		idle();
		assertRows("new@0 r0@100 r1@200");
	}

	private void assertRows(String expected) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows that overlap the list's width are listed, in child order, as text@left.
			if (row.getRight() > 0 && row.getLeft() < list.getWidth()) {
				rows.append(rows.length() > 0 ? " " : "").append(((TextView) row).getText()).append('@').append(row.getLeft());
			}
		}
		assertEquals(expected, rows.toString());
	}

	private void drag(int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		send(t, MotionEvent.ACTION_DOWN, fromX, t);
		send(t, MotionEvent.ACTION_MOVE, toX, t + 50);
		send(t, MotionEvent.ACTION_MOVE, toX, t + 500);
		send(t, MotionEvent.ACTION_UP, toX, t + 500);
		idle();
	}

	private void touch(int x, long waitAfterDown, long waitAfterUp) {
		long t = SystemClock.uptimeMillis();
		send(t, MotionEvent.ACTION_DOWN, x, t);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitAfterDown));
		send(t, MotionEvent.ACTION_UP, x, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitAfterUp));
	}

	private void send(long downTime, int action, int x, long time) {
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		// The event is built at screen coordinates and offset back to view-local ones, so x is
		// relative to the list while the raw position stays on screen; y 40 is the middle of the
		// 80 px list.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, at[0] + x, at[1] + 40, 0);
		event.offsetLocation(-at[0], -at[1]);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
