/*
 * Robolectric tests of the answer-result screen, the share-result screen and the grade letter that
 * CommonUtils.buildShareHtml chooses. Courses are driven with CourseScreensTest helpers and
 * DictationTest.answer, and the resulting activities are opened from the intents those screens
 * start. WebView content is checked as text through page, which returns the last HTML passed to
 * loadData. Sound comes from ShadowMediaPlayer, which needs media info registered for a sentence's
 * audio path before it can play it.
 */
package com.quarania.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quarania.android.activities.CourseContentsActivity;
import com.quarania.android.activities.InputResultActivity;
import com.quarania.android.activities.ShareResultActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Course;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.player.PlayerListener.PlayerStatus;
import com.quarania.android.util.CommonUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.quarania.android.AppTestRunner.store;
import static com.quarania.android.CourseScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 (answer result), 8 (share result); the grade. */
@RunWith(AppTestRunner.class)
public class ResultScreensTest {

	static String page(View webView) {
		// The shadow records each loadData call, so the HTML can be matched without rendering.
		return shadowOf((WebView) webView).getLastLoadData().data;
	}

	@Test
	public void answerResultShowsTheDiffAndReplays() {
		ActivityController<CourseContentsActivity> cc = openCourse(221);
		// The answer leaves out a word and ends with a wrong one; tapping the first practice row
		// then opens the result for sentence 29.
		DictationTest.answer(cc, "Tell me yourselves.");
		tap(((android.view.ViewGroup) cc.get().findViewById(R.id.course_contents_practices)).getChildAt(0));
		InputResultActivity a = open(InputResultActivity.class, next(cc.get(), InputResultActivity.class, 29)).get();
		View web = a.findViewById(R.id.input_result_webview);
		// In the diff, matched words are grey, the missing word is underlined and the wrong word
		// is struck through.
		assertTrue(page(web).matches("<font size=5><span style=\"color:#404040;\">tell me</span>&nbsp;<span [^>]*underline[^>]*>about.*<span [^>]*line-through[^>]*>yourselves</span>.*"));
		// The clip is registered with a 1000 ms duration and no preparation delay, so the replay
		// can play at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(store().getSentence(29).getStorage_path()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		a.findViewById(R.id.input_result_replay_btn).performClick();
		assertEquals(PlayerStatus.Playing, player.status);
		// Advancing 500 ms of a 1000 ms clip should move the progress bar to at least half, i.e.
		// 50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ProgressBar progress = (ProgressBar) a.findViewById(R.id.result_progress_bar);
		AppTestRunner.waitFor(() -> progress.getProgress() >= 50);
		// Tapping the web view closes the screen.
		tap(web);
		assertTrue(a.isFinishing());
		// without a practice index there is nothing to show
		a = open(InputResultActivity.class, intent(InputResultActivity.class, 29)).get();
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.course_content_data_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareResultSummarisesTheRoundAndSharesItAsPng() {
		// The course is cached and the categories loaded, so the level and category lines the
		// share HTML shows can be built.
		cacheCourse(2311);
		MainScreenTest.waitForCategories();
		// One above the highest stored practice index gives a round that no earlier data shares,
		// so only this score and this practice appear in the summary.
		int round = AppDataStore.getMaxPracticeIndex(2311) + 1;
		Score score = new Score();
		score.setCourse_id(2311);
		score.setPractice_index(round);
		score.setComplete_level(100);
		score.setScore(87);
		score.setModified("2024-05-06 07:08:09");
		AppDataStore.saveScore(score);
		Practice p = new Practice();
		p.setContent_id(33);
		p.setCourse_id(2311);
		p.setPractice_index(round);
		p.setUser_answer("I come from a small town.");
		p.setHtml_result("<i>answer</i>");
		store().savePractice(p);
		ShareResultActivity a = open(ShareResultActivity.class, intent(ShareResultActivity.class, 2311)).get();
		String html = page(a.findViewById(R.id.share_result));
		// Each expected piece is checked on its own, and the piece is passed as the message, so a
		// failure names the missing one.
		for (String part : new String[] { "级别：初级", "分类：IELTS - IELTS Part 1", "2024-05-06 07:08:09", "color:green\">B+</div>",
				"Hometown", "<i>answer</i>", "恭喜" }) {
			assertTrue(part, html.contains(part));
		}
		// The image is written under the storage root's temp/image folder and named after the
		// course id.
		File png = new File(AppDataStore.getStorage() + "/temp/image/share_2311.png");
		png.delete();
		// Robolectric's WebView draws no page and measures 0 x 0, as a page not rendered yet: nothing to save
		View share = a.findViewById(R.id.title_bar_right);
		share.performClick();
		assertEquals(a.getString(R.string.share_result_convert_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(png.exists());
		// A directory created at the image path makes the write fail even once the view has a
		// size, so the second click must also fail.
		assertTrue(png.mkdirs());
		// give it a page's size
		a.findViewById(R.id.share_result).setMinimumWidth(320);
		a.findViewById(R.id.share_result).setMinimumHeight(480);
		share.performClick();
		assertEquals(a.getString(R.string.share_result_convert_failed), ShadowToast.getTextOfLatestToast());
		// Removing that directory lets the third attempt write the file.
		png.delete();
		share.performClick();
		assertTrue(png.length() > 0);
		// Sharing goes through a chooser whose wrapped ACTION_SEND intent carries the image's file
		// URI as EXTRA_STREAM.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void gradeFollowsTheScoreOfACompletedRound() {
		// The same Score object is reused, and each pass overwrites its score and complete level.
		Course course = new Course();
		course.setLevel(1);
		Score score = new Score();
		int[] scores = { 100, 99, 95, 90, 87, 64, 60, 59, 0, 100 };
		// Scores map to grades in pairs, e.g. 100 gives S, 87 gives B+, and 59 and 0 both give F.
		// The last case scores 100 with complete level 90 and gets "&nbsp" because the round is
		// not finished. Single-letter grades other than S and F carry a trailing space.
		String[] grades = { "S", "A+", "A ", "A-", "B+", "D ", "D-", "F", "F", "&nbsp" };
		for (int i = 0; i < scores.length; i++) {
			score.setScore(scores[i]);
			score.setComplete_level(i < scores.length - 1 ? 100 : 90);
			String html = CommonUtils.buildShareHtml(RuntimeEnvironment.getApplication(), new ArrayList<Practice>(), course, score, "", "");
			assertTrue(grades[i], html.contains("color:green\">" + grades[i] + "</div>"));
		}
	}
}
