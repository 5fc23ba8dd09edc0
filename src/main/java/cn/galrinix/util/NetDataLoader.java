package cn.galrinix.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.galrinix.service.BaseService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetDataLoader {
	private static final String TAG = "NetAccessUtil";

	public static ThreadPoolExecutor executor;

	/* 任务队列 */
	private BlockingQueue queue = new LinkedBlockingQueue();

	public NetDataLoader() {
		// Each new loader replaces the shared executor; the previous one finishes its tasks and
		// then ends its threads. With an unbounded queue only the 2 core threads run, and extra
		// tasks wait.
		if (executor != null) {
			executor.shutdown();
		}
		executor = new ThreadPoolExecutor(2, 50, 180, TimeUnit.SECONDS, queue);
	}

	public void loadData(final BaseService baseSevice, final DataCallback dataCallback) {

		// Created on the calling thread, which needs a Looper. dataLoaded runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataCallback.dataLoaded((BaseService) msg.obj);
			}
		};

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					baseSevice.updateData();
				} catch (Exception e) {
					// On failure dataLoaded is still called, and the caller shows the local data.
					Log.e("yunlai", e.toString());
				}
				Message msg = handler.obtainMessage(0, baseSevice);
				handler.sendMessage(msg);
			}
		});
	}

	public interface DataCallback {
		public void dataLoaded(BaseService baseService);
	}
}
