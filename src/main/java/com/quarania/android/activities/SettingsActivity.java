/*
 * Edits how many times audio may play, kept between 1 and 7 by two buttons. onResume loads the
 * stored value into the field and the label, and onPause parses the label back and saves it
 * through AppDataStore.
 */
package com.quarania.android.activities;

import android.view.View;
import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.util.AceLog;

public class SettingsActivity extends AbstractCustomActivity {

	private static final String logTag = SettingsActivity.class
			.getSimpleName();

	private TextView maxTimesText;
	private int maxTimes = 4;

	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.activity_settings);
		maxTimesText = (TextView) findViewById(R.id.max_audio_played_times);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.more_settings);
	}

	public void descreaseTimes(View view) {
		maxTimes--;
		// At 1 a tap goes to 0 and is set back to 1.
		if (maxTimes <= 0) {
			maxTimes = 1;
		}
		maxTimesText.setText(String.valueOf(maxTimes));
	}

	public void increaseTimes(View view) {
		maxTimes++;
		if (maxTimes > 7) {
			maxTimes = 7;
		}
		maxTimesText.setText(String.valueOf(maxTimes));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The label text, not the field, is what gets saved, so the label must always hold a plain
		// integer.
		maxTimes = Integer.parseInt(maxTimesText.getText().toString());
		AppDataStore.setAudioPlayedMaxTimes(maxTimes);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int savedTimes = AppDataStore.getAudioPlayedMaxTimes();
		maxTimes = savedTimes;
		maxTimesText.setText(String.valueOf(savedTimes));
	}

}
