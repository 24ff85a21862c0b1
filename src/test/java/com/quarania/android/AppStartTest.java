/*
 * Checks that MainActivity builds four tabs whose indicator texts match the tabTitles string
 * array.
 */
package com.quarania.android;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.quarania.android.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppStartTest {

	@Test
	public void mainActivityShowsItsFourTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		String[] titles = activity.getResources().getStringArray(R.array.tabTitles);
		assertEquals(4, titles.length);
		// Robolectric's TabHost keeps the tab specs itself, not in the TabWidget
		for (String title : titles) {
			// Each title doubles as its tab's tag, so the shadow finds the spec by title, and the
			// spec's indicator view holds the label.
			TextView text = (TextView) shadowOf(shadowOf(tabHost).getSpecByTag(title)).getIndicatorAsView()
					.findViewById(R.id.tabIndicatorText);
			assertEquals(title, text.getText());
		}
	}
}
