/*
 * Submits the host's answer through InputActivity.submitAnswer when Enter is pressed and consumes
 * that key; other keys return false and pass through.
 */
package com.quarania.android.activities;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	
	EnterKeyListener(InputActivity parent) {
		host = parent;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputActivity.submitAnswer(host);
			bRet =  true;
        }
		return bRet;
	}

	final InputActivity host;
}
