package cn.galrinix.util;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

/**
 * 字体工具
 */
public class FontUtil {

	/**
	 * 获取字体高度
	 * @param fontSize 字体大小（像素）
	 * @return 该大小的文字高度，向上取整
	 */
	public static int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

}
