/*
 * Moves the signed-in user to a new mobile number. sendSms requests a code for the typed number,
 * rebind sends the old number, the new number and the code to dataManager.rebindMobile, and
 * updateUi applies the result. The user is loaded once in initContent, using the id from
 * application.getUserStorage().
 */
package com.quarania.android.activities;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.User;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.CommonUtils;

public class RebindMobileActivity extends AbstractCustomActivity implements UiUpdateCallback{

	/**
	 * 用户手机号
	 */
	EditText mobileInput;
	
	/**
	 * 用户输入的短信验证码
	 */
	EditText smsInput;

	private Button submitButton;

	@Override
	protected final void initContent() {
		setContentView(R.layout.activity_rebind_mobile);
		
		mobileInput 	= (EditText) findViewById(R.id.user_mobile);
		smsInput 		= (EditText) findViewById(R.id.usersms);
		submitButton = (Button) findViewById(R.id.pv_send_btn);
		String userId = application.getUserStorage();
		user = dataManager.getUser(userId, null);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.profile_rebind_mobile);
	}

	private User user;
	
	public void rebind(View view) {
		// If the loaded user has no mobile number, the tap does nothing, not even a toast.
		String oldMobile = user.getMobile_number();
		if(!TextUtils.isEmpty(oldMobile)){
			// Kept in a field because updateUi writes this number into the user record after the
			// server accepts it.
			newMobile = mobileInput.getText().toString();
			String sms = smsInput.getText().toString();
			if(TextUtils.isEmpty(newMobile)){
				Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				mobileInput.requestFocus();
			}else if(TextUtils.isEmpty(sms)){
				Toast.makeText(this, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
				smsInput.requestFocus();
			}else{
				submitButton.setText(R.string.rebind_mobile_sending_label);
				submitButton.setEnabled(false);
				dataManager.rebindMobile(oldMobile, newMobile, sms, this);
			}
		}
	}
	
	public void sendSms(View view) {
		String text = (String) getText(R.string.register_sending_sms);
		String mobile = mobileInput.getText().toString().trim();
		
		// Emptiness is checked before format, so an empty field gets the no-empty message rather
		// than the format one.
		if(TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, R.string.register_no_empty_phone_num, Toast.LENGTH_SHORT).show();
			mobileInput.requestFocus();
		}else if(!CommonUtils.isValidPhone(mobile)){
			Toast.makeText(this, R.string.register_error_phone_num, Toast.LENGTH_SHORT).show();
			mobileInput.requestFocus();
		}else {
			// The fourth argument makes the dialog indeterminate; the dialog goes to
			// SendSmsCallBack together with this activity.
			ProgressDialog pd = ProgressDialog.show(this, null, text, false);
			AudioDownloader.getSmsCode(new SendSmsCallBack(this, pd), mobile);
		}
	}
	
	private String newMobile = null;
	
	@Override
	public void updateUi(Object... data) {
		submitButton.setEnabled(true);
		submitButton.setText(R.string.rebind_mobile_send_btn_label);
		if(data.length == 2){
			String message = null;
			// On 200 the new number is saved to the local user through updateById before
			// finishing; on any other code the stored number is unchanged.
			if((Integer)data[0] == 200) {
				message = (String) data[1];
				user.setMobile_number(newMobile);
				dataManager.updateById(user, user.getId());
				finish();
			}else {
				message = "Code: " + data[0] + ", Message: " + data[1];
			}
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

}
