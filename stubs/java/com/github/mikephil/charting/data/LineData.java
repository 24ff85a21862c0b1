// Stand-in for MPAndroidChart's LineData: the x labels and the line's data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
	public final List<String> xVals;
	public final LineDataSet dataSet;

	public LineData(List<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}
}
