/*
 * Application subclass that opens the local data store and holds one shared DemoHXSDKHelper,
 * reached through static pass-throughs for the chat id, password, contact list and login state.
 * onCreate must run before the rest: it initializes AppDataStore, then the helper, then loads the
 * per-user storage value. That value lives in memory and in settings keyed by the logged-in chat
 * id. It is read and written while holding the AppDataStore singleton's lock.
 */
package com.quarania.android;

import android.app.Application;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.quarania.android.api.AppDataStore;
import com.quarania.android.network.AudioDownloader;

import java.util.Map;

/**
 * Hold the runtime information and services. 
 */
public class XiaobaiEduApplication extends Application {

	public final String usernameKey = "username";
	public static String emptyText = "";
	private String userStorage;
	private String pendingValue;

	private AppDataStore dataStore;

	/**
	 * The instance of Hyphenate SDK helper.
	 */
	public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();

	public static Map<String, User> getContactList() {
		return hxHelper.getContactList();
	}

	public static void setHxId(String currentHXUserId) {
		hxHelper.setHXId(currentHXUserId);
	}

	public static void setContactList(Map<String, User> userlist) {
		hxHelper.setContactList(userlist);
	}

	public static String getHxId() {
		return hxHelper.getHXId();
	}

	public static void setPassword(String pwd) {
		hxHelper.setPassword(pwd);
	}

	public static String getPassword() {
		return hxHelper.getPassword();
	}

	public static boolean isLoggedIn() {
		return hxHelper.isLogined();
	}

	/**
	 * The field is always updated, but the value reaches settings only while logged in, so a value
	 * set while logged out is not persisted.
	 */
	public final void setUserStorage(String newStorage) {
		synchronized (this.dataStore) {
			this.userStorage = newStorage;

			if(hxHelper.isLogined()) {
				AppDataStore.saveSetting(hxHelper.getHXId(), newStorage);
			}
		}
	}

	public final AppDataStore getDataStore() {
		return this.dataStore;
	}

	public final void setPendingValue(String pendingValue) {
		this.pendingValue = pendingValue;
	}

	/**
	 * Lazy load: when the cached value is null or empty and the helper reports a login, it is read
	 * from settings under the chat id; otherwise the cached value, possibly null, is returned.
	 */
	public final String getUserStorage() {
		synchronized (this.dataStore) {
			if (TextUtils.isEmpty(this.userStorage)) {
				if(hxHelper.isLogined()) {
					this.userStorage = AppDataStore.getSetting(hxHelper.getHXId());
				}
			}
		}

		return this.userStorage;
	}

	public final String getPendingValue() {
		return this.pendingValue;
	}

	/**
	 * Looks only at the in-memory field without loading from settings, so it can be false until
	 * getUserStorage has filled it.
	 */
	public final boolean hasUserStorage() {
		return !TextUtils.isEmpty(this.userStorage);
	}

	/**
	 * Logout from Hyphenate and the app server.
	 */
	public void logout(EMCallBack emCallBack){
		// The server cookies held by AudioDownloader are cleared before the chat logout is
		// started.
		AudioDownloader.clearCookie();
		hxHelper.logout(emCallBack);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come before the getUserStorage call below, which locks on dataStore and reads
		// settings through AppDataStore.
		this.dataStore = AppDataStore.init(this);

		/**
		 * this function will initialize the Hyphenate environment. Put the service to be initialized into
		 * DemoHXSDKHelper class.
		 */
		hxHelper.onInit(this);

		this.userStorage = this.getUserStorage();
	}
}
