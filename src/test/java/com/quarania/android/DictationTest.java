/*
 * Drives the dictation flow through its real screens and checks the stored and uploaded results,
 * the custom keyboard's shift and symbols pages, and the audio player both with and without a
 * screen. The static helpers press, type and answer simulate touches on the keyboard view and are
 * reused by other test classes. Each test depends on data the test runner's server supplies for
 * course and sentence ids. Player tests advance the main looper by fixed spans against a
 * registered 1000 ms clip, so their timings must stay in step.
 */
package com.quarania.android;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarania.android.activities.CourseContentsActivity;
import com.quarania.android.activities.InputActivity;
import com.quarania.android.activities.ShareResultActivity;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.keyboard.CustomKeyboardView;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.player.AudioPlayerService;
import com.quarania.android.player.PlayerListener.PlayerStatus;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.quarania.android.AppTestRunner.store;
import static com.quarania.android.CourseScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (dictation), 26 (audio player); the keyboard's shift and symbols switching. */
@RunWith(AppTestRunner.class)
public class DictationTest {

	/** Touches the key with this label, as a finger would. */
	static boolean press(CustomKeyboardView kb, String label) {
		// Scans only the keyboard page that is showing, so a label on the other page returns
		// false; type relies on that to decide when to switch pages.
		for (Keyboard.Key k : kb.getKeyboard().getKeys()) {
			if (label.equals(String.valueOf(k.label))) {
				// Touches the key's centre so the down and up both fall inside its bounds.
				float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
				long t = SystemClock.uptimeMillis();
				kb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				kb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				return true;
			}
		}
		return false;
	}

	/** Types the text on the screen's keyboard: shift for capitals, the symbols page for marks it lacks, ↵ for a newline. */
	static void type(InputActivity in, String text) {
		CustomKeyboardView kb = (CustomKeyboardView) in.findViewById(R.id.keyboard_view);
		for (char c : text.toCharArray()) {
			// Space and newline have named keys; every other character is looked up by its own
			// text.
			String key = c == ' ' ? "space" : c == '\n' ? "↵" : String.valueOf(c);
			// Shift is pressed again after the capital so the following letters come out
			// lowercase, e.g. "Qq" is ⇧, Q, ⇧, q.
			if (Character.isUpperCase(c)) {
				press(kb, "⇧");
				press(kb, key);
				press(kb, "⇧");
			} else if (!press(kb, key)) {
				press(kb, "123");
				assertTrue(key, press(kb, key));
				press(kb, "ABC");
			}
		}
	}

	/** From the course contents: add → the next sentence's dictation, answered and left. */
	static ActivityController<InputActivity> answer(ActivityController<CourseContentsActivity> cc, String text) {
		// Cycles the contents screen through pause and resume, as coming back from a finished
		// dictation does, before tapping add for the next sentence.
		cc.pause().resume().get().findViewById(R.id.course_contents_add).performClick();
		ActivityController<InputActivity> ic = open(InputActivity.class, shadowOf(cc.get()).getNextStartedActivity());
		// The trailing newline presses ↵, which submits the answer and must close the screen.
		type(ic.get(), text + "\n");
		assertTrue(ic.get().isFinishing());
		ic.pause().stop().destroy();
		cc.pause().resume();
		return ic;
	}

	static TextView field(InputActivity in) {
		return (TextView) in.findViewById(R.id.input_field);
	}

	@Test
	public void dictationScoresEveryAnswerAndUploadsTheLast() {
		MainScreenTest.waitForCategories();
		AppTestRunner.signIn(AppTestRunner.DEMO_USER, AppTestRunner.DEMO_PASSWORD);
		ActivityController<CourseContentsActivity> cc = openCourse(101);
		// Score and practice records are keyed by this round index, so every later lookup uses it.
		int round = AppDataStore.getMaxPracticeIndex(101);
		cc.get().findViewById(R.id.course_contents_add).performClick();
		ActivityController<InputActivity> ic = open(InputActivity.class, next(cc.get(), InputActivity.class, 1));
		View submit = ic.get().findViewById(R.id.input_submit_btn);
		// Submit stays hidden while the field is empty and shows once text is typed.
		assertEquals(View.GONE, submit.getVisibility());
		type(ic.get(), "I would likx");
		assertEquals(View.VISIBLE, submit.getVisibility());
		press((CustomKeyboardView) ic.get().findViewById(R.id.keyboard_view), "⌫");
		ic.pause().stop().destroy();
		// the draft is kept on leave
		cc.get().findViewById(R.id.course_contents_add).performClick();
		ic = open(InputActivity.class, next(cc.get(), InputActivity.class, 1));
		assertEquals("I would lik", field(ic.get()).getText().toString());
		type(ic.get(), "e apples.\n");
		assertTrue(ic.get().isFinishing());
		ic.pause().stop().destroy();
		// Sentence 1's practice holds the joined answer, and its HTML result has a span ending in
		// "some", the word the answer lacks.
		Practice first = AppDataStore.getPractice(1, round);
		assertEquals("I would like apples.", first.getUser_answer());
		assertTrue(first.getHtml_result().contains(">some</span>"));
		answer(cc, "How much are they?");
		answer(cc, "They are two dollars a kilo.");
		Score score = AppDataStore.getScore(101, round);
		// Three of four sentences answered gives 75, at 25 per answer.
		assertEquals(75, score.getComplete_level());
		ic = answer(cc, "I will take three kilos.");
		// Submitting the last sentence opens the result screen for course 101.
		next(ic.get(), ShareResultActivity.class, 101);
		score = AppDataStore.getScore(101, round);
		assertEquals(100, score.getComplete_level());
		// 5 of 6 words of the first sentence: 5 * 100 / 6 / 4 = 20, then 25 for each whole answer
		assertEquals(95, score.getScore());
		boolean local = false;
		// Finishing the practice must leave category 11 among the locally stored categories.
		for (CourseCategory c : AppDataStore.getLocalCategories()) {
			local |= c.getId() == 11;
		}
		assertTrue(local);
		// Uploads run in the background, so this polls until the server has both the score row and
		// the second sentence's practice for user 1.
		AppTestRunner.waitFor(() -> has(AppTestRunner.server().scores("1"), "course_id", 101, "score", 95)
				&& has(AppTestRunner.server().practices("1"), "content_id", 2, "user_answer", "How much are they?"));
	}

	/**
	 * Matches a row whose key equals id and whose field, compared as text, equals value, so 95
	 * matches a stored 95 or "95".
	 */
	static boolean has(java.util.List<JsonObject> rows, String key, int id, String field, Object value) {
		for (JsonObject r : rows) {
			if (r.get(key).getAsInt() == id && String.valueOf(value).equals(r.get(field).getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void keyboardShiftsLettersAndSwitchesToSymbols() {
		// Sentence 14 of course 121 must be stored before the input screen can be opened for it.
		cacheCourse(121);
		store().getSentences(121, null);
		AppTestRunner.waitFor(() -> store().getSentence(14) != null);
		InputActivity in = open(InputActivity.class, intent(InputActivity.class, 14)).get();
		CustomKeyboardView kb = (CustomKeyboardView) in.findViewById(R.id.keyboard_view);
		Keyboard letters = kb.getKeyboard();
		press(kb, "⇧");
		// While shifted the keys carry capital labels, so lowercase q is not found.
		assertFalse(press(kb, "q"));
		press(kb, "Q");
		press(kb, "⇧");
		press(kb, "q");
		press(kb, "123");
		// The symbols page is a separate Keyboard object, and ABC brings back the very same
		// letters instance.
		assertNotSame(letters, kb.getKeyboard());
		press(kb, "1");
		press(kb, "ABC");
		assertSame(letters, kb.getKeyboard());
		assertEquals("Qq1", field(in).getText().toString());
	}

	@Test
	public void playerPlaysUpToTheSetCountAndReportsToTheScreen() {
		// The play button counts down from this limit.
		AppDataStore.setAudioPlayedMaxTimes(2);
		ActivityController<CourseContentsActivity> cc = openCourse(121);
		cc.get().findViewById(R.id.course_contents_add).performClick();
		InputActivity in = open(InputActivity.class, next(cc.get(), InputActivity.class, 14)).get();
		// Registers a 1000 ms clip for the sentence's path so the shadow player can prepare and
		// play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(store().getSentence(14).getStorage_path()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		TextView play = (TextView) in.findViewById(R.id.input_play_btn);
		ProgressBar progress = (ProgressBar) in.findViewById(R.id.input_progress_bar);
		assertEquals("播放（剩余2次）", play.getText().toString());
		play.performClick();
		assertEquals(PlayerStatus.Playing, player.status);
		assertFalse(play.isEnabled());
		assertEquals("播放（剩余1次）", play.getText().toString());
		// 500 ms into the 1000 ms clip, progress must reach at least 50 percent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AppTestRunner.waitFor(() -> progress.getProgress() >= 50);
		// A further 600 ms passes the end: the player releases, the button re-enables and progress
		// is full.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(PlayerStatus.Rleased, player.status);
		assertTrue(play.isEnabled());
		assertEquals(100, progress.getProgress());
		// The second play uses the last allowed one, so the button is hidden.
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		// Stopping the screen stops the player, and submitting an answer makes the service stop
		// itself.
		in.stop();
		assertEquals(PlayerStatus.Stopped, player.status);
		assertTrue(play.isEnabled());
		type(in, "x\n");
		assertTrue(shadowOf(player).isStoppedBySelf());
	}

	/**
	 * Sends one command the way a start intent would, using the service's event type and file path
	 * extras.
	 */
	static void command(AudioPlayerService service, String type, String path) {
		service.onStartCommand(new Intent().putExtra("AudioPlayerService_Event_Type", type)
				.putExtra("AudioPlayerService_file_path", path), 0, 1);
	}

	@Test
	public void playerServiceRunsCommandsWithoutAScreenAndEndsItsTimerWithIt() throws Exception {
		ServiceController<AudioPlayerService> controller = Robolectric.buildService(AudioPlayerService.class).create();
		AudioPlayerService service = controller.get();
		// a sticky restart brings no intent; an unknown command is ignored
		service.onStartCommand(null, 0, 1);
		command(service, "Rewind", null);
		File audio = File.createTempFile("sentence", ".wav");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Snapshots the live threads so that only timer threads started by the service are checked
		// at the end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		command(service, "Play", audio.getPath());
		// Pauses 600 ms into the clip, then replays it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		command(service, "Pause", null);
		command(service, "Replay", null);
		assertEquals(PlayerStatus.Playing, service.status);
		// it ends with no screen listening
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(PlayerStatus.Rleased, service.status);
		// Starting play again just before destroy checks that destroy ends the new timer too;
		// java.util.Timer threads are named "Timer-n", and each must finish within 5 s.
		command(service, "Play", audio.getPath());
		controller.destroy();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				t.join(5000);
				assertFalse(t.isAlive());
			}
		}
	}
}
