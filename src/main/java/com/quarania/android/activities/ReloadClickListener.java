/*
 * Re-runs the host activity's onInitComplete each time the bound view is clicked.
 */
package com.quarania.android.activities;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(AbstractCustomActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(View v) {
		host.onInitComplete();
	}

	final AbstractCustomActivity host;
}
