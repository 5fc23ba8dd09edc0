/*
 * Static Bitmap conversions: encode a Bitmap to PNG bytes, render a Drawable onto a new ARGB_8888
 * bitmap at its intrinsic size, and stretch a bitmap to an exact width and height. Each returns a
 * new object and never changes its input.
 */
package cn.galrinix.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理
 */
public class ImageDispose {

	/**
	 * Bitmap 转为 PNG 格式的字节数组
	 * @param bm 图片
	 * @return PNG 数据
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the result is the full image; the bytes go into memory only.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Drawable 转为 Bitmap（按固有宽高绘制）
	 * @param drawable 图片
	 * @return 新的 Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Needs a drawable with positive intrinsic width and height, because createBitmap rejects
		// sizes that are zero or below.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Without setting bounds first, draw would not know what area of the canvas to fill.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 缩放图片到指定宽高
	 * @param bitmap 原图
	 * @param w 目标宽
	 * @param h 目标高
	 * @return 缩放后的图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The float cast keeps the ratio fractional; for example a 200 by 100 source zoomed to 100
		// by 100 gives scaleWidth 0.5 and scaleHeight 1.0, so the aspect ratio is not kept.
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

}
