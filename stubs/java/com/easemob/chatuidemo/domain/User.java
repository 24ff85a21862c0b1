// Stand-in for the Easemob demo's chat contact User: user name, nick, list header and unread count.
package com.easemob.chatuidemo.domain;

public class User {
	private String username;
	private String nick;
	private String header;
	private int unreadMsgCount;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
}
