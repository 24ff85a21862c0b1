/*
 * On a pull-to-refresh gesture, stamps the header with the current date and time, then reloads the
 * course list through the data manager using the refresher's item id and list type.
 */
package com.quarania.android.activities;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	PullRefreshListener(CourseListActivity.CourseListRefresher parent) {
		host = parent;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is abbreviated and shows both date and time, taken when the gesture fires.
		String label = DateUtils.formatDateTime(
				host.activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		host.courses = host.activity.dataManager.getCourses(host, host.activity.itemId, host.listType);
	}
	
	final CourseListActivity.CourseListRefresher host;

}
