/*
 * Chat login callback for MainActivity that ignores errors and progress and, on a successful
 * login, calls AudioDownloader.logout with a WebAjaxCallback wrapping itself.
 */
package com.quarania.android.activities;

import com.easemob.EMCallBack;
import com.quarania.android.network.AudioDownloader;

final class ChatLoginCallBack implements EMCallBack {

	@Override
	public void onError(int i, String s) {}

	@Override
	public void onProgress(int i, String s) {}

	@Override
	public void onSuccess() {
		AudioDownloader.logout(new WebAjaxCallback(this));
	}

	ChatLoginCallBack(MainActivity mainActivity) {
		activity = mainActivity;
	}

	final MainActivity activity;

}
