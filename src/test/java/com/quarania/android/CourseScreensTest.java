/*
 * Robolectric tests of the course list, course contents and paragraph screens against the shared
 * test server. Helpers build intents that carry an id and a title, register an audio player binder
 * before each screen starts, and cache a course in the local store. They advance the main looper
 * either until idle or one task at a time. Each started activity is checked through the shadow's
 * next started intent, asserting its target class and id.
 */
package com.quarania.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarania.android.activities.CourseContentsActivity;
import com.quarania.android.activities.CourseListActivity;
import com.quarania.android.activities.InputActivity;
import com.quarania.android.activities.InputResultActivity;
import com.quarania.android.activities.ParagraphesActivity;
import com.quarania.android.activities.ShareResultActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Paragraph;
import com.quarania.android.model.Sentence;
import com.quarania.android.player.AudioPlayerService;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.quarania.android.AppTestRunner.store;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (course list), 5 (course contents), 9 (paragraphs); the paragraph lock rule. */
@RunWith(AppTestRunner.class)
public class CourseScreensTest {
	/**
	 * Holds the player created for the most recently opened screen; each call to open replaces it.
	 */
	static AudioPlayerService player;

	static Intent intent(Class<?> c, int id) {
		// Both extras use the app's package-prefixed keys. The title is always T, which the
		// paragraph screen prefixes with a number, as in (1) T.
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("com.quarania.androidID", id)
				.putExtra("com.quarania.androidTITLE", "T");
	}

	/** Starts the screen; Robolectric binds a service only to a binder it is given, so the player is created here as the system would. */
	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent in) {
		// A new service is built for every screen, and its binder is registered before setup so it
		// is in place when the screen's lifecycle runs.
		player = Robolectric.buildService(AudioPlayerService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), player.onBind(null));
		return Robolectric.buildActivity(c, in).setup();
	}

	static Intent next(Activity a, Class<?> expected, int id) {
		// Idling first lets posted click handlers run, so their started activity is recorded
		// before the next started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		assertEquals(id, in.getIntExtra("com.quarania.androidID", -1));
		return in;
	}

	static void cacheCourse(int id) {
		// The course is requested from the server, and the wait ends once its row exists in the
		// local store.
		store().getCourse(id);
		AppTestRunner.waitFor(() -> AppDataStore.findById(id, Course.class) != null);
	}

	static ActivityController<CourseContentsActivity> openCourse(int id) {
		cacheCourse(id);
		ActivityController<CourseContentsActivity> cc = open(CourseContentsActivity.class, intent(CourseContentsActivity.class, id));
		// The wait ends when the stored course's download status reaches 1, the same state after
		// which the contents test finds every sentence's audio file written.
		AppTestRunner.waitFor(() -> AppDataStore.findById(id, Course.class).getDownload_status() == 1);
		return cc;
	}

	/** Runs the main looper's tasks one at a time until the condition holds. */
	static void step(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 15000;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// When the looper is idle the loop sleeps briefly so server replies can be posted.
			// Otherwise it runs exactly one task and rechecks, so a state that lasts only between
			// two tasks can be seen.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same instant and point 1,1 go through the view's own touch
		// handling rather than performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A finger pulling the list down from its top. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// The y values rise from 10 to 1000, a long downward drag. Index 0 presses, index 4 lifts
		// at the repeated last point, and the rest move.
		int[] ys = { 10, 40, 60, 1000, 1000 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, ys[i], 0));
		}
	}

	@Test
	public void courseListShowsLevelsOpensCoursesAndOffersRedo() {
		Intent in = intent(CourseListActivity.class, 21);
		CourseListActivity a = open(CourseListActivity.class, in).get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.course_list_tabs);
		// There are three level tabs. Clicking the second moves the pager to page 1 and paints
		// that tab in the pressed colour.
		assertEquals(3, tabs.getChildCount());
		assertEquals("中级", ((TextView) tabs.getChildAt(1)).getText());
		tabs.getChildAt(1).performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.course_list_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.tab_col_press), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		PullToRefreshListView page = (PullToRefreshListView) pager.getChildAt(0);
		ListView list = page.getRefreshableView();
		// The wait also requires refreshing to have ended, so the adapter read next is the one
		// filled from the server.
		AppTestRunner.waitFor(() -> list.getAdapter().getCount() == 3 && !page.isRefreshing());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Campus News", ((TextView) row.findViewById(R.id.course_title)).getText());
		// The screen is reopened only after course 201 has two paragraphs stored locally.
		AppTestRunner.waitFor(() -> store().getParagraphs(201).size() == 2);
		// a second visit shows the cached rows at once; a pull refreshes them from the server
		a = open(CourseListActivity.class, in).get();
		PullToRefreshListView page2 = (PullToRefreshListView) ((ViewGroup) a.findViewById(R.id.course_list_pager)).getChildAt(0);
		ListView list2 = page2.getRefreshableView();
		assertEquals(3, list2.getAdapter().getCount());
		Object cached = list2.getAdapter();
		pull(page2);
		assertTrue(page2.isRefreshing());
		AppTestRunner.waitFor(() -> !page2.isRefreshing());
		// The pull replaces the adapter rather than updating it in place, which assertNotSame
		// checks.
		assertNotSame(cached, list2.getAdapter());
		// Both the row click at position 1 and its practice button open the contents of course
		// 201.
		list2.performItemClick(null, 1, 0);
		next(a, CourseContentsActivity.class, 201);
		row = list2.getAdapter().getView(1, null, list2);
		row.findViewById(R.id.practice_btn).performClick();
		next(a, CourseContentsActivity.class, 201);
		// a completed course offers a new round or its result
		int round = AppDataStore.getMaxPracticeIndex(201) + 1;
		AppTestRunner.score(201, round, 90, 100, 0, null);
		row = list2.getAdapter().getView(1, null, list2);
		assertEquals(View.GONE, row.findViewById(R.id.practice_btn).getVisibility());
		row.findViewById(R.id.redo_btn).performClick();
		// The redo dialog's negative button opens the result screen, and the positive button
		// starts a new round.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(a, ShareResultActivity.class, 201);
		row.findViewById(R.id.redo_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(a, CourseContentsActivity.class, 201);
		// With a max of 2, round 3 is scored; the positive choice then makes 4 the max, with a
		// fresh score at complete level 0.
		assertEquals(round + 1, AppDataStore.getMaxPracticeIndex(201));
		assertEquals(0, AppDataStore.getScore(201, round + 1).getComplete_level());
	}

	@Test
	public void courseContentsDownloadsAudioAndListsAnswers() {
		cacheCourse(102);
		// Only create runs at first, so the screen's loading can be stepped task by task before it
		// becomes visible.
		ActivityController<CourseContentsActivity> cc = Robolectric.buildActivity(CourseContentsActivity.class,
				intent(CourseContentsActivity.class, 102)).create();
		CourseContentsActivity a = cc.get();
		assertEquals("A Busy Morning", ((TextView) a.findViewById(R.id.course_contents_title)).getText());
		TextView label = (TextView) a.findViewById(R.id.course_contents_downloading);
		// sentences fetched, their audio under way
		step(() -> label.getVisibility() == View.VISIBLE);
		cc.start().postCreate(null).resume().visible();
		AppTestRunner.waitFor(() -> AppDataStore.findById(102, Course.class).getDownload_status() == 1);
		assertEquals(View.GONE, label.getVisibility());
		List<Sentence> sentences = store().getSentences(102, null);
		assertEquals(4, sentences.size());
		for (Sentence s : sentences) {
			// Every sentence's audio file must exist at its storage path and have content.
			assertTrue(new File(s.getStorage_path()).length() > 0);
		}
		DictationTest.answer(cc, "My alarm rang at 7.");
		ViewGroup answers = (ViewGroup) a.findViewById(R.id.course_contents_practices);
		assertEquals(1, answers.getChildCount());
		// The answer row is a WebView, and its last loaded data must contain a word from the
		// answer.
		assertTrue(shadowOf((android.webkit.WebView) answers.getChildAt(0)).getLastLoadData().data.contains("alarm"));
		tap(answers.getChildAt(0));
		// Tapping the answer opens its result screen with id 5 and the practice index of the
		// current round.
		Intent result = next(a, InputResultActivity.class, 5);
		assertEquals(AppDataStore.getMaxPracticeIndex(102), result.getIntExtra("com.quarania.androidPRACTICE_INDEX", -1));
		// The add button opens the input screen with id 6.
		a.findViewById(R.id.course_contents_add).performClick();
		next(a, InputActivity.class, 6);
	}

	static List<View> rows(Activity a) {
		ViewGroup c = (ViewGroup) a.findViewById(R.id.pragraph_container);
		List<View> rows = new java.util.ArrayList<View>();
		for (int i = 0; i < c.getChildCount(); i++) {
			rows.add(c.getChildAt(i).findViewById(R.id.paragraph_go_image));
		}
		return rows;
	}

	@Test
	public void paragraphsOpenTheFirstAndLockTheRest() {
		cacheCourse(203);
		// Two paragraphs are stored locally for course 203 before the screen opens.
		store().storeParagraphs(203, 2);
		ParagraphesActivity a;
		synchronized (AppTestRunner.server()) { // the sentences land after a first tap, which opens nothing
			a = open(ParagraphesActivity.class, intent(ParagraphesActivity.class, 203)).get();
			rows(a).get(0).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		AppTestRunner.waitFor(() -> store().getSentence(28) != null);
		List<View> rows = rows(a);
		assertEquals(2, rows.size());
		// Before any answers, the second row has no click listener, so it stays locked.
		assertFalse(rows.get(1).hasOnClickListeners());
		rows.get(0).performClick();
		// The first row opens the input screen for id 25, with the title prefixed by the paragraph
		// number.
		Intent first = next(a, InputActivity.class, 25);
		assertEquals("(1) T", first.getStringExtra("com.quarania.androidTITLE"));
		DictationTest.type(open(InputActivity.class, first).get(), "Shall we go?\n");
		// Tapping the same first row again now opens id 26.
		rows.get(0).performClick();
		DictationTest.type(open(InputActivity.class, next(a, InputActivity.class, 26)).get(), "The weather is warm.\n");
		// paragraph 1 answered in full: row 2 opens
		a = open(ParagraphesActivity.class, intent(ParagraphesActivity.class, 203)).get();
		View row = ((ViewGroup) a.findViewById(R.id.pragraph_container)).getChildAt(0);
		// The reopened screen shows the first paragraph as 100% complete and unlocks the second
		// row.
		assertEquals("100% Complete", ((TextView) row.findViewById(R.id.pragraph_completion_level)).getText().toString());
		assertTrue(rows(a).get(1).hasOnClickListeners());
	}

	@Test
	public void paragraphLockRule() throws Exception {
		store().storeParagraphs(103, 3);
		List<Paragraph> ps = store().getParagraphs(103);
		ps.get(0).setCompletion_level(100);
		ps.get(2).setCompletion_level(50);
		// levels written into the app's own database
		java.lang.reflect.Field f = AppDataStore.class.getDeclaredField("db");
		f.setAccessible(true);
		FinalDb db = (FinalDb) f.get(null);
		// Only the first paragraph's level is written here; the third paragraph's 50 stays in
		// memory until later.
		db.update(ps.get(0));
		ParagraphesActivity a = open(ParagraphesActivity.class, intent(ParagraphesActivity.class, 103)).get();
		AppTestRunner.waitFor(() -> store().getSentence(13) != null);
		List<View> rows = rows(a);
		assertTrue(rows.get(0).hasOnClickListeners());
		// With paragraph 1 complete, row 2 opens the input screen and row 3 stays locked.
		assertFalse(rows.get(2).hasOnClickListeners());
		rows.get(1).performClick();
		next(a, InputActivity.class, 11);
		// a paragraph under way is never locked
		db.update(ps.get(2));
		a = open(ParagraphesActivity.class, intent(ParagraphesActivity.class, 103)).get();
		assertTrue(rows(a).get(2).hasOnClickListeners());
	}
}
