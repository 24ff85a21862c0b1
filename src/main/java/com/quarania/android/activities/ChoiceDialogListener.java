/*
 * Passes the index of the dialog item the user picked to EditProfileActivity.handleChoice as the
 * raw which value.
 */
package com.quarania.android.activities;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {

	ChoiceDialogListener(EditProfileActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.handleChoice(which);
	}
	
	final EditProfileActivity host;

}
