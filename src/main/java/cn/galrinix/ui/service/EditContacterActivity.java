/*
 * Edits or creates a service-center contact. The screen fills its fields from a MyServiceBean
 * passed in the intent, or starts blank when none is passed; on save it writes the fields back and
 * calls ServiceServiceimpl to add or update. The head picture comes from the camera (request 105,
 * then crop 107) or from a gallery pick cropped into a fixed temp file (106). Either path sets
 * headImg, which save writes as PNG bytes to picPath. The map button (104) returns an address and
 * a location string, which is kept in location.
 */
package cn.galrinix.ui.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.common.util.FileIOUtil;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.common.util.ImageDispose;
import cn.galrinix.common.util.ImageUtil;
import cn.galrinix.dataaccess.bean.MyServiceBean;
import cn.galrinix.service.service.ServiceServiceimpl;
import cn.galrinix.util.Constants;
import cn.galrinix.util.OperateUtil;

import java.io.File;

/**
 * 服务中心编辑
 * 
 */
public class EditContacterActivity extends Activity {
	private EditText nameEditText, emaileEditText, areaCodeEditText, telEditText, addressEditText;
	private ImageView saveButton, cancelButton, imageButton;
	private Button goMapButton;
	/**
	 * Path the head picture is saved to; it is filled from the bean when editing, or made up on
	 * the first save that has a picture.
	 */
	private String picPath = "";
	private String location = "";
	/**
	 * Temp image file that setImage reads; cancel deletes it when set, and setImage falls back to
	 * the fixed temp name when it is null.
	 */
	private File tempFile;
	/**
	 * Bitmap written on save; while it stays null, save leaves the picture file untouched.
	 */
	private Bitmap headImg;
	private final String tempHeadName = "serviceTemp";
	/**
	 * Camera output file name, a millisecond timestamp plus .png, so request 105 can find the
	 * photo it asked for.
	 */
	private String tempHeadNameByTime = "";
	private MyServiceBean myServiceBean;// 非null：编辑，null：添加

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 屏幕竖向
		setContentView(R.layout.edit_contacter);

		goMapButton = (Button) findViewById(R.id.edit_go_map_button);
		goMapButton.setOnClickListener(onClickListener);

		// Every text field is sized to the intrinsic width of the map button's background
		// drawable.
		int w = goMapButton.getBackground().getIntrinsicWidth();

		nameEditText = (EditText) findViewById(R.id.edit_contacter_name_edittext);
		emaileEditText = (EditText) findViewById(R.id.edit_contacter_email_edittext);
		areaCodeEditText = (EditText) findViewById(R.id.edit_contacter_area_code_edittext);
		telEditText = (EditText) findViewById(R.id.edit_contacter_tel_edittext);
		addressEditText = (EditText) findViewById(R.id.edit_contacter_address_edittext);

		nameEditText.setWidth(w);
		emaileEditText.setWidth(w);
		areaCodeEditText.setWidth(w);
		telEditText.setWidth(w);
		addressEditText.setWidth(w);

		saveButton = (ImageView) findViewById(R.id.contacter_top_save_Button);
		saveButton.setOnClickListener(onClickListener);

		cancelButton = (ImageView) findViewById(R.id.contacter_top_cancel_Button);
		cancelButton.setOnClickListener(onClickListener);

		imageButton = (ImageView) findViewById(R.id.head_portrait_imageview);
		imageButton.setOnClickListener(onClickListener);

		// A null extra means add mode; the save handler checks this field again to choose between
		// add and update.
		myServiceBean = this.getIntent().getParcelableExtra("MyServiceBean");

		if (myServiceBean != null) {
			initContent();
		}

	}

	/**
	 * Copies the bean into the views and fields; it runs only in edit mode.
	 */
	private void initContent() {
		nameEditText.setText(myServiceBean.getCsName());
		emaileEditText.setText(myServiceBean.getCsMail());
		areaCodeEditText.setText(myServiceBean.getCsAreaCode());
		telEditText.setText(myServiceBean.getCsPhone());
		addressEditText.setText(myServiceBean.getCsAddress());
		picPath = myServiceBean.getCsPic();
		// An empty path or a missing file leaves the default image. picPath is still kept, so
		// saving does not clear it. tempFile is cleared again, so cancel does not delete the saved
		// picture.
		if (picPath != null && !picPath.equals("")) {
			tempFile = new File(picPath);
			if (tempFile.exists()) {
				setImage();
			}
			tempFile = null;
		}
		// Kept so the map opens at the stored coordinate, and so save writes it back unchanged if
		// the map is not used.
		location = myServiceBean.getCsCoordinate();
	}

	/**
	 * Handles only the request codes this activity starts itself; each case acts only when
	 * resultCode is RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 104:// 百度地图
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("address");
				location = data.getStringExtra("location");
				// 地址已填写时不覆盖
				if (addressEditText.getText().toString() != null && !addressEditText.getText().toString().equals("")) {
				} else
					addressEditText.setText(address);
			}
			break;

		case 105:
			if (resultCode == RESULT_OK) {
				// The timestamped name was set when the camera was launched, so the same file is
				// handed on to the cropper.
				if (tempHeadNameByTime != null && !tempHeadNameByTime.equals("")) {
					File picture = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP, tempHeadNameByTime);
					startPhotoZoom(Uri.fromFile(picture));
				}
			}
			break;
		case 106:
			if (resultCode == RESULT_OK) {
				// The gallery cropper wrote its output into tempFile, which setImage reads back.
				setImage();
			}
			break;
		case 107:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					try {
						// The crop started by startPhotoZoom asked for return-data, so the cropped
						// bitmap arrives in the data extra instead of a file.
						Bitmap photo = extras.getParcelable("data");
						float scaleW = (float) imageButton.getDrawable().getIntrinsicWidth() / photo.getWidth();
						Bitmap bitmapDes = ImageUtil.zoomImage(photo, scaleW);
						headImg = bitmapDes;
						imageButton.setImageBitmap(headImg);
						headImg = photo;
						imageButton.setImageBitmap(headImg);
					} catch (Exception e) {
						FileLog.log("EditContactActivity.onActivityResult.PHOTO_CUT  " + e.getMessage());
					}
				}
			}
			break;
		}
	}

	/**
	 * 点击头像时的dialog
	 */
	private void showChangeHeadPortraitDialog() {
		// The item index picks the action: 0 camera, 1 gallery, 2 cancel.
		String[] items = new String[] { "相机拍摄", "手机相册", "取消" };
		new AlertDialog.Builder(this).setTitle("选项").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					tempHeadNameByTime = System.currentTimeMillis() + ".png";
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.SDCARD_PATH + Constants.PATH_TEMP, tempHeadNameByTime)));
					startActivityForResult(intent, 105);
					break;
				case 1:
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						OperateUtil.sureTempPath();
						// Fixed name, so each gallery pick overwrites the same temp file that
						// setImage falls back to.
						tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP, tempHeadName);
						Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
						intent1.addCategory(Intent.CATEGORY_OPENABLE);
						intent1.setType("image/*");
						intent1.putExtra("crop", "true");
						// The 107:104 ratio matches the crop that startPhotoZoom requests for
						// camera photos.
						intent1.putExtra("aspectX", 107);
						intent1.putExtra("aspectY", 104);
						intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						intent1.putExtra("outputFormat", "JPEG");
						startActivityForResult(Intent.createChooser(intent1, "Select Picture"), 106);
					} else
						Toast.makeText(EditContacterActivity.this, "SDcard 不存在", Toast.LENGTH_SHORT).show();

					break;
				case 2:
					dialog.cancel();
					break;
				default:
					break;

				}
			}
		}).show().setCanceledOnTouchOutside(true);

	}

	/**
	 * Loads tempFile, or the fixed temp file when it is null, scales it with ImageUtil.zoomImage
	 * to the current image's intrinsic width and shows it as headImg. Any failure, such as a file
	 * that does not decode to a bitmap, is logged and leaves the shown image unchanged.
	 */
	private void setImage() { // 将图片显示在头像处
		try {
			if (tempFile == null)
				tempFile = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP, tempHeadName);
			Drawable drawable = Drawable.createFromPath(tempFile.getAbsolutePath());
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
			Bitmap bitmapTemp = bitmapDrawable.getBitmap();// 取得bitmap
			// Scale is target width over source width; for example 107 / 428 = 0.25 shrinks a
			// 428-pixel-wide picture to 107 pixels.
			float scaleW = (float) imageButton.getDrawable().getIntrinsicWidth() / bitmapTemp.getWidth();
			Bitmap bitmapDes = ImageUtil.zoomImage(bitmapTemp, scaleW);
			headImg = bitmapDes;
			imageButton.setImageBitmap(headImg);
		} catch (Exception e) {
			Log.e("yunlai", e.getMessage());
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.edit_go_map_button:// 跳到百度地图
				Intent mapIntent = new Intent(EditContacterActivity.this, AppBaiduMapActivity.class);
				// Current location and address are sent so the map can start from them.
				mapIntent.putExtra("location", location);
				mapIntent.putExtra("address", addressEditText.getText().toString().trim());
				startActivityForResult(mapIntent, 104);
				break;
			case R.id.contacter_top_save_Button:
				if (checkInput()) {
					boolean add = false;
					if (myServiceBean == null) {
						add = true;
						myServiceBean = new MyServiceBean();
					}
					try {
						// A new timestamped path is made only when there is a picture and no
						// stored path, so editing writes over the existing picture file.
						if (headImg != null && (picPath == null || picPath.equals(""))) {
							picPath = Constants.SDCARD_PATH + Constants.PATH_SERVICE + System.currentTimeMillis() + ".png";
						}
						if (headImg != null)
							FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(headImg), picPath);

						myServiceBean.setCsName(nameEditText.getText().toString());
						myServiceBean.setCsMail(emaileEditText.getText().toString());
						myServiceBean.setCsAreaCode(areaCodeEditText.getText().toString());
						myServiceBean.setCsPhone(telEditText.getText().toString());
						myServiceBean.setCsAddress(addressEditText.getText().toString());
						myServiceBean.setCsCoordinate(location);
						myServiceBean.setCsPic(picPath);

						ServiceServiceimpl serviceImpl = new ServiceServiceimpl(EditContacterActivity.this);
						// The add flag, not the bean, decides the call, because the bean was just
						// created when adding.
						if (add) {
							serviceImpl.addMyService(myServiceBean);
						} else {
							serviceImpl.updateMyService(myServiceBean);
						}
						// RESULT_OK tells the caller a record was stored; a failed save stays on
						// this screen.
						setResult(RESULT_OK, null);
						EditContacterActivity.this.finish();
					} catch (Exception e) {
						// 新增失败时仍按新增重试
						if (add) {
							myServiceBean = null;
						}
						Log.e("yunlai", e.getMessage());
					}
				}
				break;
			case R.id.contacter_top_cancel_Button:
				// initContent clears tempFile, so here it can only point at the shared temp file;
				// cancel then removes an unsaved gallery image.
				if (tempFile != null) {
					tempFile.delete();
				}
				setResult(RESULT_CANCELED);
				EditContacterActivity.this.finish();
				break;
			case R.id.head_portrait_imageview:
				showChangeHeadPortraitDialog();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only the name is required: a blank or whitespace-only name shows a toast and blocks the
	 * save.
	 */
	private boolean checkInput() {
		boolean flag = true;

		if (nameEditText.getText().toString() == null || nameEditText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/*
	 * 相片剪裁
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop action for a 107 by 104 output returned inline, which is handled
		// under request 107.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 107);
		intent.putExtra("aspectY", 104);
		intent.putExtra("outputX", 107);
		intent.putExtra("outputY", 104);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 107);
	}
}
