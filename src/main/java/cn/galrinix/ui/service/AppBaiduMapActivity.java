/*
 * stand-in for the map screen: the Baidu map renderer is not part of the app, so the map view is a
 * plain view that shows the point as "lat,lng" with its address.
 */
package cn.galrinix.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.protocol.util.ProtocolBL;

import java.net.URLEncoder;

/**
 * 地图页面
 * With the extra isShow=true it only shows the extras location and address. Otherwise the user
 * types a city and an address, searches them through the geocoder, and save returns the extras
 * address and location ("lat,lng") with RESULT_OK.
 */
public class AppBaiduMapActivity extends Activity {

	private TextView titleTextView;
	private TextView mapView;
	private EditText cityEditText;
	private EditText searchEditText;
	private Button searchButton;
	private View saveButton;
	private View cancelButton;

	private boolean isShow = false;
	/* 坐标 "lat,lng" */
	private String location;
	/* 地址 */
	private String address;
	/* 已通过搜索定位 */
	private boolean searched = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.app_baidu_map);

			Intent intent = getIntent();
			isShow = intent.getBooleanExtra("isShow", false);
			location = intent.getStringExtra("location");
			address = intent.getStringExtra("address");

			titleTextView = (TextView) findViewById(R.id.map_top_TextView);
			mapView = (TextView) findViewById(R.id.mapview);
			cityEditText = (EditText) findViewById(R.id.city_input);
			searchEditText = (EditText) findViewById(R.id.search_input);
			searchButton = (Button) findViewById(R.id.search_button);
			saveButton = findViewById(R.id.map_top_save_Button);
			cancelButton = findViewById(R.id.map_top_cancel_Button);

			cancelButton.setOnClickListener(onClickListener);
			if (isShow) {
				// 仅显示位置: no inputs, nothing to save.
				titleTextView.setText("查看位置");
				cityEditText.setVisibility(View.GONE);
				searchEditText.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
			} else {
				titleTextView.setText("地图定位");
				searchEditText.setText(address);
				searchButton.setOnClickListener(onClickListener);
				saveButton.setOnClickListener(onClickListener);
			}
			showPoint();
		} catch (Exception e) {
			FileLog.log("AppBaiduMapActivity.onCreate " + e.getMessage());
		}
	}

	/**
	 * 在地图视图上显示当前位置
	 */
	private void showPoint() {
		StringBuilder sb = new StringBuilder();
		if (!location.equals("")) {
			sb.append("坐标：").append(location);
		} else {
			sb.append("尚未定位");
		}
		if (!address.equals("")) {
			sb.append("\n地址：").append(address);
		}
		mapView.setText(sb.toString());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_button:
				search();
				break;
			case R.id.map_top_save_Button:
				// Without a search the typed address is returned with the location given at start.
				if (!searched) {
					address = searchEditText.getText().toString().trim();
				}
				Intent data = new Intent();
				data.putExtra("address", address);
				data.putExtra("location", location);
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.map_top_cancel_Button:
				finish();
				break;
			}
		}
	};

	/**
	 * 地址搜索: asks the geocoder in a background thread. A reply "200,accuracy,lat,lng" sets the
	 * location; any other reply leaves it as it was.
	 */
	private void search() {
		final String city = cityEditText.getText().toString().trim();
		final String addr = searchEditText.getText().toString().trim();
		searchButton.setEnabled(false);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String point = null;
				try {
					String url = String.format(
							"http://ditu.google.cn/maps/geo?output=csv&key=%s&q=%s&hl=zh-CN",
							"YOUR_MAPS_API_KEY", URLEncoder.encode(city + addr, "UTF-8"));
					String[] parts = ProtocolBL.getDataByReqServer(url).trim().split(",");
					if (parts[0].equals("200")) {
						point = parts[2].trim() + "," + parts[3].trim();
					}
				} catch (Exception e) {
					FileLog.log("AppBaiduMapActivity.search " + e.getMessage());
				}
				final String found = point;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchButton.setEnabled(true);
						if (found == null) {
							Toast.makeText(AppBaiduMapActivity.this, "未找到该地址", Toast.LENGTH_SHORT).show();
							return;
						}
						location = found;
						address = city + addr;
						searched = true;
						showPoint();
					}
				});
			}
		});
		thread.start();
	}
}
