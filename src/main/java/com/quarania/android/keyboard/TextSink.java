/*
 * Receives text that a key inserts as a whole.
 */
package com.quarania.android.keyboard;

public interface TextSink {
	public void insertText(CharSequence text);
}
