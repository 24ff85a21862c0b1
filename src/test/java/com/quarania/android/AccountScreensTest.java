/*
 * Robolectric tests of the account screens against the shared test server: registering by mobile,
 * rebinding a mobile number, changing a password with an SMS code, and the input checks made
 * before any request. Helpers ask the app to send an SMS code and then poll the server until it
 * holds that code. Replies arrive on the main looper, so each wait goes through
 * AppTestRunner.waitFor, which runs that looper.
 */
package com.quarania.android;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarania.android.activities.MainActivity;
import com.quarania.android.activities.PasswordActivity;
import com.quarania.android.activities.RebindMobileActivity;
import com.quarania.android.model.User;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.CommonUtils;

import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quarania.android.AppTestRunner.server;
import static com.quarania.android.AppTestRunner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 (rebind mobile), 15 (password), 24 (register by mobile); each uses a user of its own, as the server is shared. */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {
	static final String PW = "secret1";

	static XiaobaiEduApplication app() {
		return (XiaobaiEduApplication) RuntimeEnvironment.getApplication();
	}

	static String newMobile() {
		// Builds 139 followed by eight zero-padded random digits: a nextInt of 4521 yields
		// 13900004521, so every number has eleven digits.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	static String smsCode(String mobile) {
		// The app's reply callback is left empty; the code is instead read from the server once
		// lastSmsCode for this number is non-null.
		AudioDownloader.getSmsCode(new AjaxCallBack<String>(), mobile);
		waitFor(() -> server().lastSmsCode(mobile) != null);
		return server().lastSmsCode(mobile);
	}

	static Object[] register(String mobile, String code) {
		// A one-element array lets the lambda store the reply, because captured locals must be
		// effectively final; waitFor runs the looper until the array is filled.
		Object[][] reply = {null};
		// The password is sent already passed through encryptPassword, and that encrypted value is
		// what the first test expects the server to have stored.
		app().getDataStore().registerByMobile(d -> reply[0] = d, mobile, code, CommonUtils.encryptPassword(PW, app()));
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers a new user and signs it in through the sign-in screen; returns its mobile number. */
	static String signInNewUser() {
		// Registration uses a code fetched for this same fresh number, so the sign-in that follows
		// can find the user.
		String mobile = newMobile();
		register(mobile, smsCode(mobile));
		AppTestRunner.signIn(mobile, PW);
		return mobile;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerByMobilePassesTheServersCodeAndMessageBack() {
		String mobile = newMobile();
		String code = smsCode(mobile);
		// The real code with x in front must fail with 400 and the server's message and leave the
		// number unregistered, because the correct code then succeeds on the same number.
		assertArrayEquals(new Object[] {400, "wrong sms code"}, register(mobile, "x" + code));
		assertArrayEquals(new Object[] {200, "registered"}, register(mobile, code));
		assertEquals(CommonUtils.encryptPassword(PW, app()), server().userByMobile(mobile).get("password").getAsString());
	}

	@Test
	public void rebindMobileGivesTheLocalUserTheNewNumber() {
		// The server id is taken before rebinding, so the final checks show that the same user now
		// holds the new number.
		String id = server().userByMobile(signInNewUser()).get("id").getAsString();
		RebindMobileActivity screen = Robolectric.buildActivity(RebindMobileActivity.class).setup().get();
		String mobile = newMobile();
		type(screen, R.id.user_mobile, mobile);
		((ViewGroup) screen.findViewById(R.id.usersms).getParent()).getChildAt(1).performClick();
		waitFor(() -> screen.getString(R.string.register_send_sms_success).equals(toast()));
		type(screen, R.id.usersms, server().lastSmsCode(mobile));
		screen.findViewById(R.id.pv_send_btn).performClick();
		// The screen finishes only after the server's reply, so the toast and the stored mobile
		// are checked after that point.
		waitFor(screen::isFinishing);
		assertEquals("mobile number rebound", toast());
		assertEquals(mobile, AppDataStore.findById(id, User.class).getMobile_number());
		assertEquals(id, server().userByMobile(mobile).get("id").getAsString());
	}

	@Test
	public void passwordIsChangedWithAnSmsCode() {
		String mobile = signInNewUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.showChangePassword(null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
		type(screen, R.id.user_mobile, mobile);
		Button sms = (Button) screen.findViewById(R.id.sms_send_btn);
		sms.performClick();
		waitFor(() -> screen.getString(R.string.register_send_sms_success).equals(toast()));
		// After the success toast, the button label must become a countdown from 50 to 59 seconds
		// followed by the fixed resend text, and the button must be disabled.
		waitFor(() -> sms.getText().toString().matches("5\\d秒后重发"));
		assertFalse(sms.isEnabled());

		EditText password = (EditText) screen.findViewById(R.id.password);
		// The eye toggle sits next to the password field: one click shows the password as plain
		// text and a second click masks it again.
		View eye = ((ViewGroup) password.getParent()).getChildAt(1);
		eye.performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		eye.performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		type(screen, R.id.usersms, server().lastSmsCode(mobile));
		password.setText("新密码newpass1");
		screen.findViewById(R.id.pv_send_btn).performClick();
		waitFor(screen::isFinishing);
		assertEquals("password changed", toast());
		String stored = server().userByMobile(mobile).get("password").getAsString();
		assertEquals(CommonUtils.encryptPassword("新密码newpass1", screen), stored);
		// every character of a password counts, though a Chinese one takes more bytes than characters
		assertNotEquals(CommonUtils.encryptPassword("新密码newpass2", screen), stored);
	}

	@Test
	public void passwordFieldsAreCheckedInOrder() {
		PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		View submit = screen.findViewById(R.id.pv_send_btn);
		// Fields and their empty-field tips are paired by index. Each pass fills only the field
		// just reported, so the next click reports the next field.
		int[] fields = {R.id.user_mobile, R.id.usersms, R.id.password};
		String[] tips = {"手机号码不能为空！", "短信验证码不能为空！", "密码不能为空！"};
		for (int i = 0; i < 3; i++) {
			submit.performClick();
			assertEquals(tips[i], toast());
			// Each rejected click moves focus to the reported field and leaves submit enabled.
			assertTrue(screen.findViewById(fields[i]).isFocused());
			assertTrue(submit.isEnabled());
			type(screen, fields[i], "1");
		}
	}

	@Test
	public void smsCodeIsAskedOnlyForAValidNumber() {
		RebindMobileActivity rebind = Robolectric.buildActivity(RebindMobileActivity.class).setup().get();
		View send = ((ViewGroup) rebind.findViewById(R.id.usersms).getParent()).getChildAt(1);
		send.performClick();
		assertEquals(rebind.getString(R.string.register_no_empty_phone_num), toast());
		// After the empty number is rejected, an eleven-digit number that fails the screen's
		// format check is rejected too.
		type(rebind, R.id.user_mobile, "12345678901");
		send.performClick();
		assertEquals(rebind.getString(R.string.register_error_phone_num), toast());

		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		// The password screen rejects this ten-digit number with the same format tip.
		type(password, R.id.user_mobile, "1390000000");
		password.findViewById(R.id.sms_send_btn).performClick();
		assertEquals(password.getString(R.string.register_error_phone_num), toast());
	}
}
