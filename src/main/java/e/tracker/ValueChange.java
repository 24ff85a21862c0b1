/*
 * One key's change from an old to a new value, with a time and a sealed flag.
 */
package e.tracker;

/** 一次值变更；seal后不再修改 */
public class ValueChange {
	public String key;
	public String newValue;
	public String oldValue;
	public long time;
	public boolean sealed;

	public void seal() {
		this.sealed = true;
	}
}
