/*
 * Shows user comments for one installed app in four adapter-backed tabs, with paging controlled by
 * each list's footer label. onCreate resolves the app from the "pname" extra, creates the four
 * lists and starts a full refresh. parseComments fills those lists, along with the per-tab totals
 * and page counts, from an XML Element. updateFooter labels each footer "更多" when more pages
 * remain, otherwise "评论", and handleFooterClick acts on that label. Tabs are coded 0 own, 1
 * latest, 2 featured and 4 all, but the pager holds them in the order all, featured, latest, own.
 */
package com.belvatro.safe.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.sorftware.SoftWareScroeActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.ActivityLauncher;
import unnamed.AllCommentAdapter;
import unnamed.ButtonClickReceiver;
import unnamed.CommentHandler;
import unnamed.CommentItem;
import unnamed.CommentPageLoader;
import unnamed.CommentRefreshThread;
import unnamed.CommentTabListener;
import unnamed.FeaturedCommentAdapter;
import unnamed.LatestCommentAdapter;
import unnamed.OwnCommentAdapter;
import unnamed.RefreshClickListener;
import unnamed.WaitDialog;

public class AppCommentView extends BaseFragmentActivity implements DialogInterface.OnCancelListener {
	
	private WaitDialog progressDialog;
	private Thread loadThread;
	
	/**
	 * Backing lists for the four tabs. They are created in onCreate only when the app is found, so
	 * they stay null after an early finish.
	 */
	public ArrayList allComments;
	public ArrayList featuredComments;
	public ArrayList ownComments;
	public ArrayList latestComments;
	
	private AllCommentAdapter allAdapter;
	private OwnCommentAdapter ownAdapter;
	private FeaturedCommentAdapter featuredAdapter;
	private LatestCommentAdapter latestAdapter;
	
	/**
	 * Comment totals for three of the tabs, appended to the tab titles. The all tab has no total
	 * field.
	 */
	private int featuredTotal = 0;
	private int ownTotal = 0;
	private int latestTotal = 0;
	
	private MyTitleView titleView;
	
	private TextView statusText;
	
	/**
	 * Tab code of the list being worked on: 0 own, 1 latest, 2 featured, 4 all. It starts on all,
	 * matching page 0 shown by setupAdapters.
	 */
	private int currentTab = 4;
	
	/**
	 * loadCount is compared against loadLimit before each "更多" load. Each tab's page starts at 1,
	 * and its page count stays 0 until a reply supplies one.
	 */
	private int loadCount = 1;
	private int pageSize = 10;
	private int allPage = 1;
	private int allPageCount = 0;
	private int ownPage = 1;
	private int ownPageCount = 0;
	private int featuredPage = 1;
	private int featuredPageCount = 0;
	private int latestPage = 1;
	private int latestPageCount = 0;
	
	private int loadLimit = 0;
	
	public String pname;
	
	private AppInfo appInfo;
	
	 private boolean ready = true;
	 
	private ButtonClickReceiver commentReceiver;
	 
	private Handler handler = new CommentHandler(this);
	
	/**
	 * These static accessors give code outside the class access to private state and methods. Each
	 * setter returns the value it stored.
	 */
	public static void doDismissProgress(AppCommentView view) {
		view.dismissProgress();
	}
	
	public static void doUpdateFooter(AppCommentView view, int tab) {
		view.updateFooter(tab);
	}
	
	public static void doApplyKeyword(AppCommentView view, String s) {
		view.applyKeyword(s);
	}
	
	public static void doSetupAdapters(AppCommentView view, String s, String s1, String s2) {
		view.setupAdapters(s, s1, s2);
	}
	
	public static void doParseComments(AppCommentView view, Element element, int page) {
		view.parseComments(element, page);
	}
	
	public static boolean setReady(AppCommentView view, boolean ready) {
		view.ready = ready;
		return ready;
	}
	
	public static int getFeaturedTotal(AppCommentView view) {
		return view.featuredTotal;
	}
	
	public static int setLoadCount(AppCommentView view, int loadCount) {
		view.loadCount = loadCount;
		return loadCount;
	}
	
	public static void doHandleFooterClick(AppCommentView view, String title) {
		view.handleFooterClick(title);
	}
	
	public static int getLatestTotal(AppCommentView view) {
		return view.latestTotal;
	}
	
	public static int setLoadLimit(AppCommentView view, int loadLimit) {
		view.loadLimit = loadLimit;
		return loadLimit;
	}
	
	public static int getOwnTotal(AppCommentView view) {
		return view.ownTotal;
	}
	
	public static int setCurrentTab(AppCommentView view, int currentTab) {
		view.currentTab = currentTab;
		return currentTab;
	}
	
	public static TextView getStatusText(AppCommentView view) {
		return view.statusText;
	}
	
	public static boolean isReady(AppCommentView view) {
		return view.ready;
	}
	
	public static FeaturedCommentAdapter getFeaturedAdapter(AppCommentView view) {
		return view.featuredAdapter;
	}
	
	public static LatestCommentAdapter getLatestAdapter(AppCommentView view) {
		return view.latestAdapter;
	}
	
	public static OwnCommentAdapter getOwnAdapter(AppCommentView view) {
		return view.ownAdapter;
	}
	
	public static AllCommentAdapter getAllAdapter(AppCommentView view) {
		return view.allAdapter;
	}
	
	public static int getCurrentTab(AppCommentView view) {
		return view.currentTab;
	}
	
	public static int getFeaturedPage(AppCommentView view) {
		return view.featuredPage;
	}
	
	public static int getFeaturedPageCount(AppCommentView view) {
		return view.featuredPageCount;
	}
	
	public static int getLatestPage(AppCommentView view) {
		return view.latestPage;
	}
	
	public static int getLatestPageCount(AppCommentView view) {
		return view.latestPageCount;
	}
	
	public static int getOwnPage(AppCommentView view) {
		return view.ownPage;
	}
	
	public static int getOwnPageCount(AppCommentView view) {
		return view.ownPageCount;
	}
	
	public static int getAllPage(AppCommentView view) {
		return view.allPage;
	}
	
	public static int getAllPageCount(AppCommentView view) {
		return view.allPageCount;
	}
	
	public static int getLoadCount(AppCommentView view) {
		return view.loadCount;
	}
	
	public static int getLoadLimit(AppCommentView view) {
		return view.loadLimit;
	}
	
	public static AppInfo getAppInfo(AppCommentView view) {
		return view.appInfo;
	}
	
	public static int getPageSize(AppCommentView view) {
		return view.pageSize;
	}
	
	public static Handler getHandler(AppCommentView view) {
		return view.handler;
	}
	
	@Override
	public int getLayoutId() {
		return 2130903058;
	}
	
	/**
	 * Does nothing while finishing or when no dialog is showing. Dropping the reference makes
	 * later calls no-ops until another load creates a dialog.
	 */
	private void dismissProgress(){
		if(!isFinishing() && progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Shows a wait dialog and starts a CommentPageLoader for the given tab code. Both fields are
	 * replaced on each call, so they hold only the newest dialog and thread.
	 */
	private void loadComments(int type) {
		progressDialog = new WaitDialog(this);
		progressDialog.setOnCancelListener(this);
		progressDialog.setWaitText(getResources().getString(R.string.cache_scanning));
		progressDialog.show();
		
		loadThread = new CommentPageLoader(this, type);
		loadThread.start();
	}
	
	private void handleFooterClick(String title){
		if(!TextUtils.isEmpty(title)){
			if(title.equals("更多")){
				// load the next page of the current tab
				if(loadCount < loadLimit){

	                    // Example: with loadLimit 3 and loadCount 1, two more taps go through and
	                    // later taps do nothing. A tab code outside 0, 1, 2 and 4 still counts and
	                    // loads, but moves no page.
	                    if(currentTab == 2){
	                        featuredPage++;
	                    }
	                    else if(currentTab == 1){
	                        latestPage++;
	                    }
	                    else if(currentTab == 0){
	                        ownPage++;
	                    }
	                    else if (currentTab == 4){
	                    	allPage++;
	                    }
	                    ++loadCount;
	                    loadComments(currentTab);
				}
			}
			else if(title.equals("刷新")){
				refreshComments();
			}
			else{
		        // Any other label, such as "评论" from updateFooter, opens the scoring screen for
		        // this package. If the app no longer exists, it shows a toast instead.
		        if(!appInfo.isExist())
		        {
		            ActivityLauncher.showToast(getApplicationContext(), 2131429157);
		            return;
		        }
		        else
		        {
		            Intent intent = new Intent();
		            intent.setClass(AppCommentView.this, SoftWareScroeActivity.class);
		            intent.putExtra("pname", pname);
		            startActivity(intent);
		            return;
		        }
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
	
	/**
	 * Rebuilds the pager from scratch. The three strings become titles of the featured, latest and
	 * own adapters, the all adapter gets a fixed title, and the pager returns to page 0, the all
	 * list. The adapters wrap the lists made in onCreate.
	 */
	private void setupAdapters(String s, String s1, String s2)
	{
		pages.clear();

		allAdapter = new AllCommentAdapter(allComments, this);
		allAdapter.setTitle("所有");
		featuredAdapter = new FeaturedCommentAdapter(featuredComments, this);
		featuredAdapter.setTitle(s);
		latestAdapter = new LatestCommentAdapter(latestComments, this);
		latestAdapter.setTitle(s1);
		ownAdapter = new OwnCommentAdapter(ownComments, this);
		ownAdapter.setTitle(s2);
		
		// Pager order differs from the tab codes (page 0 is the all list, coded 4), so a page
		// index and currentTab are not interchangeable.
		pages.add(allAdapter);
		pages.add(featuredAdapter);
		pages.add(latestAdapter);
		pages.add(ownAdapter);
		pagerView.setPages(pages);
		
		setCurrentPage(0);
	}
	
	/**
	 * Each title is a resource prefix with the current total appended; a featured total of 12
	 * appends "12". The list order matches the pages added in setupAdapters.
	 */
	private void updateTabTitles() {
		String featured = getResources().getString(
				2131429025)
				+ featuredTotal;
		String latest = getResources().getString(
				2131429026)
				+ latestTotal;
		String own = getResources().getString(
				2131429027)
				+ ownTotal;
		List<String> titles = new ArrayList<String>();
		titles.add("所有");
		titles.add(featured);
		titles.add(latest);
		titles.add(own);
		pagerView.setTitles(titles);
	}
	
	/**
	 * Sets the footer text of the current tab's adapter. The null checks cover calls made before
	 * setupAdapters has built the adapters, and an unknown tab code changes nothing.
	 */
	private void applyKeyword(String s){
		switch (currentTab) {
		case 0:
			if(ownAdapter != null){
				ownAdapter.setFooterText(s);
			}
			break;
		case 1:
			if(latestAdapter != null){
				latestAdapter.setFooterText(s);
			}
			break;
		case 2:
			if(featuredAdapter != null){
				featuredAdapter.setFooterText(s);
			}
			break;
		case 4:
			if(allAdapter != null){
				allAdapter.setFooterText(s);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * A tab whose page has reached its page count gets "评论"; otherwise it gets "更多". For example,
	 * page 2 of 3 shows "更多", and page 1 with a count still at 0 shows "评论". The adapters are used
	 * unchecked, so setupAdapters must run first.
	 */
	private void updateFooter(int tab) {
		switch (tab) {
		case 2:
			if (featuredPage >= featuredPageCount) {
				featuredAdapter.setFooterText("评论");
			} else {
				featuredAdapter.setFooterText("更多");
			}
			break;
		case 1:
			if (latestPage >= latestPageCount) {
				latestAdapter.setFooterText("评论");
			} else {
				latestAdapter.setFooterText("更多");
			}
			break;
		case 0:
			if (ownPage >= ownPageCount) {
				ownAdapter.setFooterText("评论");
			} else {
				ownAdapter.setFooterText("更多");
			}
			break;
			
		case 4:
			if (allPage >= allPageCount) {
				allAdapter.setFooterText("评论");
			} else {
				allAdapter.setFooterText("更多");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads one server reply. Every h1 element at any depth under element becomes a CommentItem,
	 * filled from the text of its first i1, j1, k1, l1, pd1 and ver1 descendants. The item is
	 * appended to the list chosen by the tab code in page; a code outside 0, 1, 2 and 4 parses but
	 * stores nothing.
	 */
	private void parseComments(Element element, int page)
	{
		int row = 0;
		int column = 0;		
		Element field = null;
		Element reply = null;
		Element review = null;
		Element date = null;
		Element pdate = null;
		Element version = null;
		
		NodeList results = element.getElementsByTagName("h1");
		if(results == null){
			return;
		}
		
		for(row = 0; row < results.getLength(); ++row){
			field = (Element) results.item(row);
			if(field == null){
				continue;
			}
			
			// column never changes from 0, so only the first matching descendant of each h1 is
			// read. A missing tag or empty element leaves that field at its default.
			review = (Element) field.getElementsByTagName("i1").item(column);
			
			reply = (Element) field.getElementsByTagName("j1").item(column);
			
			date = (Element) field.getElementsByTagName("k1").item(column);
			
			pdate = (Element) field.getElementsByTagName("l1").item(column);
			
			version = (Element) field.getElementsByTagName("pd1").item(column);
			
			Element versionpd = (Element) field.getElementsByTagName("ver1").item(column);
			
			CommentItem node = new CommentItem(this);
			
			
			if(review != null){
				Node node2 = review.getFirstChild();
				if(node2 != null){
					node.content = node2.getNodeValue();
				}
			}
			
			if(reply != null){
				Node node2 = reply.getFirstChild();
				if(node2 != null){
					// A non-numeric score throws NumberFormatException out of this method, so
					// later rows, the total and the page count are not read.
					node.score = Integer.parseInt(node2.getNodeValue());
				}
			}
			
			if(date != null){
				Node node2 = date.getFirstChild();
				if(node2 != null){
					node.time = node2.getNodeValue();
				}
			}
			
			if(pdate != null){
				Node node2 = pdate.getFirstChild();
				if(node2 != null){
					node.author = node2.getNodeValue();
				}
			}
			
			if(version != null){
				Node node2 = version.getFirstChild();
				if(node2 != null){
					node.device = node2.getNodeValue();
				}
			}
			if(versionpd != null){
				Node node2 = versionpd.getFirstChild();
				if(node2 != null){
					node.version = node2.getNodeValue();
				}
			}
			if (page==2) {
				featuredComments.add(node);
			}
			else if(page==1) {
				latestComments.add(node);
			} 
			else if(page==0){
				ownComments.add(node);
			}
			else if(page==4){
				allComments.add(node);
			}
		}

		
		// m1 holds the tab's comment total and n1 its page count, each taken from the first match
		// anywhere under element. Page code 4 gets a page count but no total.
		Element totalField = (Element) element.getElementsByTagName("m1").item(0);
		if(totalField != null){
			Node node = totalField.getFirstChild();
			if(node != null){
				int total = Integer.parseInt(node.getNodeValue());
				if (page==2) {
					featuredTotal = total;
				}
				else if (page==1) {
					latestTotal = total;
				}
				else if (page==0) {
					ownTotal = total;
				}
			}
		}
		

		Element pageCountField = (Element) element.getElementsByTagName("n1").item(0);
		if(pageCountField != null){
			Node node = pageCountField.getFirstChild();
			if(node != null){
				int pageCount = Integer.parseInt(node.getNodeValue());
				if (page==2) {
					featuredPageCount = pageCount;
				}
				else if (page==1) {
					latestPageCount = pageCount;
				}
				else if (page==0) {
					ownPageCount = pageCount;
				}
				else if (page==4) {
					allPageCount = pageCount;
				}
			}
		}
		
	}
	
	/**
	 * Uses the same dialog set-up as loadComments, but starts a CommentRefreshThread, which takes
	 * no tab code.
	 */
	private void refreshComments() {
		progressDialog = new WaitDialog(this);
		progressDialog.setOnCancelListener(this);
		progressDialog.setWaitText(getResources().getString(R.string.cache_scanning));
		progressDialog.show();
		
		loadThread = new CommentRefreshThread(this);
		loadThread.start();
	}
	
	private void registerCommentReceiver(){
		// The null check keeps this receiver registered at most once for the button-click action.
		if(commentReceiver == null){
			commentReceiver = new ButtonClickReceiver(this, null);
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("com.belvatro.safe.action.ACTION_BUTTON_CLICK");
			registerReceiver(commentReceiver, intentfilter);
		}
	}
	
	private void unregisterCommentReceiver(){
		// Clearing the field lets a later call register again. The method does nothing when no
		// receiver is registered.
		if(commentReceiver != null){
			unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
	}
	
	LinearLayout container = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views, the page listener and the tab titles are set up before the app lookup, so the
		// titles show zero totals at first.
		statusText= (TextView) findViewById(R.id.statusText);
		container = (LinearLayout) findViewById(R.id.container);
		
        pagerView.setOnPageSelectedListener(new CommentTabListener(this));

		updateTabTitles();

		pname = getIntent().getStringExtra("pname");
        appInfo=AppInfoManager.getAppInfoManager(this).getAppInfo(pname);
        // For an unknown package, shows a message and finishes without creating lists, loading, or
        // registering the receiver.
        if(appInfo== null){
        	ActivityLauncher.showMessage(this, "找不到该软件");
        	finish();
        }
        else{
        	
    		// The lists must exist before refreshComments, because parseComments appends to them.
    		allComments = new ArrayList();
    		featuredComments = new ArrayList();
    		ownComments = new ArrayList();
    		latestComments = new ArrayList();
    		
    		String title = getIntent().getStringExtra("name");
    		if(title==null){
    			// Used when the launching intent carries no "name" extra.
    			title = "查看评论";
    		}
    		titleView = new MyTitleView(this);
    		titleView.setTitleText(title);
    		titleView.addButton(1, 2130838115, new RefreshClickListener(this));
            

        	refreshComments();
        	
        	registerCommentReceiver();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here because dismissProgress skips while finishing. The receiver
		// is unregistered to pair with its registration in onCreate.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		unregisterCommentReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	

}
