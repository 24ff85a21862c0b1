// Stand-in for the Easemob demo's BaseActivity: the base of the chat screens.
package com.easemob.chatuidemo.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
