// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
	public final List<Entry> entries;
	public int lineColor = Color.GRAY;
	public int circleColor = Color.GRAY;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
	}

	/** Style switch of the full renderer (curved / filled line); the plain chart draws straight lines. */
	public void s() {
	}

	/** Style switch of the full renderer (value labels); the plain chart draws none. */
	public void c() {
	}

	/** Sets the line colour. */
	public void setColor(int color) {
		lineColor = color;
	}

	/** Sets the colour of the dots at the entries. */
	public void setCircleColor(int color) {
		circleColor = color;
	}
}
