// Stand-in for MPAndroidChart's x axis (obfuscated e.k): where the x labels go.
package com.github.mikephil.charting.e;

public class k {
	public enum a_2 {
		TOP, BOTTOM
	}

	public a_2 position = a_2.TOP;

	/** Sets the side of the chart the x labels are drawn on. */
	public void a(a_2 position) {
		this.position = position;
	}

	/** Label-clipping switch of the full renderer; the plain chart keeps every label inside its bounds. */
	public void a() {
	}
}
