/*
 * Opens PracticeListAcitvity for the category at the clicked grid position. It passes the
 * category's id and title as extras and starts the activity through the PracticeFragment that
 * created it.
 */
package com.quarania.android.activities.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarania.android.activities.PracticeListAcitvity;
import com.quarania.android.model.CourseCategory;

final class PracticeItemClickListener implements AdapterView.OnItemClickListener {

    final PracticeFragment fragment;
    
    PracticeItemClickListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	// The position indexes the fragment's list directly, which works because the grid's
    	// adapter was built from that same list.
    	CourseCategory category = fragment.categories.get(position);
        Intent intent = new Intent(fragment.context, PracticeListAcitvity.class);
        intent.putExtra("com.quarania.androidID", category.getId());
        intent.putExtra("com.quarania.androidTITLE", category.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
    
}
