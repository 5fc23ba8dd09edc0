/*
 * Plays a product video full-screen in landscape with a MediaController. The Intent's "video"
 * extra is the path to play and "assets" names the asset it comes from. When
 * Constants.VIDEO_LIST.getIsLocal() returns 0, handleVideoFile first copies that asset to the
 * video path. The path is then parsed as a URI and playback starts. A centered LoadingUI is added
 * during setup and removed just before start, all within onCreate.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.galrinix.R;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoActivity extends Activity {
	private VideoView videoView;
	private RelativeLayout videoLayout;
	private LoadingUI videoLoadingUI;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无Title
		try {
			// The title feature must be requested before setContentView, which happens further
			// down.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// This landscape request replaces the portrait one just above, so the screen ends up
			// landscape.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.product_video);
			videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
			// 播放过程中的loading
			videoLoadingUI = new LoadingUI(this, "正在加载数据中,请稍等");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoLayout.addView(videoLoadingUI, lp);
			// 取得播放视频的地址
			Intent intent = getIntent();
			String video = intent.getStringExtra("video");
			String assets = intent.getStringExtra("assets");
			// The copy runs synchronously here, so it has finished or failed before the player is
			// pointed at the path.
			if (Constants.VIDEO_LIST.getIsLocal() == 0) {
				// 从asset文件夹中拿出文件，复制到存储卡中
				handleVideoFile(assets, video);
			}
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVideoURI(Uri.parse(video));
			MediaController mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			videoLayout.removeView(videoLoadingUI);
			videoView.start();
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}

	}

	/* 处理视频文件 */
	private void handleVideoFile(String assetsPath, String filePath) {
		// Copies only when no file exists at filePath; an existing file is reused as is. The
		// parent directory is taken as everything before the last "/" and created if missing. Data
		// is copied in 1 KB chunks until read returns -1.
		try {
			File tmpFile = new File(filePath);
			if (!tmpFile.exists()) {
				// A path with no "/" makes lastIndexOf return -1 and substring throw, which is not
				// an IOException and so reaches onCreate's catch.
				String pathTmp = filePath.substring(0, filePath.lastIndexOf("/"));
				File fd = new File(pathTmp);
				if (!fd.exists()) {
					fd.mkdirs();
				}
				InputStream in = getAssets().open(assetsPath);
				OutputStream out = new FileOutputStream(tmpFile);
				byte buf[] = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// FileNotFoundException is caught first, so only other IO failures reach this branch.
			// Deleting the partial file matters because the exists check would otherwise skip the
			// copy on the next run.
			e.printStackTrace();
			// 复制中断时删除不完整的文件, 下次重新复制
			new File(filePath).delete();
		}
	}

}
