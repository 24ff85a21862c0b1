/*
 * Builds one tab and one pull-to-refresh page for each entry of courseLevels. Page i gets a
 * CourseListRefresher with list type i + 1, so the levels start at 1. TabClickListener and
 * PageChangeListener link the tabs to the pager, and selectTab recolours the tabs. The pages are
 * created once and kept in pages for the adapter.
 */
package com.quarania.android.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarania.android.R;
import com.quarania.android.activities.view.CourseListAdapter;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of category itemId, a tab and a pull-to-refresh list per course level.
 */
public class CourseListActivity extends AbstractCustomActivity {

	private static final String TAG = CourseListActivity.class.getSimpleName();

	ViewPager viewPager;
	String title;
	private LinearLayout tabs;
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");
		setContentView(R.layout.activity_course_list);
		// Must be set before the loop, because each CourseListRefresher reads activity.title in
		// its constructor.
		title = getActionBarTitle();
		tabs = (LinearLayout) findViewById(R.id.course_list_tabs);
		viewPager = (ViewPager) findViewById(R.id.course_list_pager);
		String[] levels = getResources().getStringArray(R.array.courseLevels);
		for (int i = 0; i < levels.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(levels[i]);
			tab.setGravity(Gravity.CENTER);
			// The tag holds the tab's page index.
			tab.setTag(i);
			tab.setOnClickListener(new TabClickListener(this));
			// A width of 0 with weight 1 gives every tab the same width.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			PullToRefreshListView page = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.course_list_page, viewPager, false);
			// The refresher registers itself as the page's listeners, so it need not be stored
			// here.
			new CourseListRefresher(this, page, i + 1);
			pages.add(page);
		}
		viewPager.setAdapter(new CoursePagerAdapter(pages));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// Highlights the first tab to match the pager's first page.
		selectTab(0);
	}

	final void selectTab(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Exactly one tab, the one at index, gets the pressed colour; an index out of range
			// leaves all tabs normal.
			int color = i == index ? R.color.tab_col_press : R.color.tab_col_normal;
			((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(color));
		}
	}

	/**
	 * Serves the prebuilt pages: each view is added to the container when needed and removed when
	 * dropped, and the view itself is the page key.
	 */
	static final class CoursePagerAdapter extends PagerAdapter {
		final List<View> pages;

		CoursePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Runs the list of one level: cached courses at once, fetched ones when they arrive.
	 */
	static final class CourseListRefresher implements UiUpdateCallback {
		final CourseListActivity activity;
		final PullToRefreshListView listView;
		final int listType;
		List<Course> courses;

		CourseListRefresher(CourseListActivity activity, PullToRefreshListView listView, int listType) {
			this.activity = activity;
			this.listView = listView;
			this.listType = listType;
			listView.setOnRefreshListener(new PullRefreshListener(this));
			listView.setOnItemClickListener(new CourseItemClickListener(this));
			// dataManager and itemId are already set, because onCreate assigns them before
			// initContent.
			courses = activity.dataManager.getCourses(this, activity.itemId, listType);
			listView.setAdapter(new CourseListAdapter(activity, courses, activity.title));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void updateUi(Object... args) {
			courses = (List<Course>) args[0];
			// The new list is handed to a CourseCacheThread, the adapter is replaced, and
			// onRefreshComplete ends the pull indicator.
			new CourseCacheThread(activity, courses).start();
			listView.setAdapter(new CourseListAdapter(activity, courses, activity.title));
			listView.onRefreshComplete();
		}
	}
}
