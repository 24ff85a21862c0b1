/*
 * Click handler for the about screen that opens the web_side_address string as a view intent. It
 * tries the stock browser first and, if that component is absent, starts the same intent again
 * with no component set.
 */
package com.quarania.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quarania.android.R;

final class OpenWebsiteListener implements View.OnClickListener {

	final AboutUsActivity activity;

	OpenWebsiteListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String url = activity.getString(R.string.web_side_address);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The intent is pinned to the stock browser component; without that app, any browser opens it.
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(intent.setComponent(null));
		}
	}
}
