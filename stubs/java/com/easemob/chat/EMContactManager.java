// Stand-in for the Easemob chat SDK's EMContactManager: the chat contacts (no chat service here, so the roster is empty).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>();
	}
}
