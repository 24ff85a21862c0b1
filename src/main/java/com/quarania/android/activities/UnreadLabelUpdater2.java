package com.quarania.android.activities;

import com.quarania.android.util.AceLog;

final class UnreadLabelUpdater2 implements Runnable {

	UnreadLabelUpdater2(MainActivity mainActivity, boolean hideUnreadLable) {
		activity = mainActivity;
		showLabel = hideUnreadLable;
	}

	@Override
	public void run() {
		int count = MainActivity.getUnreadMessageCount();
		AceLog.debug(MainActivity.TAG, " - updateUnreadLabel -" + count);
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
