/*
 * Static helpers for local files: one recursively empties a folder while keeping the folder
 * itself, the other writes a byte array to a path, creating any missing parent folders first.
 */
package cn.galrinix.common.util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件读写工具
 */
public class FileIOUtil {

	/**
	 * 删除文件夹下的所有文件（包括子文件夹），文件夹本身保留；文件夹不存在时不做任何事
	 * @param dir 文件夹路径
	 */
	public static void deleteFiles(String dir) {
		File folder = new File(dir);
		File[] files = folder.listFiles();
		// listFiles returns null when the path does not exist or is not a directory, so both cases
		// end here without doing anything.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A subfolder is emptied first because File.delete only removes a directory that is
			// already empty.
			if (file.isDirectory()) {
				deleteFiles(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * 保存图片数据到文件，上级文件夹不存在时创建
	 * @param data 图片数据
	 * @param path 文件路径
	 * @throws Exception 写入失败
	 */
	public static void saveImage(byte[] data, String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			// The finally block closes the stream even when write or flush throws; the exception
			// still reaches the caller.
			fos.close();
		}
	}

}
