/*
 * Shows the subcategories of the category given by itemId in a grid. The same list feeds the
 * adapter and the click listener, so a clicked position maps to its entry.
 */
package com.quarania.android.activities;

import android.widget.GridView;

import com.quarania.android.R;
import com.quarania.android.activities.view.CourseCategoryAdapter;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.CourseCategory;

import java.util.List;

public class LeafCategoryActivity extends AbstractCustomActivity {

	@Override
	protected final void initContent() {
		List<CourseCategory> directories = AppDataStore.getSubCategories(itemId);

		setContentView(R.layout.practice_layout);
		GridView mGridView = (GridView) findViewById(R.id.practice_grid);
		mGridView.setAdapter(new CourseCategoryAdapter(this, directories));

		// 图片单击事件
		mGridView.setOnItemClickListener(new LeafCategoryItemClickListener(this,
				directories));
	}

}
