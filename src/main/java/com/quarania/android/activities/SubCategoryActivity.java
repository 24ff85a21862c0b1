/*
 * Shows the child categories of itemId in a grid. initContent fetches them through
 * dataManager.getSubCategories, binds them with CourseCategoryAdapter and hands taps to
 * SubCategoryItemClickListener. The title is the tab_title_1 string for every category.
 */
package com.quarania.android.activities;

import android.widget.GridView;

import com.quarania.android.R;
import com.quarania.android.activities.view.CourseCategoryAdapter;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.util.AceLog;

import java.util.List;

public class SubCategoryActivity extends AbstractCustomActivity {
	
	public static final String logTag = SubCategoryActivity.class.getSimpleName();

	/**
	 * Kept in a package-visible field rather than a local, so the list stays reachable after
	 * initContent returns.
	 */
	List<CourseCategory> categories;
	
	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.activity_subcategory);
		categories = dataManager.getSubCategories(itemId);
		AceLog.debug(logTag, "mData.size = " + categories.size());
		GridView sub_category_grid = (GridView) findViewById(R.id.subcategory_grid);
		sub_category_grid.setAdapter(new CourseCategoryAdapter(this, categories));
		sub_category_grid.setOnItemClickListener(new SubCategoryItemClickListener(this));
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.tab_title_1);
	}
}
