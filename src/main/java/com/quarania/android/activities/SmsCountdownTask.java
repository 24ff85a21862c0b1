/*
 * Updates the SMS button once per tick of the password screen's countdown. At zero it cancels the
 * timer and restores an enabled button with its send label, highlight color and border. Otherwise
 * it disables the button and shows the remaining count in gray with no background. It reads
 * countdown but never changes it.
 */
package com.quarania.android.activities;

import android.content.res.Resources;

import com.quarania.android.R;

final class SmsCountdownTask implements Runnable {

	SmsCountdownTask(PasswordActivity.CountdownTask parent) {
		host = parent;
	}

	@Override
	public void run() {
		Resources resources = host.activity.getResources();
		if (host.activity.countdown == 0) {
			host.activity.timer.cancel();
			host.activity.smsButton.setEnabled(true);
			host.activity.smsButton.setText(R.string.register_send_sms_btn_label);
			int colorMain = resources.getColor(R.color.high_light_color);
			host.activity.smsButton.setTextColor(colorMain);
			host.activity.smsButton.setBackgroundResource(R.drawable.button_border);
		} else {
			host.activity.smsButton.setEnabled(false);
			
			String label = host.activity.getString(R.string.register_send_sms_left_time_label, host.activity.countdown);
			host.activity.smsButton.setText(label);
			int colorGray = resources.getColor(R.color.second_font_color);
			host.activity.smsButton.setTextColor(colorGray);
			// Passing 0 removes the background drawable, and the zero branch restores the border.
			host.activity.smsButton.setBackgroundResource(0);
		}
	}

	final PasswordActivity.CountdownTask host;
}
