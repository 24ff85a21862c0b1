package e.tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 价值跟踪
 */
public abstract class ValueTracker {

	private final String key;

	private ValueState state;

	private List<ValueChange> history;

	private final int historyLimit = 10;
	private final int countLimit = 20;

	public ValueTracker(String key) {
		this.key = key;
	}

	// Load state and history from snapshot
	public final void load(ValueSnapshot snapshot) {
		// state becomes null when the snapshot has no entry for this key.
		this.state = snapshot.states.get(this.key);

		List<ValueChange> changeList = snapshot.changes;
		// Only changes for this key are appended. Loaded entries are added to any existing history
		// and are not trimmed to historyLimit.
		if (changeList != null && changeList.size() > 0) {
			if (this.history == null) {
				this.history = new ArrayList<ValueChange>();
			}
			for (ValueChange change: changeList) {
				if (this.key.equals(change.key)) {
					this.history.add(change); // Load the changes belongs to this
												// Tracker.
				}
			}
		}
	}

	// Returns true if value has changed, otherwise it's false.
	public final boolean update() {
		ValueState oldState = this.state;

		String oldValue = oldState == null ? null : oldState.value;

		int oldCount = oldState == null ? 0 : oldState.count;

		// Blank, "0" and "unknown" values count as no value.
		String newValue = null;
		String rawValue = this.readValue();
		if (rawValue != null) {
			String trimmed = rawValue.trim();
			// " Unknown " and "0" count as no value, but "00" is kept.
			if (trimmed.length() != 0 && !"0".equals(trimmed)
					&& !"unknown".equals(trimmed.toLowerCase(Locale.US))) {
				newValue = trimmed;
			}
		}
		// An ignored reading never clears the stored value.
		if (newValue == null || newValue.equals(oldValue)) { // value not changed, nothing to update.
			return false;
		}

		ValueState newState;
		if (oldState == null) {
			newState = new ValueState();
		} else {
			// The existing state is updated in place, so earlier getState results see the new
			// value.
			newState = oldState;
		}

		long now = System.currentTimeMillis();
		newState.value = newValue;
		newState.time = now;
		newState.touch();

		newState.count = ++oldCount;
		newState.persist();

		ValueChange change = new ValueChange();
		change.key = this.key;
		change.newValue = newValue;
		change.oldValue = oldValue;
		change.time = newState.time;
		change.seal();

		if (this.history == null) {
			this.history = new ArrayList<ValueChange>(2);
		}
		this.history.add(change);
		// Keeps the newest 10 changes by dropping the oldest.
		if (this.history.size() > this.historyLimit) {
			this.history.remove(0);
		}
		this.state = newState;

		return true;
	}

	public final String getKey() {
		return this.key;
	}

	// true if there is no state yet or the value count is at most countLimit.
	public final boolean isBelowCountLimit() {
		// Inclusive: still true when count equals 20.
		return (this.state == null) || (this.state.count <= this.countLimit);
	}

	public abstract String readValue();

	public final ValueState getState() {
		return this.state;
	}

	public final List<ValueChange> getHistory() {
		return this.history;
	}

	public final void clearHistory() {
		this.history = null;
	}
}
