/*
 * Submits the host's answer through InputActivity.submitAnswer on each click of the bound view.
 */
package com.quarania.android.activities;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	SubmitClickListener(InputActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(View v) {
		InputActivity.submitAnswer(host);
	}
	
	final InputActivity host;

}
