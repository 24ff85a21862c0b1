/*
 * A mutable container pairing each key's current state with the list of recorded value changes.
 */
package e.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 已保存的各键状态与变更记录 */
public class ValueSnapshot {
	public Map<String, ValueState> states = new HashMap<String, ValueState>();
	public List<ValueChange> changes = new ArrayList<ValueChange>();
}
