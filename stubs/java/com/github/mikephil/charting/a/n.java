// Stand-in for MPAndroidChart's line data set (obfuscated a.n): the entries of one line and its colours.
package com.github.mikephil.charting.a;

import android.graphics.Color;

import java.util.List;

public class n {
	public final List<l> entries;
	public int lineColor = Color.GRAY;
	public int circleColor = Color.GRAY;

	public n(List<l> entries, String label) {
		this.entries = entries;
	}

	/** Style switch of the full renderer (curved / filled line); the plain chart draws straight lines. */
	public void s() {
	}

	/** Style switch of the full renderer (value labels); the plain chart draws none. */
	public void c() {
	}

	/** Sets the line colour. */
	public void f(int color) {
		lineColor = color;
	}

	/** Sets the colour of the dots at the entries. */
	public void c(int color) {
		circleColor = color;
	}
}
