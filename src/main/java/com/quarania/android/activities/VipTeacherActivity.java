/*
 * Static screen that only sets the activity_vip_teacher layout and takes its title from the
 * more_vip_teachers string.
 */
package com.quarania.android.activities;

import com.quarania.android.R;
import com.quarania.android.util.AceLog;

public class VipTeacherActivity extends AbstractCustomActivity{
	
	private static final String logTag = VipTeacherActivity.class.getSimpleName();
	
	@Override
	protected final void initContent() {
		AceLog.debug(logTag, " - initCreation - ");
		setContentView(R.layout.activity_vip_teacher);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.more_vip_teachers);
	}

}
