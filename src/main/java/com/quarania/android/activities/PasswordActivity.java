/*
 * Screen for changing or recovering a password with a mobile number, an SMS code and a new
 * password; the flagExtra value picks the mode and the labels. sendSms asks for a code through
 * AudioDownloader with SmsSendCallback, which starts the CountdownTask timer. send encrypts the
 * password and hands it to dataManager.changePassword, whose result comes back through updateUi.
 */
package com.quarania.android.activities;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordActivity extends AbstractCustomActivity implements UiUpdateCallback{
	
	private static final String logTag = PasswordActivity.class.getSimpleName();
	
	/**
	 * Key of the int extra read into mode: 1, which is also the default when the extra is absent,
	 * means change password; any other value means find password.
	 */
	public static final String flagExtra = PasswordActivity.class.getName() + ".flag";

	/**
	 * 用户手机号
	 */
	EditText mobileInput;
	
	/**
	 * 用户输入的短信验证码
	 */
	EditText smsInput;
	
	private EditText passwordInput;
	Button smsButton;
	
	/**
	 * 发送密码按钮
	 */
	private Button submitButton;
	
	private int mode;

	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.activity_password);
		mode = getIntent().getIntExtra(flagExtra, 1);
		
		mobileInput 	= (EditText) findViewById(R.id.user_mobile);
		smsInput 		= (EditText) findViewById(R.id.usersms);
		passwordInput 	= (EditText) findViewById(R.id.password);
		
		smsButton = (Button) findViewById(R.id.sms_send_btn);
		submitButton = (Button) findViewById(R.id.pv_send_btn);
		int btnLabel = mode == 1 ? R.string.password_change_btn_label:R.string.password_find_btn_label;
		submitButton.setText(btnLabel);
	}
	
	@Override
	protected final String getActivityTitle() {
		return mode==1 ? getString(R.string.change_password_activity_title) : getString(R.string.forget_password_activity_title);
	}
	
	/**
	 * Checks the fields in the order mobile, SMS code, password; the first empty one gets a toast
	 * and focus, and nothing is sent. Only when all three are present is the button disabled,
	 * until updateUi restores it.
	 */
	public void send(View view) {
		String mobile 	= mobileInput.getText().toString();
		String sms 		= smsInput.getText().toString();
		String password = passwordInput.getText().toString();
		
		if(TextUtils.isEmpty(mobile)){
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			mobileInput.requestFocus();
		}else if(TextUtils.isEmpty(sms)){
			Toast.makeText(this, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
			smsInput.requestFocus();
		}else if(TextUtils.isEmpty(password)){
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			passwordInput.requestFocus();
		}else{
			submitButton.setEnabled(false);
			submitButton.setText(mode == 1 ? R.string.changing_password : R.string.finding_password);
			String pd = CommonUtils.encryptPassword(password, this);
			dataManager.changePassword(this, mobile, sms, pd);
		}
	}
	
	public void sendSms(View view) {
		String mobile = mobileInput.getText().toString().trim();
		if(!CommonUtils.isValidPhone(mobile)){
			Toast.makeText(this, R.string.register_error_phone_num, Toast.LENGTH_SHORT).show();
			mobileInput.requestFocus();
		}else{
			if(TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, R.string.register_no_empty_phone_num, Toast.LENGTH_SHORT).show();
				mobileInput.requestFocus();
			}else {
				smsButton.setText(R.string.register_sending_sms);
				AudioDownloader.getSmsCode(new SmsSendCallback(this), mobile);
			}
		}
	}
	
	private boolean passwordVisible = false;
	
	/**
	 * passwordVisible starts false, so the first tap shows plain text with the eye icon and
	 * highlight colour, and the next tap masks it again with the eye-slash icon.
	 */
	public void showHidePassword(View view){
		FontAwesomeText textview = ((FontAwesomeText) view);
		if(passwordVisible){
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			textview.setIcon("fa-eye-slash");
			textview.setTextColor(getResources().getColor(R.color.second_font_color));
			passwordVisible = false;
		}else{
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			textview.setIcon("fa-eye");
			textview.setTextColor(getResources().getColor(R.color.high_light_color));
			passwordVisible = true;
		}
	}

	
	@Override
	public void updateUi(Object... data) {
		submitButton.setEnabled(true);
		int btnLabel = mode == 1 ? R.string.password_change_btn_label:R.string.password_find_btn_label;
		submitButton.setText(btnLabel);
		if(data.length == 2){
			String message = null;
			if((Integer)data[0] == 200) {
				message = (String) data[1];
				finish();
			}else {
				message = "Code: " + data[0] + ", Message: " + data[1];
			}
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Seconds left in the SMS resend countdown; SmsSendCallback resets it to 60 and replaces timer
	 * and countdownTask before scheduling.
	 */
	int countdown = 60;
	Timer timer = new Timer();
	TimerTask countdownTask = new CountdownTask();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels whichever Timer is current, so countdown ticks stop once the screen is
		// destroyed.
		timer.cancel();
	}
	
	final class CountdownTask extends TimerTask {
		final PasswordActivity activity = PasswordActivity.this;

		@Override
		public final void run() {
			countdown--;
			runOnUiThread(new SmsCountdownTask(this));
		}
	}
}
