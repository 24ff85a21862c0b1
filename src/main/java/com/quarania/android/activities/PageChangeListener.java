/*
 * Passes ViewPager page selections to CourseListActivity.selectTab with the new page index; scroll
 * progress and scroll state changes are ignored.
 */
package com.quarania.android.activities;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(CourseListActivity parent) {
		host = parent;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		host.selectTab(index);
	}
	
	final CourseListActivity host;
	
}
