/*
 * Opens CourseListActivity for the tapped leaf category, passing its id and title as extras with
 * FLAG_ACTIVITY_NEW_TASK. The category list is captured when the listener is built, so position
 * indexes that list directly and must match what the adapter shows.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarania.android.model.CourseCategory;

import java.util.List;

final class LeafCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // a leaf category was clicked, show its course list
    	CourseCategory subCategory = categories.get(position);
        // No offset is applied here, unlike in the course list, so position 0 maps to the first
        // category.
        int subID = subCategory.getId();
        String subTitle = subCategory.getTitle();
        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("com.quarania.androidID",  subID);
    	intent.putExtra("com.quarania.androidTITLE",  subTitle);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	activity.startActivity(intent);
	}

	LeafCategoryItemClickListener(LeafCategoryActivity parent, List<CourseCategory> categoryList) {
		activity = parent;
		categories = categoryList;
	}
	
	final LeafCategoryActivity activity;
	final List<CourseCategory> categories;

}
