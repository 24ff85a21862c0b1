// Stand-in for the Easemob demo's LoginActivity: the sign-in screen (user name, password) against the app server's AppUsers/appLogin.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.api.ApiResult;
import com.quarania.android.model.User;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.CommonUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		usernameInput = new EditText(this);
		usernameInput.setHint("用户名");
		passwordInput = new EditText(this);
		passwordInput.setHint("密码");
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button loginButton = new Button(this);
		loginButton.setText("登录");
		loginButton.setOnClickListener(this);
		layout.addView(usernameInput);
		layout.addView(passwordInput);
		layout.addView(loginButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		final String username = usernameInput.getText().toString().trim();
		final String password = CommonUtils.encryptPassword(passwordInput.getText().toString(), this);
		AudioDownloader.login(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String body) {
				ApiResult result = ApiResult.parse(body);
				if (result.getCode() != 200) {
					Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				User user = new Gson().fromJson(result.getData().getAsJsonObject().get("UserDetail"), User.class);
				String id = String.valueOf(user.getId());
				XiaobaiEduApplication app = (XiaobaiEduApplication) getApplication();
				XiaobaiEduApplication.setHxId(username);
				XiaobaiEduApplication.setPassword(password);
				app.setUserStorage(id);
				app.getDataStore().updateById(user, user.getId());
				app.getDataStore().refreshAll(id);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(LoginActivity.this, strMsg, Toast.LENGTH_SHORT).show();
			}
		}, username, password);
	}
}
