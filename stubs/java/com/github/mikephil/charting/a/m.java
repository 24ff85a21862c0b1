// Stand-in for MPAndroidChart's line data (obfuscated a.m): the x labels and the line's data set.
package com.github.mikephil.charting.a;

import java.util.List;

public class m {
	public final List<String> xVals;
	public final n dataSet;

	public m(List<String> xVals, n dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}
}
