/*
 * Handles the reply to a request that sends an SMS code for rebinding a mobile number. In every
 * case the progress dialog is dismissed and a toast reports the outcome. A failure also clears the
 * mobile field and refocuses it, while any reply moves focus to the SMS code field.
 */
package com.quarania.android.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quarania.android.R;

import net.tsz.afinal.http.AjaxCallBack;

final class SendSmsCallBack extends AjaxCallBack {

	SendSmsCallBack(RebindMobileActivity activity, ProgressDialog progressBar) {
		this.activity = activity;
		this.dialog = progressBar;
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		error.printStackTrace();
		dialog.dismiss();
		Toast.makeText(activity,
				R.string.register_send_sms_failed, Toast.LENGTH_SHORT).show();
		activity.mobileInput.setText("");
		activity.mobileInput.requestFocus();
	}

	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		int msg;
		// Success is judged by the reply text containing "200" anywhere; any other reply counts as
		// failed.
		if(result.contains("200")){
			msg = R.string.register_send_sms_success;
		}else{
			msg = R.string.register_send_sms_failed;
		}
		dialog.dismiss();
		Toast.makeText(activity, msg,
				Toast.LENGTH_SHORT).show();
		activity.smsInput.requestFocus();
	}

	final RebindMobileActivity activity;
	final ProgressDialog dialog;
}
