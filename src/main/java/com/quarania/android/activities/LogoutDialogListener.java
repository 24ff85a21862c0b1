package com.quarania.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.easemob.chatuidemo.activity.LoginActivity;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Dismiss, log out, finish, then open LoginActivity, so back does not return to the main
	 * screen.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.logout(null);
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
