/*
 * Result handler for PasswordActivity's SMS-code request, writing straight into that activity's
 * fields. Failure re-enables the send button, restores its label and clears the number. Success
 * restarts the resend countdown and picks its toast by the response content.
 */
package com.quarania.android.activities;

import android.widget.Toast;

import com.quarania.android.R;

import java.util.Timer;

import net.tsz.afinal.http.AjaxCallBack;

final class SmsSendCallback extends AjaxCallBack {
    
    final PasswordActivity activity;
    
    SmsSendCallback(PasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        t.printStackTrace();
        activity.smsButton.setEnabled(true);
        activity.smsButton.setText(R.string.register_send_sms_btn_label);
        Toast.makeText(activity, R.string.register_send_sms_failed, Toast.LENGTH_SHORT).show();
        activity.mobileInput.setText("");
        activity.mobileInput.requestFocus();
    }
    
    @Override
    public final void onSuccess(Object message) {
        String result = (String) message;
        activity.countdown = 60;
        // A TimerTask can be scheduled only once and a cancelled Timer accepts no new tasks, so
        // each success builds both anew; ticks start at once and repeat every 1000 ms.
        activity.timer = new Timer();
        activity.countdownTask = activity.new CountdownTask();
        activity.timer.schedule(activity.countdownTask, 0, 1000);
        // Any response containing "200" anywhere counts as sent.
        int msg_id = result.contains("200") ? R.string.register_send_sms_success:R.string.register_send_sms_failed;
        Toast.makeText(activity, msg_id, Toast.LENGTH_SHORT).show();
        activity.smsInput.requestFocus();
    }

}
