/*
 * Saves a Bitmap as a PNG file and crops a Bitmap into a circle. toRoundBitmap takes a square from
 * the source, fills an opaque circle on a new transparent bitmap, and then draws the square over
 * it with SRC_IN so that only the pixels inside the circle remain.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	private static final String TAG = "ImageUtils";

	public static void saveBitmap(final String path, Bitmap bitmap) {
		File f = new File(path);
		FileOutputStream out = null;
		try {
			// createNewFile returns false when the file already exists; FileOutputStream then
			// truncates that file, so an existing file is overwritten.
			Logger.d(TAG, "saveBitmap, f.createNewFile():" + f.createNewFile());
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only logged, so a caller cannot tell a saved file from one that was not
			// written.
			Logger.e(TAG, "saveBitmap e = " + e.getMessage());
		} finally {
			FileUtils.closeStream(out);
		}
	}

	/**
	 * 转换图片成圆形
	 * 
	 * @param bitmap
	 *            传入Bitmap对象
	 * @return 圆形Bitmap
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// For a tall 100x200 source, this branch keeps the top 100x100 square, src (0,0,100,100),
		// with radius 50.
		if (width <= height) {
			roundPx = width / 2.0F;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2.0F;
			// For a wide 200x100 source, clip is 50, so src is (50,0,150,100), the centred square,
			// drawn into a 100x100 output.
			float clip = (width - height) / 2.0F;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the destination is opaque, which is why the circle
		// colour has full alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

}
