/*
 * Updates MainActivity's badge with the unread count: it is shown with the number when showLabel
 * is true and the count is above 0, and hidden otherwise.
 */
package com.quarania.android.activities;

import com.quarania.android.util.AceLog;

final class UnreadMessageLabelUpdater implements Runnable {

	UnreadMessageLabelUpdater(MainActivity mainActivity, boolean showLabel) {
		activity = mainActivity;
		this.showLabel = showLabel;
	}

	@Override
	public void run() {
		int count = MainActivity.getUnreadMessageCount();
		AceLog.debug(MainActivity.TAG, " - updateUnreadLabel -" + count);
		// A count of 0 or less hides the badge even when showLabel is true.
		if(showLabel && count > 0){
			activity.badgeView.setText(String.valueOf(count));
			activity.badgeView.show();
		}else{
			activity.badgeView.hide();
		}
	}

	final MainActivity activity;
	final boolean showLabel;
}
