/*
 * onCreate sets the title_bar layout with the framework's setContentView, then calls initContent.
 * initContent's own setContentView calls are redirected into the bar's content area. After that it
 * wires the back button, the title and the optional right button, whose labels the subclasses
 * supply through the overridable getters. itemId comes from an intent extra and is -1 when the
 * extra is absent.
 */
package com.quarania.android.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.quarania.android.R;
import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.api.AppDataStore;

/**
 * Base of the screens: a title bar (back button, title, optional right button) above the
 * layout given to setContentView, which initContent sets.
 */
public abstract class AbstractCustomActivity extends BaseActivity {

	protected XiaobaiEduApplication application;
	protected AppDataStore dataManager;
	protected int itemId;

	protected abstract void initContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (XiaobaiEduApplication) getApplication();
		dataManager = application.getDataStore();
		itemId = getIntent().getIntExtra("com.quarania.androidID", -1);
		// The framework's version is needed here, because this class's override inflates into
		// title_bar_content, which exists only after this line.
		super.setContentView(R.layout.title_bar);
		// initContent runs before the title bar is wired, but application, dataManager and itemId
		// are already set.
		initContent();

		Button backButton = (Button) findViewById(R.id.title_bar_back);
		backButton.setText(getActivityTitle());
		backButton.setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.title_bar_title)).setText(getActionBarTitle());
		Button rightButton = (Button) findViewById(R.id.title_bar_right);
		String rightText = getRightButtonText();
		// A null label hides the right button; any other label shows it with a
		// ReloadClickListener.
		if (rightText == null) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(rightText);
			rightButton.setOnClickListener(new ReloadClickListener(this));
		}
	}

	// The layout goes below the title bar.
	@Override
	public void setContentView(int layoutResID) {
		// Inflates into the content container of the title bar, not into the window root.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.title_bar_content));
	}

	// Back button label: the screen this one was opened from.
	protected String getActivityTitle() {
		String preTitle = getIntent().getStringExtra("com.quarania.androidPRE_TITLE");
		return preTitle == null ? getString(R.string.title_bar_back) : preTitle;
	}

	protected String getActionBarTitle() {
		// Null when the caller passed no title.
		return getIntent().getStringExtra("com.quarania.androidTITLE");
	}

	protected String getRightButtonText() {
		return null;
	}

	protected void onInitComplete() {
	}
}
