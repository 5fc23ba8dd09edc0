/*
 * Removes every whitespace character from a string with a regular expression.
 */
package cn.galrinix.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 去掉空白、制表符、回车和换行
	 * @param str 原字符串
	 * @return 处理后的字符串
	 */
	public static String replaceBlank(String str) {
		// The \s* alternative already matches runs of any whitespace, tab and line breaks
		// included. A null input throws when the matcher is built.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

}
