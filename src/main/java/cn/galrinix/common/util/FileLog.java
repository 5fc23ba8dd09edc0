/*
 * Writes a line to logcat under a fixed tag and appends the same line to log.txt under
 * Constants.SDCARD_PATH, swallowing every error.
 */
package cn.galrinix.common.util;

import android.util.Log;

import cn.galrinix.util.Constants;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志：写到 logcat，并追加到存储卡上的 log.txt
 */
public class FileLog {

	/**
	 * 记录一行日志，出错时忽略，不会抛出异常
	 * @param msg 日志内容
	 */
	public static void log(String msg) {
		FileWriter writer = null;
		try {
			Log.i("yunlai", msg);
			// SDCARD_PATH is joined to the file name with no separator added, so it must already
			// end with one.
			File file = new File(Constants.SDCARD_PATH + "log.txt");
			file.getParentFile().mkdirs();
			// The second argument opens the file in append mode, so earlier lines are kept.
			writer = new FileWriter(file, true);
			writer.write(msg + "\n");
		} catch (Exception e) {
			// 日志失败不影响调用方
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
