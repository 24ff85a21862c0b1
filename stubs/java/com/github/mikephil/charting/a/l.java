// Stand-in for MPAndroidChart's chart entry (obfuscated a.l): a value at an x index.
package com.github.mikephil.charting.a;

public class l {
	public final float value;
	public final int xIndex;

	public l(float value, int xIndex) {
		this.value = value;
		this.xIndex = xIndex;
	}
}
