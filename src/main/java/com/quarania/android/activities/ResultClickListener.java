/*
 * Plays the quiz text captured at construction through InputResultActivity.play whenever the bound
 * view is clicked.
 */
package com.quarania.android.activities;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {

	ResultClickListener(InputResultActivity parent, String quizText) {
		host = parent;
		text = quizText;
	}

	@Override
	public void onClick(View v) {
		host.play(text);
	}
	
	final InputResultActivity host;
	final String text;

}
