/*
 * Runnable that reads MainActivity's unread new-friend count and, when it is above zero, writes it
 * to the badge and shows it; a zero count leaves the badge as it was.
 */
package com.quarania.android.activities;

import com.quarania.android.util.AceLog;

final class UnreadLabelUpdater implements Runnable {
	final MainActivity activity;
	UnreadLabelUpdater(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		int count = activity.getNewFriendsUnreadCount();
		AceLog.debug(MainActivity.TAG, " - updateUnreadAddressLable - " + count);
		if (count > 0) {
			activity.badgeView.setText(String.valueOf(count));
			activity.badgeView.show();
		}
	}
}
