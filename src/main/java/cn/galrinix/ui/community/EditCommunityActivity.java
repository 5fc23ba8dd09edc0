/*
 * Lets the user create or edit a community entry with a name, URL, description and picture, then
 * stores it through CommunityServiceimpl. onCreate binds three text fields and three image views
 * and, when the launching intent carries a CommunityBean extra, fills them from it. Tapping the
 * picture opens a chooser whose camera or gallery path returns through onActivityResult under
 * request codes 105, 106 and 107; camera shots go through a crop step first. The chosen bitmap is
 * kept in headImg, tempFile and picPath track the files involved, and save writes headImg to
 * picPath before adding or updating the bean.
 */
package cn.galrinix.ui.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.common.util.FileIOUtil;
import cn.galrinix.common.util.FileLog;
import cn.galrinix.common.util.ImageDispose;
import cn.galrinix.common.util.ImageUtil;
import cn.galrinix.dataaccess.bean.CommunityBean;
import cn.galrinix.service.community.CommunityServiceimpl;
import cn.galrinix.util.Constants;
import cn.galrinix.util.OperateUtil;

import java.io.File;

public class EditCommunityActivity extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
		    setContentView(R.layout.edit_community);
		    // Each text field gets three quarters of the screen width; for a 720-pixel
		    // Constants.SCREEN_WIDTH that is 720*3/4 = 540 pixels, with integer division dropping
		    // any fraction.
		    int w = Constants.SCREEN_WIDTH * 3 / 4;
		    nameEditText = (EditText)findViewById(R.id.edit_community_name_edittext);
		    nameEditText.setText("");
		    urlEditText = (EditText)findViewById(R.id.edit_community_url_edittext);
		    urlEditText.setText("");
		    descEditText = (EditText)findViewById(R.id.edit_community_desc_edittext);
			descEditText.setText("");
			nameEditText.setWidth(w);
			urlEditText.setWidth(w);
			descEditText.setWidth(w);
            saveButton = (ImageView)findViewById(R.id.community_top_save_Button);
            cancelButton = (ImageView)findViewById(R.id.community_top_cancel_Button);
            imageButton = (ImageView)findViewById(R.id.icon_imageview);
            saveButton.setOnClickListener(onClickListener);
            cancelButton.setOnClickListener(onClickListener);
            imageButton.setOnClickListener(onClickListener);
            // A non-null extra puts the activity in edit mode: the fields are filled now, and the
            // save handler later updates instead of adding because communityBean is no longer
            // null.
            communityBean = getIntent().getParcelableExtra("CommunityBean");
            if(communityBean != null){
            	initContent();
            }
		} catch (Exception e) {
			// Any failure while building the layout is only logged, so the activity stays open
			// with whatever views were bound before the exception.
			Log.e("yunlai",e.getMessage());
		}
	}

	/**
	 * Copies the bean into the form and keeps its picture path, so a later save writes a new image
	 * over that same file instead of creating a new name. The image view is refreshed only when
	 * the path is non-empty and the file exists.
	 */
	private void initContent(){
		this.nameEditText.setText(communityBean.getName());
		this.urlEditText.setText(communityBean.getUrl());
		this.descEditText.setText(communityBean.getDesc());
		picPath = communityBean.getPicPath();
		if (picPath != null && !picPath.equals("")) {
			// Setting tempFile here makes setImage decode the stored picture instead of the shared
			// temporary file.
			tempFile = new File(picPath);
			if (tempFile.exists()) {
				setImage();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The three request codes match those started from the dialog and from startPhotoZoom; any
		// other code matches no case and is ignored.
		switch (requestCode) {
		case 105:// 相机拍摄
			if(resultCode == RESULT_OK){
				// The camera wrote its photo to the timestamped name chosen when the dialog
				// started it; that file goes to the crop activity, whose result comes back as 107.
				if (tempHeadNameByTime != null && !tempHeadNameByTime.equals("")) {
					File picture = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP, tempHeadNameByTime);
					startPhotoZoom(Uri.fromFile(picture));
				}
			}
			break;
		case 106:// 手机相册
			if(resultCode == RESULT_OK){
				// The gallery intent asked the picker to crop and write its output to tempFile, so
				// the result is read from that file rather than from the returned intent.
				setImage();
			}
			break;
		case 107:// 裁剪
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				if(bundle != null){
				  try {
					  // The crop intent set return-data, so the cropped bitmap arrives in the
					  // extras under "data", sized as requested by outputX and outputY.
					  Bitmap photo = bundle.getParcelable("data");
					  // The scale is the current drawable's intrinsic width over the photo's
					  // width; a 214-pixel drawable and a 107-pixel photo give 2.0.
					  float scale = ((float)imageButton.getDrawable().getIntrinsicWidth())/photo.getWidth();
					  Bitmap bitmapDes = ImageUtil.zoomImage(photo, scale);
					  headImg = bitmapDes;
					  imageButton.setImageBitmap(bitmapDes);
					  headImg = photo;
					  imageButton.setImageBitmap(photo);
						// After a camera crop the shared temporary file is removed if present; the
						// timestamped camera file itself is not deleted here.
						tempFile = new File(Constants.SDCARD_PATH+ Constants.PATH_TEMP,tempHeadName);
						if (tempFile.exists()) {
							tempFile.delete();
						}
				   } catch (Exception e) {
				 	  FileLog.log("EditCommunityActivity.onActivityResult.PHOTO_CUT  "+e.getMessage());
				   }
				 }
			}
			break;
		}
	}

	/**
	 * Builds a three-item chooser whose item index selects camera (0), gallery (1) or cancel (2).
	 */
	private void showChangeHeadPortraitDialog() {
		final String items[] = { "相机拍摄", "手机相册", "取消" };
		
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("选项")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							// 获取照相机的图片在系统相机的图片
							
							Intent intentc = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The timestamped name is kept in a field because onActivityResult
							// needs it to find the captured photo when code 105 returns.
							tempHeadNameByTime = System.currentTimeMillis()+ ".png";
							intentc.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Constants.SDCARD_PATH+ Constants.PATH_TEMP, tempHeadNameByTime)));
							startActivityForResult(intentc,105);
							break;
						case 1:
							// The gallery path runs only with mounted external storage;
							// OperateUtil.sureTempPath is called before the output file in the
							// temporary directory is built.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								OperateUtil.sureTempPath();
								tempFile = new File(Constants.SDCARD_PATH+ Constants.PATH_TEMP,tempHeadName);
								Intent intentg = new Intent(Intent.ACTION_GET_CONTENT);
								intentg.addCategory(Intent.CATEGORY_OPENABLE);
								intentg.setType("image/*");
								intentg.putExtra("crop", "true");
								// The 107:104 aspect ratio is the same crop shape that
								// startPhotoZoom requests for camera photos.
								intentg.putExtra("aspectX", 107);
								intentg.putExtra("aspectY", 104);
								intentg.putExtra("output", Uri.fromFile(tempFile));
								intentg.putExtra("outputFormat", "JPEG");
								startActivityForResult(Intent.createChooser(intentg, "Select Picture"), 106);
							} else {
								Toast.makeText(EditCommunityActivity.this,"SDcard 不存在", Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							dialog.cancel();
							break;
						}
					}
				}).show();
		// Touching outside the dialog dismisses it without choosing anything.
		alertDialog.setCanceledOnTouchOutside(true);
	}
    
	/**
	 * Decodes tempFile, falling back to the shared temporary name when none is set, scales it to
	 * the image view's current drawable width and shows it, keeping the scaled bitmap in headImg
	 * for save. If decoding yields null, the width lookup throws and the exception is only logged,
	 * leaving headImg unchanged.
	 */
	private void setImage(){
		try {
		   if(tempFile == null){
			   tempFile = new File(Constants.SDCARD_PATH+ Constants.PATH_TEMP,tempHeadName);
		   }
		   Bitmap bitmapTemp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		   float scale = ((float)imageButton.getDrawable().getIntrinsicWidth())/bitmapTemp.getWidth();
		   Bitmap bitmapDes = ImageUtil.zoomImage(bitmapTemp, scale);
			headImg = bitmapDes;
			imageButton.setImageBitmap(bitmapDes);
		} catch (Exception e) {
			Log.e("yunlai",e.getMessage());
		}
	}

	/**
	 * Asks the activity registered for this crop action for a 107 by 104 crop of the given image,
	 * returned inline; if starting it throws, the error goes to FileLog and no result arrives.
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 107);
			intent.putExtra("aspectY", 104);
			intent.putExtra("outputX", 107);
			intent.putExtra("outputY", 104);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 107);
		} catch (Exception e) {
			FileLog.log("EditCommunityActivity.startPhotoZoom "+e.getMessage());
		}
	}
    
	/**
	 * Checks the form in order and shows one toast for the first problem only: a blank name, then
	 * a blank URL. The URL is only checked for being blank, and the description may be empty.
	 */
	private boolean checkInput(){
		boolean result =true;
		if(nameEditText.getText().toString() ==null || nameEditText.getText().toString().trim().equals("")){
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		}else if(urlEditText.getText().toString() ==null || urlEditText.getText().toString().trim().equals("")){
			Toast.makeText(this, "网址格式不正确或者为空", Toast.LENGTH_SHORT).show();
			result = false;
		}
		
		return result;
	}
	
	private ImageView saveButton;
	private ImageView cancelButton;
	private ImageView imageButton;
	
	/**
	 * One listener serves all three image views and dispatches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_top_cancel_Button:
				// Cancel returns RESULT_CANCELED without saving anything.
				EditCommunityActivity.this.setResult(Activity.RESULT_CANCELED);
				EditCommunityActivity.this.finish();
				break;
			case R.id.community_top_save_Button:
				if(checkInput()){
					boolean isAdd = false;
					// A null bean means none came in the intent, so a new one is created and later
					// added rather than updated.
					if(communityBean == null){
						communityBean = new CommunityBean();
						isAdd = true;
					}
					
					try {						
						if (headImg != null) {
							// A new path is made only when none is stored yet: the community
							// directory plus a millisecond timestamp plus ".png". The image is
							// written either way, so a new picture replaces the old one.
							if(picPath == null || picPath.equals("")){
								picPath = Constants.SDCARD_PATH+ Constants.PATH_COMMUNITY + System.currentTimeMillis()+ ".png";
							}
							FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(headImg), picPath);
						}
						communityBean.setName(nameEditText.getText().toString());
						communityBean.setUrl(urlEditText.getText().toString());
						communityBean.setDesc(descEditText.getText().toString());
						// The picture path is stored even when no new image was chosen, so the
						// entry keeps whatever path picPath already held.
						communityBean.setPicPath(picPath);
						
						CommunityServiceimpl communityServiceimpl = new CommunityServiceimpl(EditCommunityActivity.this);
						if(isAdd){
							communityServiceimpl.addMyCommunity(communityBean);
						}else{
							communityServiceimpl.updateMyCommunity(communityBean);
						}
						
						// RESULT_OK is set only after the service call returns; if writing the
						// image or storing the bean throws, the error is logged and the activity
						// stays open with no result set.
						EditCommunityActivity.this.setResult(Activity.RESULT_OK,null);
						
						EditCommunityActivity.this.finish();
					} catch (Exception e) {
						Log.e("yunlai",e.getMessage());
					}
				}
				break;
			case R.id.icon_imageview:
				showChangeHeadPortraitDialog();
				break;
		    }
			
		}
	};    
	
	/**
	 * Fixed name of the shared file in the temporary directory, written by the gallery crop and
	 * deleted after a camera crop.
	 */
	private final String tempHeadName = "communityTemp.png";
	/**
	 * File that setImage decodes; pointed at the stored picture in edit mode, or at the temporary
	 * file before the gallery opens.
	 */
	private File tempFile;
	private String tempHeadNameByTime = "";
	private String picPath = "";
	/**
	 * Bitmap most recently shown in the image view; save writes it to disk only when it is
	 * non-null.
	 */
	private Bitmap headImg = null;
	
	private EditText  nameEditText;//名字
	private EditText  urlEditText;//网址
	private EditText  descEditText;//描述
	
	private CommunityBean communityBean;
	private boolean isAdd;
}
