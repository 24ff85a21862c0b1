// Stand-in for the Easemob demo's UserDao: saving the chat contacts, which nothing here reads back.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {
	public UserDao(Context context) {
	}

	public void saveContactList(List<User> users) {
	}
}
