/*
 * Loads a numbered sequence of asset images into memory and shows them one at a time, so that a
 * horizontal drag steps through the frames. onCreate reads the image name, count and extension
 * from the intent, then initFullView decodes every frame into imgArray. It puts a single
 * ImageView, showing frame 0, into the flipper. Touches reach the GestureDetector, whose onScroll
 * picks a frame relative to currentImgId, the frame where the drag began. The next onDown then
 * adopts the last frame shown as the new base.
 */
package cn.galrinix.ui.product;

import java.io.InputStream;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.util.Constants;

/**
 * view详情页，拖动时依次切换图片，呈现立体旋转效果
 */
public class FullViewActivity extends Activity {

	private ViewFlipper fullViewFlipper;
	private GestureDetector detector;
	// 存放图片
	private Bitmap[] imgArray;
	// 存放图片的资源ID
	private int[] imgIdArray;

	// 图片当前是第几张
	private int currentImgId = 0;

	// 本次拖动跨过的图片张数
	private int distance = 0;

	// 拖过整个屏幕宽度对应的图片张数
	private int scrollCount;

	private String imgName = "";
	/**
	 * Used when the intent has no "imgCount" extra; it sizes imgArray and sets the drag scale.
	 */
	private int imgCount = 36;
	private String extName = "";

	/**
	 * Frame shown during the current drag; it is copied into currentImgId on the next onDown.
	 */
	private int tmpCurrentImgId;

	private int screenWidth;
	/**
	 * Pixels of drag per frame step, set in initFullView.
	 */
	private int averageDistance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
		try {
			// 加载XML资源布局
			setContentView(R.layout.full_view);

			Intent intent = getIntent();
			imgName = intent.getStringExtra("imgName");
			imgCount = intent.getIntExtra("imgCount", 36);
			extName = intent.getStringExtra("extName");
			
			initFullView();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}
	
	/**
	 * 初始化FullView信息
	 */
	private void initFullView() {
		// 初始化ViewFlipper
		FullViewFilpperGestureListner filpperGestureListner = new FullViewFilpperGestureListner();
		detector = new GestureDetector(filpperGestureListner);
		fullViewFlipper = (ViewFlipper) findViewById(R.id.full_view_flipper);

		AssetManager am = FullViewActivity.this.getAssets();

		imgArray = new Bitmap[imgCount];

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// Below 60 million bytes of available memory, frames are decoded with sample size 10
		// instead of 1, giving much smaller bitmaps.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 可用内存不足时缩小图片采样
		if (mi.availMem < 60 * Math.pow(10, 6)) {
			opts.inSampleSize = 10;
		} else {
			opts.inSampleSize = 1;
		}
		for (int i = 0; i < imgArray.length; i++) {
			try {
				// Frames are numbered from 1, so index i loads images/<imgName><i+1><extName>. A
				// failed frame is logged and its slot is left unset while the loop continues.
				InputStream is = am.open("images/" + imgName + (i + 1) + extName);
				imgArray[i] = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} catch (Exception e) {
				FileLog.log("FullViewActivity.initFullView " + e.getMessage());
			}
		}

		// 初始化ImageView;
		ImageView iv = new ImageView(FullViewActivity.this);
		// Only one ImageView exists; scrolling swaps its bitmap rather than flipping between
		// views.
		iv.setImageBitmap(imgArray[currentImgId]);
		fullViewFlipper.addView(iv);
		scrollCount = imgCount;
		// For example, a 720-pixel screen with 36 frames gives 20 pixels per frame, so a
		// full-width drag cycles through every frame once.
		averageDistance = Constants.SCREEN_WIDTH / scrollCount;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private class FullViewFilpperGestureListner implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			// Starts the new drag from the frame the previous drag ended on.
			currentImgId = tmpCurrentImgId;

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 通过获取拖动图片的长度来获取拖动几张图片
			// 当前图片移动到了哪里了,distance为正数为左移，为负数为右移
			// 距离是拖动距离除以每张图片对应的平均拖动距离
			distance = (int) (e1.getX() - e2.getX()) / averageDistance;
			Log.v("yunlai", "distance = " + distance);

			// With a base of 0 and 20 pixels per frame, dragging 60 pixels right gives distance -3
			// and frame 3. Dragging 60 pixels left gives distance 3 and (0-3)%36 = -3.
			tmpCurrentImgId = (currentImgId - distance) % imgCount;

			// Java's % keeps the dividend's sign, so -3 is wrapped to 36-3 = 33.
			if (tmpCurrentImgId < 0) {
				tmpCurrentImgId = imgCount + tmpCurrentImgId;
			}

			((ImageView) fullViewFlipper.getCurrentView()).setImageBitmap(imgArray[tmpCurrentImgId]);

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
