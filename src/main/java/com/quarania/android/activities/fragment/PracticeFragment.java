/*
 * Shows the practice tab as a grid of the locally stored categories. onCreateView reads the list
 * once and hands it to a CourseCategoryAdapter. It also attaches a PracticeItemClickListener,
 * which looks items up by position in that same list.
 */
package com.quarania.android.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quarania.android.R;
import com.quarania.android.activities.view.CourseCategoryAdapter;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.CourseCategory;
import com.quarania.android.util.AceLog;

import java.util.List;

public class PracticeFragment extends AbstractTabFragment {

    private static final String tag = PracticeFragment.class.getSimpleName();
    
    /**
     * Package-private so that PracticeItemClickListener can map a clicked grid position back to
     * its category; it must be the same list the adapter was given.
     */
    List<CourseCategory> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        
        categories = AppDataStore.getLocalCategories();
        AceLog.debug(tag, " - mData.size = " + categories.size() + " - ");

        View root = inflater.inflate(R.layout.practice_layout, container, false);
        GridView gridView = (GridView) root.findViewById(R.id.practice_grid);
        CourseCategoryAdapter adapter = new CourseCategoryAdapter(context, categories);
        
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PracticeItemClickListener(this));
        return root;
    }

}
