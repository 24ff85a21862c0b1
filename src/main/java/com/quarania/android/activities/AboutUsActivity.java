/*
 * Fills the about screen inside the base title bar. The back button shows a fixed title instead of
 * the caller's.
 */
package com.quarania.android.activities;

import android.widget.TextView;

import com.quarania.android.R;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

/**
 * Shows the app's version name and the website link, which opens in the browser.
 */
public class AboutUsActivity extends AbstractCustomActivity {

	private static final String TAG = AboutUsActivity.class.getSimpleName();

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");
		// The base class's setContentView places this layout below the title bar.
		setContentView(R.layout.activity_about);
		TextView versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText(getString(R.string.about_version_label, CommonUtils.getAppVersionName(this)));
		// The listener is given the activity so it can start the browser.
		findViewById(R.id.about_website).setOnClickListener(new OpenWebsiteListener(this));
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.about_title);
	}
}
