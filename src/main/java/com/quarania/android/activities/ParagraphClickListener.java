package com.quarania.android.activities;

import android.content.Intent;
import android.view.View;

import com.quarania.android.api.AppDataStore;
import com.quarania.android.model.Paragraph;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Sentence;

final class ParagraphClickListener implements View.OnClickListener {

	final ParagraphesActivity activity;
	final Paragraph paragraph;
	ParagraphClickListener(ParagraphesActivity activity, Paragraph paragraph) {
		this.activity = activity;
		this.paragraph = paragraph;
	}
	/**
	 * Opens InputActivity for this paragraph with the title "(index) " plus the current title,
	 * e.g. "(3) Lesson", and the paragraph's first unanswered sentence of the round (else its last).
	 * Before the course's sentences are stored, a tap does nothing.
	 */
	@Override
	public final void onClick(View v) {
		int index = paragraph.getParagraph_index();
		int round = AppDataStore.getMaxPracticeIndex(paragraph.getCourse_id());
		Sentence next = null;
		for (Sentence sentence : activity.dataManager.getSentences(paragraph.getCourse_id(), null)) {
			if (sentence.getParagraph_index() == index) {
				next = sentence;
				Practice practice = AppDataStore.getPractice(sentence.getId(), round);
				if (practice == null || practice.getUser_answer() == null) {
					break;
				}
			}
		}
		if (next == null) {
			return;
		}
		Intent intent = new Intent(activity,InputActivity.class);
		intent.putExtra("com.quarania.androidTITLE", "(" + index +") " + activity.getActionBarTitle());
		intent.putExtra("com.quarania.androidID", next.getId());
		intent.putExtra("com.quarania.androidPARAGRAPH_INDEX", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
