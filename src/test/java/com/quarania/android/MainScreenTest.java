/*
 * Exercises the main screen's tabs against the test server: the contacts badge, double back to
 * exit, the courses tab's category cards, the more tab's entries before and after sign-in, and the
 * sign-in, logout and login-conflict handling. waitForCategories and started are shared with other
 * test classes. Server fetches complete in the background, so the tests poll with waitFor, or hold
 * the server's lock to catch the screen before data arrives.
 */
package com.quarania.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.chatuidemo.domain.User;
import com.quarania.android.activities.*;
import com.quarania.android.api.AppDataStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quarania.android.AppTestRunner.*;
import static com.quarania.android.CourseScreensTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

	/** Fetches the categories, as the courses tab does, and waits until they are stored. */
	static void waitForCategories() {
		// Returns once the root has two subcategories and category 23 has one, the shape the card
		// and grid tests expect.
		store().updateCategories(null);
		waitFor(() -> AppDataStore.getSubCategories(0).size() == 2 && AppDataStore.getSubCategories(23).size() == 1);
	}

	/**
	 * Reads the next started activity and removes it from the shadow's queue, so calls in a row
	 * see successive starts.
	 */
	static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startFetchesCategoriesShowsBadgeAndExitsOnSecondBack() throws Exception {
		waitForCategories();
		User friends = new User();
		// The unread count is private, so reflection sets it to 3 on the new-friends entry that
		// the badge reads.
		java.lang.reflect.Field unread = User.class.getDeclaredField("unreadMsgCount");
		unread.setAccessible(true);
		unread.setInt(friends, 3);
		XiaobaiEduApplication.setContactList(Collections.singletonMap("item_new_friends", friends));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		// The badge is the second child of the tab widget's parent.
		TextView badge = (TextView) ((ViewGroup) tabs.getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the exit toast; a second back finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.main_exist_tips_lable), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void coursesTabShowsTheCardsWhenTheFirstFetchLands() {
		ViewGroup cards;
		// Holding the server's lock keeps it from answering while the screen is built, so the
		// cards start empty and two arrive once the lock is released.
		synchronized (server()) { // the server answers once the tab is built
			cards = (ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.coursesCategories);
			assertEquals(0, cards.getChildCount());
		}
		waitFor(() -> cards.getChildCount() == 2);
	}

	@Test
	public void coursesTabCardsOpenCourseListsAndLeafGrid() {
		waitForCategories();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.coursesCategories);
		assertEquals(2, cards.getChildCount());
		View card = cards.getChildAt(1);
		assertEquals("Exam Practice", ((TextView) card.findViewById(R.id.course_category_head_text)).getText());
		View first = card.findViewById(R.id.course_category_first_course), second = card.findViewById(R.id.course_category_second_course);
		assertEquals("CET-4", ((TextView) first.findViewById(R.id.course_category_item_title)).getText());
		assertEquals("CET-6", ((TextView) second.findViewById(R.id.course_category_item_title)).getText());
		second.performClick();
		// The course list gets the clicked course's title under the TITLE extra.
		assertEquals("CET-6", next(main, CourseListActivity.class, 22).getStringExtra("com.quarania.androidTITLE"));

		// More on the Exam Practice card opens its leaf grid for category 2 with three entries,
		// and the third entry leads to category 23's course list.
		card.findViewById(R.id.course_category_more).performClick();
		LeafCategoryActivity leaves = Robolectric.buildActivity(LeafCategoryActivity.class,
				next(main, LeafCategoryActivity.class, 2)).setup().get();
		GridView grid = (GridView) leaves.findViewById(R.id.practice_grid);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 0);
		next(leaves, CourseListActivity.class, 23);
	}

	@Test
	public void moreTabShowsAccountEntriesOnlyWhileSignedIn() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View logout = main.findViewById(R.id.logout_button), password = main.findViewById(R.id.more_change_password);
		assertEquals(View.GONE, logout.getVisibility());
		assertEquals(View.GONE, password.getVisibility());
		ViewGroup entries = (ViewGroup) password.getParent();
		Class<?>[] screens = { SettingsActivity.class, MyPracticesActivity.class, LegalActivity.class,
				FeedBackActivity.class, AboutUsActivity.class };
		// The first five children of the entries group open these screens in this order.
		for (int i = 0; i < screens.length; i++) {
			entries.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), started(main));
		}

		signIn(DEMO_USER, DEMO_PASSWORD);
		// The pause and resume makes the screen show the account entries after sign-in.
		controller.pause().resume();
		assertEquals(View.VISIBLE, logout.getVisibility());
		assertEquals(View.VISIBLE, password.getVisibility());
		password.performClick();
		assertEquals(PasswordActivity.class.getName(), started(main));
	}

	@Test
	public void signInStoresUserAndSyncsLogoutAndConflictEndTheSession() {
		// A score saved before sign-in must be synced by the sign-in and reach the server under
		// the demo user's id.
		score(201, 1, 90, 100, 0, null);
		signIn(DEMO_USER, DEMO_PASSWORD);
		XiaobaiEduApplication app = (XiaobaiEduApplication) org.robolectric.RuntimeEnvironment.getApplication();
		assertTrue(XiaobaiEduApplication.isLoggedIn());
		assertEquals(DEMO_ID, app.getUserStorage());
		waitFor(() -> AppDataStore.getScore(201, 1).getIs_synched() == 1 && AppDataStore.findById(1, com.quarania.android.model.User.class) != null);
		assertEquals("Demo", AppDataStore.findById(1, com.quarania.android.model.User.class).getNickname());
		assertTrue(server().scores(DEMO_ID).stream().anyMatch(s -> s.get("course_id").getAsInt() == 201));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.logout(null);
		assertFalse(XiaobaiEduApplication.isLoggedIn());
		assertFalse(app.hasUserStorage());
		assertEquals(LoginActivity.class.getName(), started(main));

		signIn(DEMO_USER, DEMO_PASSWORD);
		// A conflict intent ends the session at once, before the dialog is answered.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("conflict", true));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& main.getString(R.string.connect_conflict).equals(shadowOf((AlertDialog) d).getMessage())).findFirst().get();
		assertFalse(XiaobaiEduApplication.isLoggedIn());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(main));
		// Confirming the dialog finishes the screen and starts only the login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
