/*
 * Opens CourseListActivity for one course category when the view it is attached to is clicked. It
 * puts the category's id and title into the intent as extras and starts the activity through the
 * owning CoursesFragment. CoursesFragment creates one of these for each course slot it binds in
 * bindCategory.
 */
package com.quarania.android.activities.fragment;

import android.content.Intent;
import android.view.View;

import com.quarania.android.activities.CourseListActivity;
import com.quarania.android.model.CourseCategory;

final class CategoryCourseClickListener implements View.OnClickListener {

    final CoursesFragment fragment;
    
    final CourseCategory category;
    
    CategoryCourseClickListener(CoursesFragment fragment, CourseCategory category) {
        this.fragment = fragment;
        this.category = category;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.context, CourseListActivity.class);
        intent.putExtra("com.quarania.androidID", category.getId());
        intent.putExtra("com.quarania.androidTITLE", category.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }

}
