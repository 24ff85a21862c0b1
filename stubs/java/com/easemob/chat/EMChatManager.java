// Stand-in for the Easemob chat SDK's EMChatManager: conversations (no chat service here, so no messages arrive).
package com.easemob.chat;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void loadAllConversations() {
	}

	public int getUnreadMsgsCount() {
		return 0;
	}
}
