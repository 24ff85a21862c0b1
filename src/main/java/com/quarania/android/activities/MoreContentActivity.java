/*
 * A static "more content" screen: it sets one layout and supplies separate strings for the
 * activity title and the action bar title.
 */
package com.quarania.android.activities;

import com.quarania.android.R;
import com.quarania.android.util.AceLog;

public class MoreContentActivity extends AbstractCustomActivity {
	private static final String TAG = MoreContentActivity.class.getSimpleName();

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");

		setContentView(R.layout.activity_more_content);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.more_title);
	}

	@Override
	protected final String getActionBarTitle() {
		return getString(R.string.more_more_content);
	}
}
