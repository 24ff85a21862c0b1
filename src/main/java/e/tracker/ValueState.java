/*
 * Holds a key's value, time and count; touch stamps the current time and clears persisted, which
 * persist sets again.
 */
package e.tracker;

/** 一个键的当前值、取值时间与变更次数 */
public class ValueState {
	public String value;
	public long time;
	public int count;
	public long touchedTime;
	public boolean persisted;

	/** 记下本次改动，等待保存 */
	public void touch() {
		this.touchedTime = System.currentTimeMillis();
		this.persisted = false;
	}

	public void persist() {
		this.persisted = true;
	}
}
