/*
 * Shows details for one package named by the "pname" extra: icon, name, a header coloured by risk,
 * a star rating, and score and comment counts, with tabbed pages for update notes, introduction
 * and comments. onCreate reads the intent extras and picks two or three tabs from "hasnew". It
 * takes AppInfo from the local DAO, from the extras when action is "net", or from the
 * PackageManager, then fills the header. onResume checks the package again and calls setPage.
 * setPage swaps a cached layout into the content frame, creates that page's content object on
 * first visit and moves the tab highlight.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.MyBoldText;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import unnamed.InfoTabAdapter;
import unnamed.CommentContentView;
import unnamed.IntroContentView;
import unnamed.UpdateContentView;
import unnamed.ActivityTracker;
import unnamed.AppInfo;
import unnamed.AppInfoDao;

public class SoftWareInfoActivity extends Activity {

	/**
	 * Keyed by the layout resource id as a string, so each page layout is inflated only once and
	 * then reused.
	 */
	HashMap viewCache = new HashMap();
	
	public PackageManager packageManager;
	public String packageName;
	public AppInfo appInfo;
	AppInfoDao appInfoDao;
	public String iconPath;
	MyTitleView titleView;
	public String  action;
	LayoutInflater inflater;
	private UpdateContentView updateView;
	private IntroContentView introView;
	private CommentContentView commentView;
	
	public InfoTabAdapter tabAdapter;
	/**
	 * Set from the "come_from" extra; setPage only moves the tab highlight when it is true.
	 */
	boolean cameFromList;
	
	String blankText="";
	/**
	 * A value of 1 means three tabs starting on the update page. Any other value gives two tabs
	 * starting on page 1.
	 */
	int hasNewFlag=0;
	
	public LayoutInflater layoutInflater;

	public int currentPage;

	/**
	 * Becomes false when the package is not installed but action is "net", so the screen can still
	 * open.
	 */
	public boolean localAvailable = true;

	private FrameLayout contentContainer;

	private void showContent(int resId) {
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			
		View cacheView = (View) viewCache.get("" + resId);
		
		if (cacheView == null) {

			// The layout is inflated without a parent, and only its soft_info_content_layout child
			// is kept.
			ViewGroup group = (ViewGroup) inflater.inflate(resId, null);
			cacheView = group.findViewById(R.id.soft_info_content_layout);
			// Detaching the child from its inflated parent is required, because a view that still
			// has a parent cannot be added to contentContainer.
			group.removeAllViews();
			viewCache.put("" + resId, cacheView);
		}
		if (contentContainer == null)
			contentContainer = (FrameLayout) findViewById(R.id.content);
		// The previous page is removed first, so the frame only ever holds the current page.
		contentContainer.removeAllViews();
		contentContainer.addView(cacheView);
	}
	
	
	public int getPageIndex() {
		return currentPage;
	}
	
	public void setPage(int targetNum) {
		currentPage = targetNum;
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Page 0 is the update content, 1 the introduction and 2 the comments. Each page's content
		// object is created on the first visit and kept afterwards.
		if (currentPage == 0) {//更新内容
			showContent(R.layout.soft_info_update_content);
			if(   updateView == null)
				  updateView = new UpdateContentView(this);
		} else if (currentPage == 1) {//软件介绍
			
			showContent(R.layout.soft_info_app_content_page);
			
			if( introView == null)
				introView = new IntroContentView(this);
		} else if (currentPage == 2) {//软件评论
			showContent(R.layout.soft_info_incomment_page);
			if( commentView == null)
				commentView = new CommentContentView(this);
		}
		// With three tabs the tab index is the page; otherwise it is the page minus one, so page 1 selects tab 0.
		if(tabAdapter!=null&&cameFromList){
			tabAdapter.setSelected(hasNewFlag==1 ? targetNum : targetNum-1);
		}
	}
	
	/**
	 * With null data, draws five star_no images. Otherwise data needs at least five entries: 0
	 * gives an empty star, 1 a half star and 2 a full star. Any other value repeats the previous
	 * star's image, or star_empty for the first star.
	 */
	public void drawStars(int[] data, LinearLayout layout) {
	
		layout.removeAllViews();
		if (data == null) {
			for (int i = 0; i < 5; i++) {
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.star_no); 
				layout.addView(iv);
			}

		} else {
			int res = R.drawable.star_empty;
			for (int i = 0; i < 5; i++) {
				if (data[i] == 0) {
					res = R.drawable.star_empty;
				} else if (data[i] == 1) {
					res = R.drawable.star_half;
				} else if (data[i] == 2) {
					res = R.drawable.star_full;
				}
				ImageView iv = new ImageView(this);
				iv.setImageResource(res);
				layout.addView(iv);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ActivityTracker.add(this);

		
		setContentView(R.layout.soft_information);
		
		titleView = new MyTitleView(this);
		titleView.setTitle("软件详情");
		
		// The three extras steer the tabs, the highlight and the net fallback.
		cameFromList=getIntent().getBooleanExtra("come_from",false);
		hasNewFlag=getIntent().getIntExtra("hasnew", 0);
		action = getIntent().getStringExtra("action");
		// The empty-string default lets the later action.equals("net") checks run without a null
		// check.
		if (action == null) {
			action = "";
		}
		
		String[] labelLst;
		if(hasNewFlag==1){
			labelLst=new String[] { "更新内容","软件介绍","软件评论" }; 
			currentPage = 0;
		}else{
			labelLst=new String[] { "软件介绍","软件评论" }; 
			currentPage = 1;
		}
		tabAdapter=new InfoTabAdapter(this, labelLst);

		packageManager = getPackageManager();
		
		layoutInflater=LayoutInflater.from(this);

		        packageName = getIntent().getStringExtra("pname");
			// Without a package name the activity finishes, and the return stops the rest of
			// onCreate from running with null.
			if (packageName == null) {
				finish();
				return;
			}

			// getApplicationInfo throws when the package is not installed. Action "net" then
			// carries on with localAvailable false; any other action shows start_error and
			// finishes.
			try {
			    packageManager.getApplicationInfo(packageName, 0);
			} catch (Exception ex) {

			    if(action.equals("net"))
				    localAvailable =  false;
			    else{
				Toast.makeText(this, getResources().getString(R.string.start_error), Toast.LENGTH_LONG).show();
				finish();
				return;
			    }
			}

		
		appInfoDao = new AppInfoDao(this);

		// Only the first matching record is used, and only if it reports itself valid.
		List records = appInfoDao.query("pname",this, packageName);
		if (records.size() > 0
				&& ((AppInfo) records.get(0)).isValid())
			appInfo = (AppInfo) records.get(0);

		// The size is copied from the same record's cached size, so a valid record must carry a
		// non-null cached size.
		if(appInfo != null)

		appInfo.setSize(((AppInfo) records.get(0)).getCachedSize().longValue());
		

		if (appInfo == null) {
			
			// Without a valid local record, "net" builds AppInfo from the intent extras, with
			// numeric extras defaulting to 0. Any other action builds it from the PackageManager.
			if(action.equals("net")){
				appInfo=new AppInfo();
				appInfo.setPackageName(packageName);
				appInfo.setName(getIntent().getStringExtra("name"));
				appInfo.setDescription(getIntent().getStringExtra("desc"));
				appInfo.setScore(getIntent().getFloatExtra("score", 0));
				appInfo.setCommentCount(getIntent().getIntExtra("comment", 0));
				// The score count arrives as a long and is narrowed to int.
				appInfo.setScoreCount((int)getIntent().getLongExtra("scorecount", 0));
				appInfo.setDate(Long.valueOf(getIntent().getLongExtra("date", 0)));
				appInfo.setCompany(getIntent().getStringExtra("company"));
				appInfo.setVersion(getIntent().getStringExtra("version"));
				appInfo.setSize(getIntent().getLongExtra("size", 0));
				appInfo.setDownloadUrl(getIntent().getStringExtra("url"));
				getIntent().getStringExtra("imagepath");
				iconPath=getIntent().getStringExtra("iconpath");
				// With no icon path the icon is left unset, and the header then falls back to
				// R.drawable.no. A path to a missing file uses default_icon.
				if(iconPath!=null){
					File icon=new File(iconPath);
					if(icon.exists()){
						try{
						appInfo.setIcon(Drawable.createFromPath(iconPath));
						}catch(Exception e){e.printStackTrace();}
					}else{
					    appInfo.setIcon(getResources().getDrawable(R.drawable.default_icon));
					}
				}
			}else{
			appInfo = new AppInfo(packageName,
					packageManager, true);
			}
			
		} else if (hasNewFlag == 1) {
			// A local record with an update and a "net" action gets its URL, update description,
			// new version and size from the extras. The size defaults to -1.
			if(action.equals("net")){
				appInfo.setDownloadUrl(getIntent().getStringExtra("url"));
				appInfo.setUpdateDescription(getIntent().getStringExtra("desc"));
				appInfo.setNewVersion(getIntent().getStringExtra("version"));
				appInfo.setSize(getIntent().getLongExtra("size",-1));
			}
		}
		
		// Loading runs only after every source above has filled appInfo.
		appInfo.load(this);

		View softInfoLayout = findViewById(R.id.soft_infomation_content);
		
		ImageView iv = ((ImageView) softInfoLayout
				.findViewById(R.id.icon));
		if(appInfo.getIcon(this)!=null){
			iv.setImageDrawable(appInfo.getIcon(this));
		}else{
			iv.setImageResource(R.drawable.no);
		}
		MyBoldText title = ((MyBoldText) softInfoLayout
				.findViewById(R.id.soft_title));
		
		title.setText(appInfo.getName());

		
		LinearLayout riskLl = (LinearLayout) softInfoLayout
		.findViewById(R.id.title_bg);
		
		// A risk level above 0 gives the dangerous background with white text; 0 or below gives
		// the safe background with green text.
		if(appInfo.getRiskLevel()>0){
			riskLl.setBackgroundResource(R.drawable.dangerous);  
			title.setTextColor(getResources().getColor(R.color.white));
		}else{
			riskLl.setBackgroundResource(R.drawable.safty);  
			title.setTextColor(getResources().getColor(R.color.green));
		}

			LinearLayout rateScore = ((LinearLayout) findViewById(R.id.rate_score));
				
			float score = appInfo.getScore();
	
			if (score > 0) {
				int[] dArray = { 0, 0, 0, 0, 0 };
				// The score is rounded up to an integer and read as half stars. For example, 7.3
				// becomes 8, giving [2,2,2,2,0], and 5 becomes 5, giving [2,2,1,0,0]. Scores must
				// stay at or below 10, because 10.5 rounds to 11 and writes index 5.
				int newScore = (int) (score);
				if (score - newScore > 0) {
						newScore++;
				}
				int loopCount = newScore / 2;
				for (int j = 0; j < loopCount; j++) {
					dArray[j] = 2;
				}
				if (newScore % 2 == 1) {
					dArray[loopCount] = 1;
				}
				drawStars(dArray, rateScore);
			} else {
				drawStars(null, rateScore);
			}
			
			TextView ratNumer = (TextView) findViewById(R.id.rate_number);
			// The test uses the comment count but prints the score count. A negative comment count
			// prints "0" instead.
			if (appInfo.getCommentCount() >= 0) {
				ratNumer.setText(getString(R.string.score_number) + appInfo.getScoreCount());
			}else {
				ratNumer.setText(getString(R.string.score_number) + "0");
			}
			
			TextView commentNumber = (TextView) findViewById(R.id.comment_number);
			commentNumber.setText("评论："+ appInfo.getCommentCount());

	}

	protected void onDestroy() {
		super.onDestroy();
		
		ActivityTracker.remove(this);
		
	}
	
	protected void onResume() {
		super.onResume();
		
		try {
			// The package may have been removed while this screen was paused. Non-net screens then
			// finish, and "net" screens stay open.
			packageManager.getApplicationInfo(packageName, 0);
		} catch (Exception ex) {
		    
		    if(!action.equals("net"))
		    	finish();
		}
		
		// The first page is actually shown here: page 0 or 1, as chosen in onCreate.
		setPage(currentPage);
		
	}
	
}
