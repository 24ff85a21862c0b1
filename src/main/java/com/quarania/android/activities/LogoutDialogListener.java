package com.quarania.android.activities;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Dismiss, log out (which opens LoginActivity), then finish, so back does not return to the
	 * main screen.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.logout(null);
		activity.finish();
	}
}
