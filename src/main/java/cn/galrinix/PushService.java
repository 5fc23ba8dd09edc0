/*
 * Polls a server for push messages on a background thread. Each non-empty message goes one of two
 * ways: if the app's main or start screen is at the base of the top task, it is sent as a
 * permission-protected broadcast to AppMainActivity; otherwise it becomes a status-bar
 * notification that opens StartActivity. onCreate first loads shop info into Constants. onStart
 * creates the single MessageThread, and onDestroy clears isRunning and interrupts that thread. The
 * static isAppRunning flag is shared by onStart, isPre and the loop, and isPre overwrites it
 * before each delivery decision.
 */
package cn.galrinix;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.galrinix.common.util.FileLog;
import cn.galrinix.dataaccess.bean.ShopInfoBean;
import cn.galrinix.dataaccess.bean.respond.RspBodyPushBean;
import cn.galrinix.service.push.PushServiceimpl;
import cn.galrinix.service.start.ShopInfoServiceimpl;
import cn.galrinix.ui.AppMainActivity;
import cn.galrinix.util.Constants;

public  class PushService extends Service{
	/** 推送消息广播的权限(签名级)，AppMainActivity只接收持有它的发送者的广播 */
	public static final String MESSAGE_PERMISSION = "cn.galrinix.permission.PUSH_MESSAGE";
	/**
	 * Static, so it is shared across service instances; onStart seeds it from the start intent and
	 * isPre overwrites it before each delivery.
	 */
	public static boolean isAppRunning =true;
		
	private MessageThread messageThread = null;
	/**
	 * Loop flag for MessageThread; cleared in onDestroy and reset to true whenever onStart creates
	 * a new thread.
	 */
	private boolean isRunning = true;
	/**
	 * Fixed ID, so each new notification replaces the previous one instead of stacking.
	 */
	private int messageNotificationID = 1;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	/**
	 * Poll interval in milliseconds: 30*10*1000 = 300000, i.e. five minutes between polls.
	 */
	private int time=30*10*1000;
	int CMD_STOP_SERVICE = 0;
	int CMD_RESET_SERVICE = 1;
	int CMD_SET_SHOW_WAY = 2;


	/**
	 * 绑定信息
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Runs before any onStart, so Constants.SHOP_ID and SITE_ID are set before the polling
		// thread first queries the server.
		initShopInfo();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	private void initShopInfo() {
		ShopInfoServiceimpl shopInfoSvr = new ShopInfoServiceimpl(this);
		ShopInfoBean shopInfoResult = shopInfoSvr.getShopInfo();
		Constants.SHOP_ID = shopInfoResult.getShopId();
		Constants.SITE_ID = shopInfoResult.getSiteId();		

	}
	@Override
	public void onDestroy() {
		// 停止轮询线程: 结束循环并打断其休眠
		isRunning = false;
		if (messageThread != null) {
			// Interrupting wakes the thread from Thread.sleep; the caught InterruptedException
			// lets the loop recheck isRunning and exit.
			messageThread.interrupt();
		}
	    super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			isAppRunning = bundle.getBoolean("isAppRunning");
		}
		// Only one thread is created per service instance; later starts only update isAppRunning.
		if (messageThread == null) {
			messageThread = new MessageThread();
			isRunning = true;
			messageThread.start();
		}		
	}
	/**
	 * 获取服务器的内容
	 */
	

	// 读取服务器发送过来的推送信息
	private RspBodyPushBean getServerMessage() {
		// Any exception from the fetch is logged and null is returned, which the loop treats as no
		// message.
		RspBodyPushBean bodyBean = null;
		try{		
			PushServiceimpl pushSvr = new PushServiceimpl(this);
			pushSvr.updateData();
			bodyBean = pushSvr.getRspBodyPushBean();
		}catch(Exception ex){
			FileLog.log("getServerMessage "+ex.getMessage());
		}
		
		return bodyBean;
	}

	// 发送消息
	public void sendMsgData(RspBodyPushBean bodyBean) {
		Intent intent = new Intent();
		Bundle mbundle=new Bundle();
		mbundle.putString("url", bodyBean.getUrl());
		// handle 1 tags the broadcast as a push message for the receiver.
		mbundle.putInt("handle", 1);
		intent.setAction(AppMainActivity.class.getName());
		intent.putExtras(mbundle);
		sendMyBroadcast(intent);
		
	}

	private void sendMyBroadcast(Intent intent) {
		// Only receivers holding MESSAGE_PERMISSION receive this broadcast.
		this.sendBroadcast(intent, MESSAGE_PERMISSION);
	}

	// 判断是否在前台显示
	private void isPre() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Looks only at the top task's base activity; on any exception the flag keeps its
			// previous value.
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			isAppRunning = info.baseActivity.getClassName().equals(
					AppMainActivity.class.getName())
					|| info.baseActivity.getClassName().equals(
							StartActivity.class.getName());
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	private class MessageThread extends Thread {		
		@Override
		public void run() {
			while (isRunning) {
				try {
					RspBodyPushBean bodyBean = getServerMessage();
					// Null, empty and literal "null" content are all skipped, so such a response
					// just waits for the next poll.
					if (bodyBean != null 
							&& bodyBean.getContent() !=null
							&& !bodyBean.getContent().equals("")
							&& !bodyBean.getContent().equals("null")) {
						isPre();
						if (!isAppRunning) {
							Intent messageIntent = new Intent(PushService.this, StartActivity.class);
							messageIntent.putExtra("comeFrom", true);
							messageIntent.putExtra("url", bodyBean.getUrl());
							messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent,
							// replacing its extras with the newest url.
							PendingIntent messagePendingIntent = PendingIntent.getActivity(PushService.this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							messageNotification = new Notification();
							messageNotification.icon = R.drawable.icon;
							messageNotification.tickerText = "新消息";
							messageNotification.defaults = Notification.DEFAULT_SOUND;
							messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
							messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							messageNotification.contentIntent = messagePendingIntent;
							messageNotification.setLatestEventInfo(PushService.this, "新消息", bodyBean.getContent(), messagePendingIntent);
							messageNotificatioManager.notify(messageNotificationID, messageNotification);
						} else {
							sendMsgData(bodyBean);
						}
					}					
					// Sleep follows every poll, message or not, so the first poll happens
					// immediately after the thread starts.
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
					FileLog.log("PushService + "+ e.getMessage());
				}
			}
		}
		
	}
}
