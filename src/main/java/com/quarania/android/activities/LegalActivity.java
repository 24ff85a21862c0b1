/*
 * Loads a legal page, "law.html" under the API root, into a WebView, with the more_legal string as
 * the activity title.
 */
package com.quarania.android.activities;

import android.webkit.WebView;

import com.quarania.android.R;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.AceLog;

public class LegalActivity extends AbstractCustomActivity {
	private static final String TAG = LegalActivity.class.getSimpleName();

	@Override
	protected final void initContent() {
		AceLog.debug(TAG, " - initCreation - ");

		setContentView(R.layout.legal_layout);
		WebView webContent = (WebView) findViewById(R.id.legal_content);
		webContent.loadUrl(AudioDownloader.getApiRoot() + "law.html");
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.more_legal);
	}

}
