// Stand-in for the Easemob demo's DemoHXSDKHelper: the chat sign-in state (id and password, kept in SharedPreferences) and the contact list.
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoHXSDKHelper {
	private SharedPreferences prefs;
	private String hxId;
	private String password;
	private Map<String, User> contactList;

	/** Reads the saved sign-in; called once from the Application. */
	public boolean onInit(Context context) {
		prefs = context.getSharedPreferences("hx_sdk_helper", Context.MODE_PRIVATE);
		hxId = prefs.getString("hxId", null);
		password = prefs.getString("password", null);
		contactList = null;
		return true;
	}

	/** Sets the contact's list header: the upper-case first letter of the name, or "#". */
	public static void setUserHearder(String username, User user) {
		char first = username.length() > 0 ? Character.toUpperCase(username.charAt(0)) : '#';
		user.setHeader(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
	}

	public synchronized Map<String, User> getContactList() {
		return contactList;
	}

	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public synchronized String getHXId() {
		return hxId;
	}

	public synchronized void setHXId(String hxId) {
		this.hxId = hxId;
		prefs.edit().putString("hxId", hxId).apply();
	}

	public synchronized String getPassword() {
		return password;
	}

	public synchronized void setPassword(String password) {
		this.password = password;
		prefs.edit().putString("password", password).apply();
	}

	public synchronized boolean isLogined() {
		return hxId != null && password != null;
	}

	/** Signs out: forgets the id, password and contacts, then reports success to callback (if any). */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			hxId = null;
			password = null;
			contactList = null;
			prefs.edit().remove("hxId").remove("password").apply();
		}
		if (callback != null) callback.onSuccess();
	}
}
