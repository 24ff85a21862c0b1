/*
 * Shows the submit button once the answer field holds text or no plays remain, and hides it
 * otherwise.
 */
package com.quarania.android.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {

	InputTextWatcher(InputActivity parent) {
		host = parent;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: leftTimes 2 with empty text gives GONE; typing one character gives VISIBLE.
		int visiblity = (host.leftTimes == 0 || s.length() > 0) ? View.VISIBLE : View.GONE;
		host.submitButton.setVisibility(visiblity);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	final InputActivity host;

}
