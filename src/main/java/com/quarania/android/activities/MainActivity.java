/*
 * Hosts the app's four main tabs in a FragmentTabHost, each built from parallel title and icon
 * string arrays, and recolours the icons whenever the tab changes. An update check runs on create.
 * A "conflict" intent, meaning the account signed in elsewhere, logs out and shows a
 * non-cancelable notice once; conflictShown then stops badge updates in onResume. Pressing back
 * twice within 2 seconds exits. The methods taking a View open other screens or log out.
 */
package com.quarania.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.quarania.android.R;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.fragment.CoursesFragment;
import com.quarania.android.activities.fragment.MoreFragment;
import com.quarania.android.activities.fragment.PracticeFragment;
import com.quarania.android.activities.fragment.ProfileFragment;
import com.quarania.android.activities.view.BadgeView;
import com.quarania.android.network.AudioDownloader;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

import java.util.Map;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {
	static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Index i here must match index i in the tabTitles and tabIcons arrays read in onCreate.
	 */
	private static final Class<?>[] TAB_FRAGMENTS = new Class<?>[] { CoursesFragment.class,
			PracticeFragment.class, ProfileFragment.class, MoreFragment.class };

	private FragmentTabHost tabHost;

	private long lastBackPressTime;
	// 账号在别处登录
	public boolean conflictShown;

	private XiaobaiEduApplication app;

	private UserDao userDao;
	private InviteMessgeDao inviteMessageDao;
	BadgeView badgeView;
	private boolean conflictHandled;
	AlertDialog.Builder conflictDialog;

	public static int getUnreadMessageCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * Drops the stored dialog builder and returns null.
	 */
	static AlertDialog.Builder clearConflictDialog(MainActivity activity) {
		activity.conflictDialog = null;
		return null;
	}

	public final int getNewFriendsUnreadCount() {
		Map<String, User> contactList = XiaobaiEduApplication.getContactList();

		int unreadMsgCount = 0;
		// Unread count of the "item_new_friends" contact entry, or 0 when the contact list or that
		// entry is absent.
		if (null != contactList && null != contactList.get("item_new_friends")) {
			unreadMsgCount = XiaobaiEduApplication.getContactList().get("item_new_friends")
					.getUnreadMsgCount();
		}

		return unreadMsgCount;
	}

	public final void updateBadge(boolean forceUpdate) {
		runOnUiThread(new UnreadMessageLabelUpdater(this, forceUpdate));
	}

	public void checkNewVersion(View v) {
		CommonUtils.checkNewVersion(this, "english-app.apk",
				AudioDownloader.getApiRoot() + "AppInfos/upgrade.json", true, false);
	}

	public void logout(View v) {
		// Logs out of chat, clears the stored user value and opens the login screen.
		app.logout(new ChatLoginCallBack(this));
		app.setUserStorage("");
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (XiaobaiEduApplication) getApplication();
		// Android requires window features to be requested before content is set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.setOnTabChangedListener(this);

		String[] tabTitles = getResources().getStringArray(R.array.tabTitles);
		String[] tabIcons = getResources().getStringArray(R.array.tabIcons);
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			String indicator = tabTitles[i];
			String iconName = tabIcons[i];
			View indicatorView = getLayoutInflater().inflate(R.layout.tab_indicator, null);
			TextView mIndicatorText = (TextView) indicatorView.findViewById(R.id.tabIndicatorText);
			mIndicatorText.setText(indicator);

			FontAwesomeText mIndicatorIcon = (FontAwesomeText) indicatorView
					.findViewById(R.id.tabIndicatorIcon);
			mIndicatorIcon.setIcon(iconName);

			// Each tab's tag is its title string.
			TabSpec ts = tabHost.newTabSpec(tabTitles[i]).setIndicator(indicatorView);
			tabHost.addTab(ts, TAB_FRAGMENTS[i], null);
		}

		badgeView = new BadgeView(this, tabHost.getTabWidget());
		inviteMessageDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);
		CommonUtils.checkNewVersion(this, "english-app.apk",
				AudioDownloader.getApiRoot() + "AppInfos/upgrade.json", false, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (conflictDialog != null) {
			conflictDialog.create().dismiss();
			conflictDialog = null;
		}
	}

	public void onEditProfile(View v) {
		Intent profile = new Intent(this, EditProfileActivity.class);
		profile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(profile);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// lastBackPressTime starts at 0, so the first press always shows the toast and records
			// the time. A second press within 2000 ms finishes the activity.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, R.string.main_exist_tips_lable, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// conflictHandled makes the logout and dialog happen at most once per activity instance.
		if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
			conflictHandled = true;
			app.logout(null);
			String st = "下线通知";
			if (!isFinishing()) {
				try {
					if (conflictDialog == null) {
						conflictDialog = new AlertDialog.Builder(this);
					}
					conflictDialog.setTitle(st);
					conflictDialog.setMessage(R.string.connect_conflict);
					conflictDialog
							.setPositiveButton(R.string.ok, new LogoutDialogListener(this));
					conflictDialog.setCancelable(false);
					conflictDialog.create().show();
					conflictShown = true;
				} catch (Exception e) {
					AceLog.error(TAG, "---------color conflictBuilder error" + e.getMessage());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!conflictShown) {
			updateBadge(true);
			runOnUiThread(new UnreadLabelUpdater(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the key "isConflict", not the field's name.
		outState.putBoolean("isConflict", conflictShown);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabWidget tabWidget = tabHost.getTabWidget();
		Resources resource = getResources();
		// Every indicator icon is recoloured: the current tab gets the pressed colour and all
		// others the normal one.
		final int normalColor = resource.getColor(R.color.tab_col_normal);
		final int pressColor = resource.getColor(R.color.tab_col_press);
		int count = tabWidget.getChildCount();
		int currentTab = tabHost.getCurrentTab();
		for (int i = 0; i < count; i++) {
			View child = tabWidget.getChildAt(i);
			FontAwesomeText mIndicatorIcon = (FontAwesomeText) child
					.findViewById(R.id.tabIndicatorIcon);
			if (i == currentTab) {
				mIndicatorIcon.setTextColor(pressColor);
			} else {
				mIndicatorIcon.setTextColor(normalColor);
			}
		}
	}

	public void showAboutUsInfo(View v) {
		Intent aboutinfo = new Intent(this, AboutUsActivity.class);
		aboutinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(aboutinfo);
	}

	public void showChangePassword(View v) {
		Intent changePassword = new Intent(this, PasswordActivity.class);
		changePassword.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// PasswordActivity receives 1 under its flagExtra key.
		changePassword.putExtra(PasswordActivity.flagExtra, 1);
		startActivity(changePassword);
	}

	public void showFeedBackInfo(View v) {
		Intent feedbackinfo = new Intent(this, FeedBackActivity.class);
		feedbackinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(feedbackinfo);
	}

	public void showLegalInfo(View v) {
		Intent legalinfo = new Intent(this, LegalActivity.class);
		legalinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(legalinfo);
	}

	public void showLogin(View v) {
		Intent login = new Intent(this, LoginActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(login);
	}

	public void showMyPracticeList(View v) {
		// 查看作业列表
		Intent myPractice = new Intent(this, MyPracticesActivity.class);
		myPractice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myPractice);
	}

	public void showSettingsInfo(View v) {
		Intent settingsinfo = new Intent(this, SettingsActivity.class);
		settingsinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(settingsinfo);
	}

}
