/*
 * When run, scrolls the course contents ScrollView of the listener's host to its bottom.
 */
package com.quarania.android.activities;

import android.widget.ScrollView;

final class ScrollDownRunnable implements Runnable {

	ScrollDownRunnable(ScrollOnLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.contentsScroll.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	final ScrollOnLoadListener parent;
	
}
