/*
 * Static helpers that hand dialling, SMS and e-mail to whichever app handles the built intent, and
 * create the temporary folder under Constants.SDCARD_PATH on demand. Each intent method puts its
 * scheme prefix in front of the raw argument without encoding or checking it, then starts the
 * intent from the given context.
 */
package cn.galrinix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 常用操作：拨号、短信、邮件等
 */
public class OperateUtil {

	/**
	 * 确保临时目录存在
	 */
	public static void sureTempPath() {
		File file = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 打开拨号界面
	 * @param number 电话号码
	 * @param context 上下文
	 */
	public static void ringUp(String number, Context context) {
		// ACTION_DIAL only opens the dialler with the number filled in; it does not place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * 发送短信
	 * @param to 收信人号码
	 * @param body 短信内容
	 * @param context 上下文
	 */
	public static void sendSms(String to, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/**
	 * 发送邮件
	 * @param to 收件地址
	 * @param body 邮件内容
	 * @param context 上下文
	 */
	public static void sendEmail(String to, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(intent);
	}

}
