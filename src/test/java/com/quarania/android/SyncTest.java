/*
 * Robolectric tests of how AppDataStore syncs practices and scores for the demo user with the test
 * server. refreshAll both uploads local rows and stores the server's rows. uploadPractices and
 * uploadScores must mark only the rows the server kept, and uploadPracticesFor must store one
 * course's rounds and call back the screen. putOnServer seeds the server by calling the
 * AudioDownloader sync requests directly. row looks up a server row by id and round, and practice
 * builds a course-2311 Practice. All sync runs asynchronously, so each test polls the is_synced
 * and is_synched flags with waitFor before asserting.
 */
package com.quarania.android;

import com.google.gson.JsonObject;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Score;
import com.quarania.android.model.Sentence;
import com.quarania.android.network.AudioDownloader;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.quarania.android.AppTestRunner.DEMO_ID;
import static com.quarania.android.AppTestRunner.score;
import static com.quarania.android.AppTestRunner.server;
import static com.quarania.android.AppTestRunner.store;
import static com.quarania.android.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class SyncTest {
	@Test
	public void refreshAllStoresServerRowsAndUploadsLocalOnes() {
		// another device of the demo user left a round-3 answer and score of course 2311 (sentences 33-35)
		putOnServer("[{\"content_id\":35,\"practice_index\":3,\"user_answer\":\"Many tourists visit.\"},"
				+ "{\"content_id\":34,\"practice_index\":3,\"user_answer\":\"It is famous for tea.\"}]",
				"[{\"course_id\":2311,\"practice_index\":3,\"score\":70}]");
		// The round-1 answer exists only on this device, so refreshAll must upload it.
		store().savePractice(practice(33, 1, "I come from a town."));
		store().savePractice(practice(34, 3, null)); // opened here and left blank: the server's answer replaces it
		// The course's sentences are fetched first so that sentence 35 can be given a local audio
		// path, which the refresh must keep.
		store().fetchSentences(2311, null);
		waitFor(() -> store().getSentence(35) != null);
		Sentence downloaded = store().getSentence(35);
		downloaded.setStorage_path("/sdcard/audio/35.mp3");
		store().updateById(downloaded, 35);
		// The arguments are course, round, score, complete level, duration and time. Round 1 is
		// complete (level 100) and must be uploaded.
		score(2311, 1, 90, 100, 0, null);
		score(2311, 3, 0, 50, 0, null); // round 3 begun here: the server's row replaces it

		store().refreshAll(DEMO_ID);
		// The poll waits for all four effects: both uploads marked, the server's round-3 answer
		// stored and the round-3 score marked.
		waitFor(() -> AppDataStore.getPractice(33, 1).getIs_synced() == 1 && AppDataStore.getScore(2311, 1).getIs_synched() == 1
				&& AppDataStore.getPractice(35, 3) != null && AppDataStore.getScore(2311, 3).getIs_synched() == 1);

		assertEquals("I come from a town.", row(server().practices(DEMO_ID), "content_id", 33, 1).get("user_answer").getAsString());
		assertEquals(90, row(server().scores(DEMO_ID), "course_id", 2311, 1).get("score").getAsInt());
		Practice fetched = AppDataStore.getPractice(35, 3);
		assertEquals(1, fetched.getIs_synced());
		assertEquals(2311, fetched.getCourse_id());
		assertEquals("Many tourists visit.", fetched.getUser_answer());
		// The stored practice gets an HTML result computed from the downloaded answer, not the
		// placeholder for a blank one.
		assertNotEquals("_BLANK_", fetched.getHtml_result());
		// The sentence text is refreshed from the server, while the local storage path survives
		// the refresh.
		assertEquals("Many tourists visit in spring.", store().getSentence(35).getSentence_text());
		assertEquals("/sdcard/audio/35.mp3", store().getSentence(35).getStorage_path());
		assertEquals("It is famous for tea.", AppDataStore.getPractice(34, 3).getUser_answer());
		assertEquals(1, AppDataStore.getPractice(34, 3).getIs_synced());
		Score score = AppDataStore.getScore(2311, 3);
		assertEquals(70, score.getScore());
		assertEquals(1, score.getIs_synched());
		// The score row taken from the server counts as complete at 100, although the local row
		// for round 3 was at 50.
		assertEquals(100, score.getComplete_level());
	}

	@Test
	public void onlyRowsTheServerStoredAreMarkedSynced() {
		// A valid answer, one for a sentence id with no such sentence and a blank one; one
		// complete score and one at level 50.
		store().savePractice(practice(34, 8, "It is famous for tea."));
		store().savePractice(practice(9999, 8, "no such sentence"));
		store().savePractice(practice(33, 8, null)); // left blank: "_BLANK_"
		score(2311, 8, 90, 100, 0, null);
		score(2311, 9, 90, 50, 0, null);
		store().uploadPractices(DEMO_ID);
		store().uploadScores(DEMO_ID);
		// The poll waits only for the rows expected to sync; the rows checked afterwards must stay
		// unmarked and absent from the server.
		waitFor(() -> AppDataStore.getPractice(34, 8).getIs_synced() == 1 && AppDataStore.getScore(2311, 8).getIs_synched() == 1);

		assertEquals(0, AppDataStore.getPractice(9999, 8).getIs_synced());
		assertEquals(0, AppDataStore.getPractice(33, 8).getIs_synced());
		assertEquals(0, AppDataStore.getScore(2311, 9).getIs_synched());
		assertNull(row(server().practices(DEMO_ID), "content_id", 33, 8));
		assertNull(row(server().scores(DEMO_ID), "course_id", 2311, 9));
	}

	@Test
	public void uploadPracticesForStoresTheCourseRoundsAndTellsTheScreen() {
		// The server gets a round-4 answer that the device does not have yet.
		putOnServer("[{\"content_id\":34,\"practice_index\":4,\"user_answer\":\"It is famous.\"}]", "[]");
		assertNull(AppDataStore.getPractice(34, 4));
		// A one-element array lets the lambda record the callback's arguments; a non-null value
		// shows the callback ran.
		Object[] told = new Object[1];
		store().uploadPracticesFor(DEMO_ID, "2311", args -> told[0] = args);
		waitFor(() -> told[0] != null);
		assertEquals("It is famous.", AppDataStore.getPractice(34, 4).getUser_answer());
		assertEquals(1, AppDataStore.getPractice(34, 4).getIs_synced());
	}

	private static void putOnServer(String practices, String scores) {
		// There is one slot per request, and waiting until both are non-null ensures the server
		// stored both rows before the test goes on.
		String[] replies = new String[2];
		AudioDownloader.syncPractices(reply(replies, 0), practices, DEMO_ID);
		AudioDownloader.syncUserScore(reply(replies, 1), scores, DEMO_ID);
		waitFor(() -> replies[0] != null && replies[1] != null);
	}

	private static AjaxCallBack<String> reply(final String[] replies, final int i) {
		return new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				replies[i] = t;
			}
		};
	}

	/**
	 * Returns the first row with the given id under key and the given round, or null; null stands
	 * for "the server did not store it".
	 */
	private static JsonObject row(Iterable<JsonObject> rows, String key, int id, int index) {
		for (JsonObject r : rows) {
			if (r.get(key).getAsInt() == id && r.get("practice_index").getAsInt() == index) {
				return r;
			}
		}
		return null;
	}

	/**
	 * A null answer leaves user_answer unset, which is the blank case.
	 */
	private static Practice practice(int contentId, int index, String answer) {
		Practice p = new Practice();
		p.setContent_id(contentId);
		p.setCourse_id(2311);
		p.setPractice_index(index);
		if (answer != null) {
			p.setUser_answer(answer);
		}
		return p;
	}
}
