/*
 * Closes the host activity by calling finish when the bound view is clicked.
 */
package com.quarania.android.activities;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		host.finish();
	}

	BackClickListener(AbstractCustomActivity parent) {
		host = parent;
	}
	
	final AbstractCustomActivity host;

}
