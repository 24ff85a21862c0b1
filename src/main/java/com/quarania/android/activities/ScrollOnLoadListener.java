/*
 * Once the web view finishes loading, queues a ScrollDownRunnable on the contents ScrollView so
 * the scroll runs later on its UI queue.
 */
package com.quarania.android.activities;

import com.quarania.android.activities.view.WebViewWithLoadDoneListener;

final class ScrollOnLoadListener implements WebViewWithLoadDoneListener.OnLoadDoneListener {

	ScrollOnLoadListener(CourseContentsActivity parent) {
		host = parent;
	}

	@Override
	public void onLoadDone() {
		host.contentsScroll.post(new ScrollDownRunnable(this));
	}
	
	final CourseContentsActivity host;

}
