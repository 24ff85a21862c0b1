/*
 * Switches the course list ViewPager to the tab index stored as an Integer tag on the clicked
 * view.
 */
package com.quarania.android.activities;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	TabClickListener(CourseListActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(View v) {
		Integer index = (Integer)v.getTag();
		host.viewPager.setCurrentItem(index);
	}
	
	final CourseListActivity host;
}
