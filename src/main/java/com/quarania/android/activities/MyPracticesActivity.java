/*
 * Lists completed courses for the user. The list is re-queried in every onResume, so returning to
 * the screen refreshes it.
 */
package com.quarania.android.activities;

import android.widget.ListView;

import com.quarania.android.R;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.view.CourseListAdapter;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import java.util.List;

public class MyPracticesActivity extends AbstractCustomActivity {
	private static final String TAG = MyPracticesActivity.class.getSimpleName();

	private String userId;
	private ListView practiceList;
	private List<Course> courses;

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");

		setContentView(R.layout.activity_mypractice);
		this.userId = ((XiaobaiEduApplication) getApplication()).getUserStorage();
		practiceList = (ListView) findViewById(R.id.my_practice_list);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.my_practice_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		courses = dataManager.getCompletedCourses();
		// An empty result sets no adapter, leaving the list empty or showing whatever an earlier
		// resume set.
		if (courses.size() > 0) {
			CourseListAdapter adapter = new CourseListAdapter(this, courses, getActionBarTitle());
			practiceList.setAdapter(adapter);
		}
	}
}
