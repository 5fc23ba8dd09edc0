/*
 * Shows one picture full screen, with a top bar holding a back button and a bottom bar holding
 * webpage, save and share buttons. onCreate reads the url, picName, picPath and picUrl extras,
 * wires the buttons and builds a TouchView with id 1 inside imgRelativeLayout. It then asks
 * ImageLoaderUtil to load the picture asynchronously; imageCallbackNoCut puts the result into the
 * TouchView. A single click listener serves every control and branches on the view id. Tapping the
 * picture hides or restores both bars.
 */
package cn.galrinix.ui.product;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galrinix.R;
import cn.galrinix.ui.browser.BrowserActivity;
import cn.galrinix.ui.component.TouchView;
import cn.galrinix.ui.share.ShareListActivity;
import cn.galrinix.util.AsyncImageLoader;
import cn.galrinix.util.Constants;
import cn.galrinix.util.ImageLoaderUtil;

public class PrettyPicBigImgActivity extends Activity{
	
	private RelativeLayout parentLayout,topRelativeLayout,imgRelativeLayout;
	
	private ImageView backImageView,webpageImageView,saveImageView,shareImageView;
	
	private TouchView tv = null;
	private LinearLayout bottomLinearLayout;
	
	private String url;
	private String picName;
	private String picPath;
	private String picUrl;
	
	/**
	 * True while both bars are attached to parentLayout; flipped on every picture tap.
	 */
	private boolean showBtn =true;
	
	/**
	 * Shared by the four buttons, the TouchView and imgRelativeLayout; each click is routed by the
	 * clicked view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.top_back_Button://返回
                	finish();
                    break;
                case R.id.webpage_Button://网页
                	// Opens the page address received in the "url" extra.
                	Intent intentWeb=new Intent(PrettyPicBigImgActivity.this,BrowserActivity.class);
    	    		intentWeb.putExtra("url", url);
    	    		PrettyPicBigImgActivity.this.startActivity(intentWeb);
                    break;
                case R.id.save_Button://保存
                	try {
						ContentResolver cr =PrettyPicBigImgActivity.this.getContentResolver();
						// Any exception thrown while reading the bitmap or inserting it is logged
						// by the catch below, and no toast is shown.
						Bitmap bitmap = ((BitmapDrawable)tv.getDrawable()).getBitmap();
						// picName is used as both the title and the description of the gallery
						// entry. insertImage returns null when nothing was saved.
						if (MediaStore.Images.Media.insertImage(cr, bitmap,picName,picName) != null)
							Toast.makeText(PrettyPicBigImgActivity.this, "保存成功", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Log.e("yunlai", e.getMessage());
					} 
                    break;
                case R.id.share_Button://分享
                	try {
                		Intent intentShare = new Intent(PrettyPicBigImgActivity.this, ShareListActivity.class);
    	    			// Shares the picture's URL, passed as the "content" extra.
    	    			intentShare.putExtra("content", picUrl);
    	    			PrettyPicBigImgActivity.this.startActivity(intentShare);
					} catch (Exception e) {
						Log.e("yunlai", e.getMessage());
					} 
                    break;
                // Matches the id 1 given to the TouchView in onCreate.
                case 1://点击图片，显示或隐藏上下按钮栏
                	if(showBtn){
                		// The bars are detached from parentLayout rather than hidden; the else
                		// branch attaches them again after the existing children.
                		parentLayout.removeView(topRelativeLayout);
						parentLayout.removeView(bottomLinearLayout);
                	}else{
	                	parentLayout.addView(topRelativeLayout);
	                	parentLayout.addView(bottomLinearLayout);
                	}
                	showBtn=!showBtn;
                    break;
            }
        }
    };
    
    /**
     * Acts only when both the view and the drawable are non-null. The cast to TouchView holds for
     * the view passed in onCreate, and any failure is logged.
     */
    private AsyncImageLoader.ImageCallback imageCallbackNoCut = new AsyncImageLoader.ImageCallback() {
    	@Override
    	public void imageLoaded(String savePath, Drawable imageDrawable, ImageView iv) {  		
    		if (iv != null && imageDrawable != null) {
    			try{
	    			TouchView tv = (TouchView) iv;
	    			tv.setImageDrawable(imageDrawable);
	    			// Called only after the new drawable is in place.
	    			tv.setMin();
    			}catch (Exception e) {
    				Log.e("yunlai", e.getMessage());
    			}
    		}
    	}
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        try {
            setContentView(R.layout.pretty_pic_big_img);
            
            // Each extra is null when the starting intent omits it.
            Intent intent=getIntent();
			url=intent.getStringExtra("url");
			picName=intent.getStringExtra("picName");
			picPath=intent.getStringExtra("picPath");
			picUrl=intent.getStringExtra("picUrl");
			
            parentLayout = (RelativeLayout)findViewById(R.id.pretty_pic_big_img_Layout);
            topRelativeLayout = (RelativeLayout)findViewById(R.id.app_top_bar);
            imgRelativeLayout = (RelativeLayout)findViewById(R.id.img_layout);
            bottomLinearLayout=(LinearLayout)findViewById(R.id.pretty_pic_big_img_bottom_layout);
            //返回
            backImageView = (ImageView)findViewById(R.id.top_back_Button);
            backImageView.setOnClickListener(onClickListener);
            //网页
            webpageImageView = (ImageView)findViewById(R.id.webpage_Button);
            webpageImageView.setOnClickListener(onClickListener);
            //保存
            saveImageView = (ImageView)findViewById(R.id.save_Button);
            saveImageView.setOnClickListener(onClickListener);
            //分享
            shareImageView = (ImageView)findViewById(R.id.share_Button);
            shareImageView.setOnClickListener(onClickListener);
			
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // The TouchView is sized from the screen dimensions stored in Constants and reports
            // clicks to the shared listener.
            tv = new TouchView(this, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, onClickListener);
            // This id is what lets the shared listener's case 1 recognise picture taps.
            tv.setId(1);
            tv.setOnClickListening(onClickListener);
            tv.setAdjustViewBounds(true);
            imgRelativeLayout.setOnClickListener(onClickListener);
            imgRelativeLayout.addView(tv, lp);
            
            // Runs after the TouchView is attached; the picture arrives later through
            // imageCallbackNoCut using picPath and picUrl.
            ImageLoaderUtil.instance.setImageDrawableNoCut(picPath, picUrl, tv, imageCallbackNoCut);
        } catch (Exception e) {
            // A failure anywhere in setup is only logged, leaving the screen with whatever parts
            // were already built.
            Log.e("yunlai", e.getMessage());
        }
    }
}
