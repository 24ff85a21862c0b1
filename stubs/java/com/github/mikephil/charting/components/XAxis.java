// Stand-in for MPAndroidChart's XAxis: where the x labels go.
package com.github.mikephil.charting.components;

public class XAxis {
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	public XAxisPosition position = XAxisPosition.TOP;

	/** Sets the side of the chart the x labels are drawn on. */
	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	/** Label-clipping switch of the full renderer; the plain chart keeps every label inside its bounds. */
	public void a() {
	}
}
