// Stand-in for the Easemob chat SDK's EMGroupManager: chat groups (no chat service here, so the user is in none).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() throws EaseMobException {
	}
}
