/*
 * Shows a category's courses in two lists: unstated_list is filled from
 * getCoursesByCategory(itemId, false) and stated_list from the same call with true, and both
 * adapters receive the action bar title. The title is tab_title_2 for every category, and the
 * right-button text is null.
 */
package com.quarania.android.activities;

import android.widget.ListView;

import com.quarania.android.R;
import com.quarania.android.activities.view.CourseListAdapter;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import java.util.List;

public class PracticeListAcitvity extends AbstractCustomActivity {
	
	private static final String logTag = PracticeListAcitvity.class.getSimpleName();

	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.practice_list);
		
		ListView unstatedCourseList = (ListView) findViewById(R.id.unstated_list);
		List<Course> courses = dataManager.getCoursesByCategory(itemId, false);
		unstatedCourseList.setAdapter(new CourseListAdapter(this, courses, getActionBarTitle()));
		
		ListView statedCourseList = (ListView) findViewById(R.id.stated_list);
		List<Course> statedCourses = dataManager.getCoursesByCategory(itemId, true);
		statedCourseList.setAdapter(new CourseListAdapter(this, statedCourses, getActionBarTitle()));
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.tab_title_2);
	}

	@Override
	protected final String getRightButtonText() {
		return null;
	}
}
