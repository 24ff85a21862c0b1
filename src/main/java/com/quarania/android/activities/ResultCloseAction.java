/*
 * Closes the input result screen by finishing its activity when the touch listener reports a
 * click.
 */
package com.quarania.android.activities;

import com.quarania.android.activities.view.ClickTouchListener;

final class ResultCloseAction extends ClickTouchListener {

	ResultCloseAction(InputResultActivity parent) {
		host = parent;
	}

	@Override
	public void onClick() {
		host.finish();
	}
	
	final InputResultActivity host;

}
