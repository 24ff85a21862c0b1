/*
 * Opens InputActivity for the sentence at the host's shownPracticeCount index, passing an empty
 * title and that sentence's id as extras.
 */
package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;

final class AddInputClickListener implements View.OnClickListener {

	AddInputClickListener(CourseContentsActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host, InputActivity.class);
		intent.putExtra("com.quarania.androidTITLE", "");
		// shownPracticeCount must be a valid index into sentences, or get throws before any
		// activity starts.
		intent.putExtra("com.quarania.androidID",  host.sentences.get(host.shownPracticeCount).getId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		host.startActivity(intent);
	}
	
	final CourseContentsActivity host;
}
