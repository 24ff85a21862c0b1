package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;

import com.quarania.android.model.Paragraph;

final class ParagraphClickListener implements View.OnClickListener {

	final ParagraphesActivity activity;
	final Paragraph paragraph;
	ParagraphClickListener(ParagraphesActivity activity, Paragraph paragraph) {
		this.activity = activity;
		this.paragraph = paragraph;
	}
	/**
	 * Opens InputActivity for this paragraph with the title "(index) " plus the current title,
	 * e.g. "(3) Lesson". The extra keys must match what InputActivity reads.
	 */
	@Override
	public final void onClick(View v) {
		int index = paragraph.getParagraph_index();
		Intent intent = new Intent(activity,InputActivity.class);
		intent.putExtra("com.quarania.androidTITLE", "(" + index +") " + activity.getActionBarTitle());
		intent.putExtra("com.quarania.androidID", paragraph.getCourse_id());
		intent.putExtra("com.quarania.androidPARAGRAPH_INDEX", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
