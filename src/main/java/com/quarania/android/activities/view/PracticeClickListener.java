/*
 * Opens the contents screen for the course whose row position getView stored in the clicked
 * button's tag.
 */
package com.quarania.android.activities.view;

import android.view.View;

import com.quarania.android.model.Course;

final class PracticeClickListener implements View.OnClickListener {
    
    final CourseListAdapter adapter;
    
    PracticeClickListener (CourseListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        Course course = adapter.courses.get(position);
        CourseListAdapter.openCourseContents(adapter, course);
    }
}
