/*
 * String AJAX callback that holds its ChatLoginCallBack owner and overrides no handlers.
 */
package com.quarania.android.activities;

import net.tsz.afinal.http.AjaxCallBack;

final class WebAjaxCallback extends AjaxCallBack<String> {
	final ChatLoginCallBack owner;
	WebAjaxCallback(ChatLoginCallBack owner) {
		this.owner = owner;
	}
}
