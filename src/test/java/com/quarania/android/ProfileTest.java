/*
 * Robolectric tests of the profile tab in MainActivity, the edit-profile screen and the data
 * store's weekly score query. profileTab builds a fresh MainActivity, switches the tab host to
 * index 2 and idles the main looper. It then returns the ProfileFragment's view, found by the tab
 * title used as its fragment tag; text reads a TextView by id. Scores are written through
 * AppTestRunner.score before or after a sign-in from AccountScreensTest, and the test server's
 * user and score rows are read back through server(). Asynchronous loads and uploads are awaited
 * with waitFor polls.
 */
package com.quarania.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.quarania.android.activities.EditProfileActivity;
import com.quarania.android.activities.MainActivity;
import com.quarania.android.activities.RebindMobileActivity;
import com.quarania.android.activities.fragment.ProfileFragment;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Score;
import com.quarania.android.model.User;
import com.quarania.android.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.quarania.android.AccountScreensTest.app;
import static com.quarania.android.AccountScreensTest.signInNewUser;
import static com.quarania.android.AppTestRunner.score;
import static com.quarania.android.AppTestRunner.server;
import static com.quarania.android.AppTestRunner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (profile tab) and 13 (edit profile). */
@RunWith(AppTestRunner.class)
public class ProfileTest {
	static View profileTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Idling runs the fragment transaction that the tab switch committed, so the fragment
		// exists before the lookup below.
		shadowOf(Looper.getMainLooper()).idle();
		// Each tab's fragment is tagged with its title, so entry 2 of the same title array finds
		// the profile fragment.
		String tag = main.getResources().getStringArray(R.array.tabTitles)[2];
		return ((ProfileFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a zero-based index
	 * into R.array.weekDays; a Monday gives 2 and index 1.
	 */
	static String weekDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return app().getResources().getStringArray(R.array.weekDays)[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	@Test
	public void profileTabShowsUserStatsAndTheWeeklyChart() throws Exception {
		// Signed out, the stats layout is hidden and the login layout is shown; the second child
		// of that layout is the control that starts LoginActivity.
		View out = profileTab();
		assertEquals(View.GONE, out.findViewById(R.id.my_profile_layout).getVisibility());
		View login = out.findViewById(R.id.pofile_login_button_layout);
		assertEquals(View.VISIBLE, login.getVisibility());
		((ViewGroup) login).getChildAt(1).performClick();
		Intent started = shadowOf((Activity) out.getContext()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

		// Both courses are fetched into the local store so their word counts can be read; the
		// fetch is asynchronous, hence the poll until both rows exist.
		app().getDataStore().getCourse(101);
		app().getDataStore().getCourse(102);
		waitFor(() -> AppDataStore.findById(101, Course.class) != null && AppDataStore.findById(102, Course.class) != null);
		int words101 = AppDataStore.findById(101, Course.class).getWord_count();
		int words102 = AppDataStore.findById(102, Course.class).getWord_count();
		// The arguments are course id, practice index, score, complete level, duration in seconds
		// and modified time. Course 101 is finished while signed out and course 102 after sign-in,
		// so the stats must include both.
		score(101, 1, 80, 100, 5400, CommonUtils.getNowString());
		String mobile = signInNewUser();
		String id = server().userByMobile(mobile).get("id").getAsString();
		// 86400000 ms is one day, so this score falls in the chart's slot for the previous day.
		long yesterday = System.currentTimeMillis() - 86400000L;
		score(102, 1, 50, 100, 1800, CommonUtils.formatDate(new Date(yesterday)));

		View in = profileTab();
		assertEquals(View.GONE, in.findViewById(R.id.pofile_login_button_layout).getVisibility());
		assertEquals(mobile, text(in, R.id.profile_nickname_text_view));
		assertEquals(app().getString(R.string.profile_user_empty_note), text(in, R.id.profile_note_text_view));
		assertEquals(app().getString(R.string.profile_user_empty_school), text(in, R.id.profile_address_text_view));
		// stats of both completed courses, the one finished after the sign-in included (7200 s, scores 80 and 50)
		assertEquals("2", text(in, R.id.profile_practice_counter_text_view));
		// The words count is the sum of both completed courses' word counts.
		assertEquals("" + (words101 + words102), text(in, R.id.profile_words_count_text_view));
		assertEquals("1", text(in, R.id.profile_practice_speed_text_view));
		// The total of 7200 s is 2 hours and 0 minutes, shown without zero padding as 2:0.
		assertEquals("2:0", text(in, R.id.profile_duration_counter_text_view));
		// Accuracy is the mean of the two scores: (80 + 50) / 2 = 65.
		assertEquals("65", text(in, R.id.profile_accuracy_counter_text_view));

		// LineChart keeps its data in a field named data, which is read by reflection so the x
		// labels and entries can be checked.
		Field data = LineChart.class.getDeclaredField("data");
		data.setAccessible(true);
		LineData chart = (LineData) data.get(in.findViewById(R.id.weekly_achievement_line_chart));
		// The seven x slots end with today at index 6, so yesterday sits at index 5.
		assertEquals(weekDay(System.currentTimeMillis()), chart.xVals.get(6));
		assertEquals(weekDay(yesterday), chart.xVals.get(5));
		List<Float> points = new ArrayList<Float>();
		for (int i = 0; i < 7; i++) {
			assertEquals(i, chart.dataSet.entries.get(i).xIndex);
			points.add(chart.dataSet.entries.get(i).value);
		}
		// Days with no finished score plot 0. Each other point is score × words / 100 in integer
		// arithmetic, cast to float afterwards; 50 with 120 words gives 60.
		assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, (float) (50 * words102 / 100), (float) (80 * words101 / 100)), points);
		// the sign-in uploaded the first score, the profile the second
		waitFor(() -> server().scores(id).size() == 2);
	}

	@Test
	public void failedUserFetchShowsADialog() {
		// The original api.root is kept and restored in finally, so later tests still reach the
		// test server.
		String root = System.getProperty("api.root");
		// An API root on the loopback interface with nothing serving it makes the user fetch fail.
		System.setProperty("api.root", "http://127.0.0.1:1/");
		try {
			// A stored user id makes the tab treat the app as signed in, so it tries to fetch that
			// user and shows the error dialog when the fetch fails.
			app().setUserStorage("987654");
			profileTab();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals(app().getString(R.string.profile_get_user_info_error),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			System.setProperty("api.root", root);
		}
	}

	@Test
	public void weeklyScoresAreTheFinishedOnesOfTheSevenDaysUpToTheDate() {
		// The window is the seven days that end at the given time. Course 201 lies one second
		// before the window's first midnight and is excluded, while 202, exactly at that midnight,
		// is included. Course 221 has complete level 50 and is left out as unfinished. The result
		// lists the newest first.
		score(201, 1, 90, 100, 60, "2023-12-27 23:59:59");
		score(202, 1, 90, 100, 60, "2023-12-28 00:00:00");
		score(203, 1, 90, 100, 60, "2024-01-03 12:00:00");
		score(221, 1, 90, 50, 60, "2024-01-03 08:00:00");
		List<Integer> courses = new ArrayList<Integer>();
		for (Score s : app().getDataStore().getWeeklyScores("0", "2024-01-03 23:59:59")) {
			courses.add(s.getCourse_id());
		}
		assertEquals(Arrays.asList(203, 202), courses);
	}

	@Test
	public void editProfileSavesAndUploadsTheUser() {
		String mobile = signInNewUser();
		String id = server().userByMobile(mobile).get("id").getAsString();
		View tab = profileTab();
		// The edit button starts EditProfileActivity; building it from that intent hands it the
		// same extras the tab sent.
		tab.findViewById(R.id.pofile_edit_button).performClick();
		Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		View root = edit.getWindow().getDecorView();
		assertEquals(mobile, text(root, R.id.edit_profile_nickname));

		edit.findViewById(R.id.edit_profile_rebind).performClick();
		assertEquals(RebindMobileActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// In the avatar dialog, item 1 starts an ACTION_PICK for a gallery image and item 0 starts
		// the camera capture.
		edit.findViewById(R.id.edit_profile_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
		edit.findViewById(R.id.edit_profile_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries its picture as a Bitmap in the "data" extra; an 8 × 8 bitmap
		// is enough to be uploaded as the avatar.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		((TextView) edit.findViewById(R.id.edit_profile_nickname)).setText("Nick");
		((TextView) edit.findViewById(R.id.edit_profile_note)).setText("Note");
		((TextView) edit.findViewById(R.id.edit_profile_school)).setText("School");
		// Saving uploads the user and the avatar asynchronously and then finishes the activity, so
		// the test polls isFinishing before reading the server.
		edit.findViewById(R.id.edit_profile_save).performClick();
		waitFor(edit::isFinishing);
		JsonObject user = server().user(id);
		assertEquals("Nick Note School", user.get("nickname").getAsString() + " " + user.get("note").getAsString()
				+ " " + user.get("school").getAsString());
		String avatar = user.get("avatar").getAsString();
		// The avatar URL lies under the API root, so the image was stored on the test server; the
		// local User row must hold the same URL.
		assertTrue(avatar.startsWith(System.getProperty("api.root")));
		assertEquals(avatar, AppDataStore.findById(id, User.class).getAvatar());
	}
}
