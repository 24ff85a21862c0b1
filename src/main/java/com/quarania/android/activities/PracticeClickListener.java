/*
 * Opens InputResultActivity for one practice entry, passing its content id and practice index as
 * extras. Each listener is bound to the single Practice given when it is built.
 */
package com.quarania.android.activities;

import android.content.Intent;

import com.quarania.android.activities.view.ClickTouchListener;
import com.quarania.android.model.Practice;

final class PracticeClickListener extends ClickTouchListener {

	PracticeClickListener(CourseContentsActivity parent, Practice childPractice) {
		host = parent;
		practice = childPractice;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(host, InputResultActivity.class);
		intent.putExtra("com.quarania.androidID",  practice.getContent_id());
		intent.putExtra("com.quarania.androidPRACTICE_INDEX",
				practice.getPractice_index());
		host.startActivity(intent);
	}
	
	final CourseContentsActivity host;
	final Practice practice;

}
