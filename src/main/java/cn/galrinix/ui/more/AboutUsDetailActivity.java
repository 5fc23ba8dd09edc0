/*
 * Shows the detail screen for one "about us" entry and builds a contact block for each branch.
 * onCreate reads the AboutBodyBean parcel from the launching intent, shows its logo and content,
 * and fetches the branch list from MoreServiceimpl in initContent. It then inflates one row per
 * branch in initBranchView, so initContent must run first because it fills branchList. Each row
 * only fills the sections whose branch field is non-empty. Phone numbers are clickable through the
 * shared onClickListener, which opens the dialer with the number stored in the view's tag.
 */
package cn.galrinix.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrinix.R;
import cn.galrinix.dataaccess.bean.AboutBodyBean;
import cn.galrinix.dataaccess.bean.Branch;
import cn.galrinix.service.more.MoreServiceimpl;
import cn.galrinix.ui.component.LoadingUI;
import cn.galrinix.util.AsyncImageLoader;
import cn.galrinix.util.ImageLoaderUtil;

import java.util.List;

public class AboutUsDetailActivity extends Activity{

	/**
	 * Parcel put on the intent by MoreIndexActivity under the key "AboutBodyBean"; every later
	 * step of onCreate reads from it.
	 */
	private AboutBodyBean aboutBodyBean;
	private AsyncImageLoader asyncImageLoader;
	private ImageView backButton;
	private ImageView logoImageView;
	private TextView contentTextView;
	private LinearLayout branchLinearLayout;
	private List<Branch> branchList;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private RelativeLayout relativeLayout;
	/**
	 * Sets the drawable only when both the target view and the loaded drawable are non-null, so a
	 * failed load leaves the view showing whatever it already had.
	 */
	private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback(){
		public void imageLoaded(String savePath, Drawable imageDrawable, ImageView iv) {
			if(iv != null){
				if(imageDrawable != null){
					iv.setImageDrawable(imageDrawable);
				}
			}
		}
	};
	
	/**
	 * Shared by the back button and every phone-number TextView; any view other than the back
	 * button is expected to carry its number as a String tag.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.about_us_detail_top_back_Button:
					AboutUsDetailActivity.this.finish();
					break;
				default:
					// The tag is set from Branch.getTel() or getMobile() in getView, so the number
					// may be null when the mobile field is empty.
					String number = (String)v.getTag();
					ringUp(number);
					break;
			}
		}};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try{
			setContentView(R.layout.about_us_detail);
			// If the extra is absent this yields null, initContent then throws, and the catch
			// below only logs it, leaving the screen partly built.
			aboutBodyBean = getIntent().getParcelableExtra("AboutBodyBean");
			asyncImageLoader = new AsyncImageLoader();
			backButton = (ImageView)findViewById(R.id.about_us_detail_top_back_Button);
			backButton.setOnClickListener(onClickListener);
			logoImageView = (ImageView)findViewById(R.id.about_us_detail_logo_imageview);
			contentTextView = (TextView)findViewById(R.id.about_us_detail_content_textview);
			branchLinearLayout = (LinearLayout)findViewById(R.id.about_us_detail_branch_linearlayout);
			relativeLayout = (RelativeLayout)findViewById(R.id.about_us_detail_relativeLayout);
			loadingUI = new LoadingUI(this,"正在加载数据中,请稍等");
			pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The loading indicator is added before, and removed after, the synchronous content
			// and branch setup; if either step throws, removeView is skipped and the indicator
			// stays on screen.
			relativeLayout.addView(loadingUI,pbLP);
			initContent();
			initBranchView();
			relativeLayout.removeView(loadingUI);
		}catch(Exception e){
			Log.e("yunlai", e.getMessage());
		} 
	}
	
	/**
	 * Hands both the logo path and the logo URL to ImageLoaderUtil, which fills logoImageView. It
	 * also loads branchList, which initBranchView depends on.
	 */
	private void initContent(){
		ImageLoaderUtil.instance.setImageDrawable(aboutBodyBean.getLogoPath(), aboutBodyBean.getLogoUrl(),
				logoImageView);
		contentTextView.setText(aboutBodyBean.getContent());
		MoreServiceimpl moreServiceimpl = new MoreServiceimpl(this);
		branchList = moreServiceimpl.getBranchList();
	}

	/**
	 * Appends rows in list order; an empty branch list adds nothing below the content text.
	 */
	private void initBranchView(){
		for(int i = 0;i < branchList.size();i++){
			branchLinearLayout.addView(getView(i));
		}
	}
	
	/**
	 * Builds one branch row. Each optional section (company, contact, phone, fax, address) is
	 * populated only when its field is non-null and not "". Any exception is logged, and the row
	 * is returned as far as it got, or null if inflation itself failed.
	 */
	private View getView(int position){
		LayoutInflater inflater = getLayoutInflater();
		View rowView = null;
		try{
			Branch branch = branchList.get(position);
			rowView = inflater.inflate(R.layout.about_us_detial_branch_list_item, null);
			
			if(branch.getCompanyName()!=null && !branch.getCompanyName().equals("")){
				LinearLayout companyNameLayout = (LinearLayout)rowView.findViewById(R.id.about_us_detail_branch_company);
				TextView companyNameTextView = new TextView(this);
				companyNameTextView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				companyNameTextView.setText(branch.getCompanyName());
				companyNameLayout.addView(companyNameTextView);
			}
			
			if(branch.getName()!=null && !branch.getName().equals("")){
				LinearLayout contacterLayout = (LinearLayout)rowView.findViewById(R.id.about_us_detail_branch_contacter);
				TextView contacterLableView = new TextView(this);
				contacterLableView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				contacterLableView.setText(getResources().getString(R.string.concacter));
				TextView contacterTextView = new TextView(this);
				contacterTextView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				contacterTextView.setText(branch.getName());
				contacterLayout.addView(contacterLableView);
				contacterLayout.addView(contacterTextView);
			}
			
			// The phone section is shown only when the tel field is set; the mobile number is
			// added under it without its own empty check.
			if(branch.getTel()!=null && !branch.getTel().equals("")){
				RelativeLayout contactNumberLayout = (RelativeLayout)rowView.findViewById(R.id.about_us_detail_branch_contact_number);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView contactNumberLableTextView = new TextView(this);
				contactNumberLableTextView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				contactNumberLableTextView.setText(getResources().getString(R.string.contact_number));
				// Ids 1 and 2 need only be unique inside contactNumberLayout, because they exist
				// solely so the RIGHT_OF, ALIGN_BOTTOM, BELOW and ALIGN_LEFT rules below can refer
				// to these views.
				contactNumberLableTextView.setId(1);
				TextView contactNumberTextTextView1 = new TextView(this);
				contactNumberTextTextView1.setId(2);
				contactNumberTextTextView1.setTextColor(Color.BLUE);
				contactNumberTextTextView1.setText(branch.getTel());
				// The tag carries the raw number to onClickListener's default branch, which passes
				// it to ringUp.
				contactNumberTextTextView1.setTag(branch.getTel());
				contactNumberTextTextView1.setOnClickListener(onClickListener);
				lp2.addRule(RelativeLayout.RIGHT_OF,1);
				lp2.addRule(RelativeLayout.ALIGN_BOTTOM,1);
				TextView contactNumberTextTextView2 = new TextView(this);
				contactNumberTextTextView2.setText(branch.getMobile());
				contactNumberTextTextView2.setTag(branch.getMobile());
				contactNumberTextTextView2.setTextColor(Color.BLUE);
				contactNumberTextTextView2.setOnClickListener(onClickListener);
				// Places the mobile number under the tel number and left-aligned with it, so both
				// numbers appear as a column to the right of the label.
				lp3.addRule(RelativeLayout.BELOW,2);
				lp3.addRule(RelativeLayout.ALIGN_LEFT,2);
				
				contactNumberLayout.addView(contactNumberLableTextView,lp1);
				contactNumberLayout.addView(contactNumberTextTextView1,lp2);
				contactNumberLayout.addView(contactNumberTextTextView2,lp3);
				}
				
			if(branch.getFax()!=null && !branch.getFax().equals("")){
				LinearLayout faxLayout = (LinearLayout)rowView.findViewById(R.id.about_us_detail_branch_fax_number);
				TextView faxLableView = new TextView(this);
				faxLableView.setText(getResources().getString(R.string.fax_number));
				faxLableView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				TextView faxNumberTextView = new TextView(this);
				faxNumberTextView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				faxNumberTextView.setText(branch.getFax());
				faxLayout.addView(faxLableView);
				faxLayout.addView(faxNumberTextView);
			}
			
			if(branch.getAddress()!=null && !branch.getAddress().equals("")){
				LinearLayout companyAddressLayout = (LinearLayout)rowView.findViewById(R.id.about_us_detail_branch_company_address);
				TextView companyAddressTextView = new TextView(this);
				companyAddressTextView.setText(branch.getAddress());
				companyAddressTextView.setTextColor(getResources().getColor(R.color.about_us_detail_content));
				
				companyAddressLayout.addView(companyAddressTextView);
			}
			
			
			// A separator image is appended to every row, whichever sections were filled.
			LinearLayout lineLayout = (LinearLayout)rowView.findViewById(R.id.about_us_detail_branch_line);
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.about_us_detail_branch_line);
			lineLayout.addView(image);
		
		}catch(Exception e){
			Log.e("yunlai", e.getMessage());
		}
		return rowView;
	}
	
	
	/**
	 * ACTION_DIAL only opens the dialer with the number prefilled and does not place the call; for
	 * example, "12345" becomes the URI "tel:12345".
	 */
	private void ringUp(String number){
		Uri uri = Uri.parse("tel:" + number);    
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}
}
