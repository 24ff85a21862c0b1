/*
 * Robolectric tests of the settings screen's plays-per-sentence counter, the legal page, the
 * feedback form and the about screen. times reads the counter's text. The counter's value reaches
 * AppDataStore only when the activity pauses, which the first test drives through
 * ActivityController.pause. Feedback needs a signed-in demo user and is checked against the test
 * server's stored rows.
 */
package com.quarania.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarania.android.activities.AboutUsActivity;
import com.quarania.android.activities.FeedBackActivity;
import com.quarania.android.activities.LegalActivity;
import com.quarania.android.activities.SettingsActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.util.CommonUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.quarania.android.AccountScreensTest.toast;
import static com.quarania.android.AppTestRunner.server;
import static com.quarania.android.AppTestRunner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 (settings), 18 (legal), 19 (feedback), 20 (about). */
@RunWith(AppTestRunner.class)
public class SettingsScreensTest {
	static String times(SettingsActivity screen) {
		return ((TextView) screen.findViewById(R.id.max_audio_played_times)).getText().toString();
	}

	@Test
	public void settingsStoreThePlaysPerSentenceOnLeave() {
		// The counter starts at 4, and one plus makes it 5; the value is stored only on pause, and
		// a fresh activity must read 5 back.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals("4", times(controller.get()));
		controller.get().findViewById(R.id.plus).performClick();
		controller.pause();
		assertEquals(5, AppDataStore.getAudioPlayedMaxTimes());
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("5", times(again));
		again.findViewById(R.id.plus).performClick();
		assertEquals("6", times(again));
	}

	@Test
	public void playsPerSentenceStayWithinOneToSeven() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Eight presses each way go past both ends of the range from the start value of 4, so the
		// counter must stop at 1 and at 7.
		for (int i = 0; i < 8; i++) {
			screen.findViewById(R.id.minus).performClick();
		}
		assertEquals("1", times(screen));
		for (int i = 0; i < 8; i++) {
			screen.findViewById(R.id.plus).performClick();
		}
		assertEquals("7", times(screen));
	}

	@Test
	public void legalLoadsLawPageFromTheServer() {
		LegalActivity screen = Robolectric.buildActivity(LegalActivity.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.legal_content);
		// The legal page is loaded from the API root, i.e. the test server.
		assertEquals(System.getProperty("api.root") + "law.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentWithUserIdAndVersion() {
		// Feedback carries the user id, so the demo user signs in first.
		AppTestRunner.signIn(AppTestRunner.DEMO_USER, AppTestRunner.DEMO_PASSWORD);
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Sending empty content gives a toast and keeps the screen open.
		screen.findViewById(R.id.feedback_send).performClick();
		assertEquals(screen.getString(R.string.feedback_empty_tips), toast());
		assertFalse(screen.isFinishing());

		// nanoTime makes the text unique, so the newest server row can be matched to this send.
		String text = "Feedback " + System.nanoTime();
		((TextView) screen.findViewById(R.id.feedback_content)).setText(text);
		screen.findViewById(R.id.feedback_send).performClick();
		waitFor(screen::isFinishing);
		assertEquals("Thank you for your feedback", toast());
		List<JsonObject> all = server().feedback();
		// The last row of the server's list is the newest one.
		JsonObject sent = all.get(all.size() - 1);
		assertEquals(text, sent.get("content").getAsString());
		assertEquals(AppTestRunner.DEMO_ID, sent.get("user_id").getAsString());
		assertEquals(CommonUtils.getAppVersionName(screen), sent.get("version_num").getAsString());
		assertEquals(CommonUtils.getVersionCode(screen), sent.get("version_code").getAsInt());
	}

	@Test
	public void aboutShowsVersionAndOpensTheWebsite() {
		AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(screen.getString(R.string.about_version_label, "1.0"),
				((TextView) screen.findViewById(R.id.about_version)).getText().toString());
		// a device whose only browser is not the stock one
		ComponentName browserApp = new ComponentName("org.example.browser", "org.example.browser.Main");
		// An activity is registered with a VIEW filter for http. checkActivities(true) makes
		// startActivity fail when no activity resolves the intent, so the click must produce a
		// plain VIEW intent that this browser can take.
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browserApp);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browserApp, web);
		shadowOf(screen.getApplication()).checkActivities(true);
		screen.findViewById(R.id.about_website).performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The intent's data is the website address string resource.
		assertEquals(screen.getString(R.string.web_side_address), browser.getDataString());
	}
}
