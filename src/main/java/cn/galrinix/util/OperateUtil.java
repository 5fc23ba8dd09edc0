package cn.galrinix.util;

import android.app.Activity;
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
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
		// 非 Activity 的上下文需要 NEW_TASK
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 发送短信
	 * @param to 收信人号码
	 * @param body 短信内容
	 * @param context 上下文
	 */
	public static void sendSms(String to, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (to == null ? "" : to)));
		intent.putExtra("sms_body", body);
		// 非 Activity 的上下文需要 NEW_TASK
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 发送邮件
	 * @param to 收件地址
	 * @param body 邮件内容
	 * @param context 上下文
	 */
	public static void sendEmail(String to, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// 非 Activity 的上下文需要 NEW_TASK
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
