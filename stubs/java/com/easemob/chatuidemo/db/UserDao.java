// Stand-in for the Easemob demo's UserDao: the saved chat contacts, kept in memory.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDao {
	private static final Map<String, User> contacts = new ConcurrentHashMap<String, User>();

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> users) {
		for (User user : users) {
			contacts.put(user.getUsername(), user);
		}
	}
}
