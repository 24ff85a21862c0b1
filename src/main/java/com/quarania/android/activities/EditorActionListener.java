/*
 * Reports an editor action as handled when it is the send action or an Enter key event; any other
 * action returns false.
 */
package com.quarania.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

	EditorActionListener(FeedBackActivity parent) {
		host = parent;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// event can be null for soft keyboard actions, so it is checked before its key code is
		// read.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
        }
		return handled;
	}
	
	final FeedBackActivity host;

}
