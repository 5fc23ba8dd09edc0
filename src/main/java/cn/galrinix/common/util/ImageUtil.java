/*
 * Scales a bitmap by one factor on both axes, returning a new bitmap.
 */
package cn.galrinix.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 按比例缩放图片，宽高使用同一比例
	 * @param bitmap 原图
	 * @param scale 缩放比例
	 * @return 缩放后的图片
	 */
	public static Bitmap zoomImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		// For example, a scale of 0.5 turns a 400 by 300 source into 200 by 150; filtering is on
		// for smoother output.
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
