/*
 * Opens CourseContentsActivity for the tapped course, passing its title and id, plus the current
 * list's title as the previous title.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarania.android.model.Course;

final class CourseItemClickListener implements AdapterView.OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that come before courses is loaded do nothing.
		if(host.courses != null){
			// List positions run one ahead of indexes into courses, so position 1 opens
			// courses.get(0).
			Course course = host.courses.get(position - 1);
			Intent intent = new Intent(host.activity, CourseContentsActivity.class);
			intent.putExtra("com.quarania.androidTITLE",  course.getTitle());
			intent.putExtra("com.quarania.androidPRE_TITLE",  host.activity.title);
			intent.putExtra("com.quarania.androidID",  course.getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.activity.startActivity(intent);
		}
	}

	CourseItemClickListener(CourseListActivity.CourseListRefresher parent) {
		host = parent;
	}
	
	final CourseListActivity.CourseListRefresher host;
}
