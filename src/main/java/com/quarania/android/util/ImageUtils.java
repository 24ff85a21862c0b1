/*
 * Bitmap helpers: one saves a bitmap as a PNG file after its parent directory is ensured, and the
 * other redraws a drawable at a target width.
 */
package com.quarania.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/** 保存为PNG文件，成功时为true */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		CommonUtils.ensureParentDir(path);
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Closing in finally runs whether compress returns or throws, and the value
				// returned is compress's own success flag.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 按宽度等比缩放；宽度或图片尺寸未知时原样返回 */
	public static Drawable scaleDrawable(Drawable drawable, int width) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (width <= 0 || w <= 0 || h <= 0) {
			return drawable;
		}
		// The height keeps the aspect ratio through integer division, with a floor of 1: a 200x100
		// drawable at width 50 gets 50*100/200 = 25.
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * h / w), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
