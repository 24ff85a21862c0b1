// Stand-in for the Easemob demo's InviteMessgeDao: the store of contact invitations (the app only opens it).
package com.easemob.chatuidemo.db;

import android.content.Context;

public class InviteMessgeDao {
	public InviteMessgeDao(Context context) {
	}
}
