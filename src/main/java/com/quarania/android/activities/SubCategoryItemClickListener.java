/*
 * Opens the next screen for a tapped sub-category: a course list when its category type is 2, and
 * another sub-category screen otherwise. Either screen receives the category's id, title and image
 * path, plus the current action bar title as the previous title.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarania.android.model.CourseCategory;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // a sub-category was clicked, show its course list or its sub categories
    	CourseCategory subCategory = host.categories.get(position);
    	int categoryType = subCategory.getCategory_type();
        int categoryID = subCategory.getId();
        String categoryTitle = subCategory.getTitle();
        Intent intent = null;
        // Any type other than 2, unknown values included, goes to SubCategoryActivity, so deeper
        // nesting reuses this same screen.
        if (categoryType == 2) { 
        	intent = new Intent(host, CourseListActivity.class);
        } else {
        	intent = new Intent(host, SubCategoryActivity.class);
        }
        intent.putExtra("com.quarania.androidID", categoryID);
        intent.putExtra("com.quarania.androidTITLE", categoryTitle);
        intent.putExtra("com.quarania.androidPRE_TITLE", host.getActionBarTitle());
        intent.putExtra("com.quarania.androidCATEGORY_IMAGE_PATH", subCategory.getImage_path());
        
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
	}

	SubCategoryItemClickListener(SubCategoryActivity parent) {
		host = parent;
	}
	
	final SubCategoryActivity host;
	
}
