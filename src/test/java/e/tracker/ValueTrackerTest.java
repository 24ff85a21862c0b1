/*
 * Drives ValueTracker through NetworkTracker, whose readValue returns whatever the test last put
 * in reading, so each update call sees a chosen raw value. The first test loads a snapshot, then
 * checks which readings update rejects, how an accepted one changes the shared ValueState and
 * history, and where the count limit is reached. The second test checks history trimming and what
 * loading an empty snapshot does.
 */
package e.tracker;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ValueTrackerTest {
	static final class NetworkTracker extends ValueTracker {
		String reading;

		NetworkTracker() {
			super("network");
		}

		@Override
		public String readValue() {
			return reading;
		}
	}

	final NetworkTracker tracker = new NetworkTracker();

	@Test
	public void loadsItsSnapshotAndRecordsRealChangesUpToTheCountLimit() {
		ValueSnapshot snapshot = new ValueSnapshot();
		ValueState state = new ValueState();
		state.value = "wifi";
		state.count = 19;
		snapshot.states.put("network", state);
		snapshot.changes.add(change("network", "wifi"));
		snapshot.changes.add(change("battery", "80"));
		tracker.load(snapshot);
		assertSame(state, tracker.getState());
		// The size is 1, not 2, because load leaves out the battery change, whose key is not this
		// tracker's.
		assertEquals(1, tracker.getHistory().size());

		// Each of these readings must be rejected with the state left untouched: null, blank, "0",
		// "Unknown" once trimmed, and " wifi ", which trims to the value already held.
		for (String ignored : new String[] { null, "  ", "0", " Unknown ", " wifi " }) {
			tracker.reading = ignored;
			assertFalse(tracker.update());
		}
		assertEquals("wifi", state.value);
		assertEquals(19, state.count);

		tracker.reading = " 4g ";
		assertTrue(tracker.update());
		assertEquals("4g", state.value);
		assertEquals(20, state.count);
		assertTrue(tracker.isBelowCountLimit());
		ValueChange last = tracker.getHistory().get(1);
		assertEquals("network", last.key);
		assertEquals("wifi", last.oldValue);
		assertEquals("4g", last.newValue);
		assertEquals(state.time, last.time);

		// "00" is accepted although "0" was not, taking count from 20 to 21, the first value here
		// at which isBelowCountLimit is false.
		tracker.reading = "00";
		assertTrue(tracker.update());
		assertEquals(21, state.count);
		assertFalse(tracker.isBelowCountLimit());
	}

	@Test
	public void historyKeepsTheNewestTenChanges() {
		for (int i = 1; i <= 12; i++) {
			tracker.reading = "v" + i;
			tracker.update();
		}
		List<ValueChange> history = tracker.getHistory();
		assertEquals(10, history.size());
		assertEquals("v3", history.get(0).newValue);
		assertEquals("v12", history.get(9).newValue);
		assertEquals(12, tracker.getState().count);

		// The list fetched above still holds 10 entries after this load, while the state goes to
		// null.
		tracker.load(new ValueSnapshot());
		assertNull(tracker.getState());
		assertEquals(10, history.size());
	}

	private static ValueChange change(String key, String value) {
		ValueChange change = new ValueChange();
		change.key = key;
		change.newValue = value;
		return change;
	}
}
