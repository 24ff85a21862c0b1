// Stand-in for MPAndroidChart's LineChart: a plain view drawing one polyline of the data with its x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final XAxis xAxis = new XAxis();
	private String description = "";
	private LineData data;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the description drawn in the lower right corner. */
	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	/** Sets the data and redraws. */
	public void setData(LineData data) {
		// The stub redraws on its own here, while MPAndroidChart's setData leaves the refresh to a
		// later invalidate() call from the caller.
		this.data = data;
		invalidate();
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	// Setup switches of the full chart (touch, drag, zoom, legend, grid, y axes); this plain chart has none of them.
	public void p() {
	}

	public void q() {
	}

	public void r() {
	}

	public void s() {
	}

	public void Q() {
	}

	public void H() {
	}

	public void k() {
	}

	public void m() {
	}

	public void v() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float d = getResources().getDisplayMetrics().density, pad = 20 * d;
		paint.setTextSize(12 * d);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF888888);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(description, getWidth() - pad, getHeight() - 2, paint);
		// With no data the stub draws only the description, where MPAndroidChart shows its no-data
		// text instead.
		if (data == null) return;
		boolean top = xAxis.position == XAxis.XAxisPosition.TOP;
		float plotTop = top ? 2 * pad : pad, plotHeight = getHeight() - 3 * pad, width = getWidth() - 2 * pad;
		int steps = Math.max(1, data.xVals.size() - 1);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < data.xVals.size(); i++) {
			canvas.drawText(data.xVals.get(i), pad + width * i / steps, top ? pad : getHeight() - pad / 2, paint);
		}
		if (data.dataSet == null || data.dataSet.entries.isEmpty()) return;
		float max = 0;
		for (Entry e : data.dataSet.entries) max = Math.max(max, e.value);
		Path line = new Path();
		float[] points = new float[2 * data.dataSet.entries.size()];
		for (int i = 0; i < points.length; i += 2) {
			Entry e = data.dataSet.entries.get(i / 2);
			points[i] = pad + width * e.xIndex / steps;
			points[i + 1] = plotTop + plotHeight * (max == 0 ? 1 : 1 - e.value / max);
			if (i == 0) line.moveTo(points[i], points[i + 1]);
			else line.lineTo(points[i], points[i + 1]);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * d);
		paint.setColor(data.dataSet.lineColor);
		canvas.drawPath(line, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(data.dataSet.circleColor);
		for (int i = 0; i < points.length; i += 2) canvas.drawCircle(points[i], points[i + 1], 3 * d, paint);
	}
}
