/*
 * Shows one installed app's user comments in four tabs (all, good, middle, bad), loading each tab
 * a page at a time. onCreate looks up the app by the "pname" extra. If the app is found, it builds
 * the title, creates the four lists and starts LoadCommentsThread behind a non-cancelable loading
 * dialog. Helper classes in the unnamed package reach the private state through the static
 * accessors, and parseComments appends parsed items to the list for a type code. onTabSelected
 * builds the tabs on its first call and then mirrors the chosen tab's page counters into
 * currentLoaded and currentTotal. The type codes used throughout are 4 for all, 2 for good, 1 for
 * middle and 0 for bad.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.CommentActionListener;
import unnamed.CommentHandler;
import unnamed.CommentItem;
import unnamed.CommentTab;
import unnamed.CommentTabListener;
import unnamed.CommentTitleBackListener;
import unnamed.LoadCommentsThread;
import unnamed.LoadPageThread;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;

public class SoftwareCommentActivity extends BaseFragmentActivity
{
	private final int tabTypeAll = 1;
	/**
	 * Value 2 is the good-tab code that parseComments, onTabSelected and setPagerBackground
	 * compare against; the other codes appear as literals (4 all, 1 middle, 0 bad).
	 */
	private final int tabTypeGood = 2;
	private final int tabTypeMid = 3;

	private MyTitleView titleView = null;
	private TextView emptyView;
	private LoadingDialog progressDialog;
	private LinearLayout container = null;

	/**
	 * Counts read from the "m1" tag and shown after each tab title; these are separate from the
	 * *TotalCount fields, which limit paging.
	 */
	private int goodTotal = 0;
	private int badTotal = 0;
	private int midTotal = 0;

	private CommentTab allTab;
	private CommentTab goodTab;
	private CommentTab midTab;
	private CommentTab badTab;

	public String packageName;
	private AppInfo appInfo;
	/**
	 * Each tab's pages-loaded counter starts at 1 and is compared with its total from "n1": with a
	 * total of 3, two more pages can be requested, and at 3 the tab's load state becomes 0.
	 */
	private int allLoaded = 1;
	private int allTotal = 0;
	private int badLoaded = 1;
	private int badTotalCount = 0;
	private int goodLoaded = 1;
	private int goodTotalCount = 0;
	private int midLoaded = 1;
	private int midTotalCount = 0;
	/**
	 * currentLoaded and currentTotal copy the selected tab's pair, so paging in setPagerBackground
	 * can work without knowing which tab is shown.
	 */
	private int currentLoaded = 1; 
	private final int pageSize = 10;
	private int currentTotal = 0;
	/**
	 * Starts as 4, the all-comments tab code, which updateCurrentTab uses to pick the tab.
	 */
	private int currentTabType = 4;

	public ArrayList allComments;
	public ArrayList goodComments;
	public ArrayList midComments;
	public ArrayList badComments;

	private boolean firstLoad = true;

	/**
	 * Worker threads reach this handler through getHandler.
	 */
	private Handler handler = new CommentHandler(this);

	// Accessors used by the helper classes in the unnamed package.
	public static void closeProgressDialog(SoftwareCommentActivity activity) {
		activity.dismissProgressDialog();
	}

	public static void setCurrentTabLoadState(SoftwareCommentActivity activity, int state) {
		activity.updateCurrentTab(state);
	}

	public static void parseCommentList(SoftwareCommentActivity activity, Element element, int type) {
		activity.parseComments(element, type);
	}

	public static int getAllLoaded(SoftwareCommentActivity activity) {
		return activity.allLoaded;
	}

	public static int setCurrentTabType(SoftwareCommentActivity activity, int type) {
		activity.currentTabType = type;
		return type;
	}

	public static int getAllTotal(SoftwareCommentActivity activity) {
		return activity.allTotal;
	}

	public static int setCurrentLoaded(SoftwareCommentActivity activity, int loaded) {
		activity.currentLoaded = loaded;
		return loaded;
	}

	public static int getGoodLoaded(SoftwareCommentActivity activity) {
		return activity.goodLoaded;
	}

	public static int setCurrentTotal(SoftwareCommentActivity activity, int total) {
		activity.currentTotal = total;
		return total;
	}

	public static int getGoodTotalCount(SoftwareCommentActivity activity) {
		return activity.goodTotalCount;
	}

	public static void refreshTabState(SoftwareCommentActivity activity, int type) {
		activity.updateTabState(type);
	}

	public static int getMidLoaded(SoftwareCommentActivity activity) {
		return activity.midLoaded;
	}

	public static int getMidTotalCount(SoftwareCommentActivity activity) {
		return activity.midTotalCount;
	}

	public static int getBadLoaded(SoftwareCommentActivity activity) {
		return activity.badLoaded;
	}

	public static int getBadTotalCount(SoftwareCommentActivity activity) {
		return activity.badTotalCount;
	}

	public static int getCurrentTabType(SoftwareCommentActivity activity) {
		return activity.currentTabType;
	}

	public static AppInfo getAppInfo(SoftwareCommentActivity activity) {
		return activity.appInfo;
	}

	public static int getCurrentLoaded(SoftwareCommentActivity activity) {
		return activity.currentLoaded;
	}

	public static int getPageSize(SoftwareCommentActivity activity) {
		return activity.pageSize;
	}

	public static Handler getHandler(SoftwareCommentActivity activity) {
		return activity.handler;
	}

	/**
	 * Uses a fixed title when the intent has no "name" extra. The tab captions get the good,
	 * middle and bad counts appended, and these are still 0 here because nothing has been parsed
	 * yet.
	 */
	private void initTitle() {
		titleView = (MyTitleView) findViewById(R.id.common_title);
		titleView.setBackClickListener(new CommentTitleBackListener(this));
		String name = getIntent().getStringExtra("name");
		if (name == null) 
			name = "查看评论";
		titleView.setTitle(name);
		titleView.addDefaultActionIcon(1, R.drawable.all_title_share,
				new CommentActionListener(this));
		String all = "所有";
		String good = getResources().getString(R.string.sc_title_good) + goodTotal;
		String mid = getResources().getString(R.string.sc_title_ordinary) + midTotal;
		String bad = getResources().getString(R.string.sc_title_bad) + badTotal;
		List tabs = new ArrayList();
		tabs.add(all);
		tabs.add(good);
		tabs.add(mid);
		tabs.add(bad);
		tabHelper.setTitles(tabs);
	}

	/**
	 * The list is cleared first so a repeated call doesn't stack tabs. The adding order fixes the
	 * positions: all 0, good 1, middle 2, bad 3. Each CommentTab receives its type code and the
	 * shared list it displays.
	 */
	private void setupTabs(String goodTab, String midTab, String badTab) {
		fragmentList.clear();
		this.allTab = new CommentTab(this.allComments, this, 4);
		this.allTab.setTitle("所有");
		this.goodTab = new CommentTab(this.goodComments, this, 2);
		this.goodTab.setTitle(goodTab);
		this.midTab = new CommentTab(this.midComments, this, 1);
		this.midTab.setTitle(midTab);
		this.badTab = new CommentTab(this.badComments, this, 0);
		this.badTab.setTitle(badTab);

		fragmentList.add(this.allTab);
		fragmentList.add(this.goodTab);
		fragmentList.add(this.midTab);
		fragmentList.add(this.badTab);
		tabHelper.setFragments(fragmentList);
		setCurrentTab(0);
	}

	/**
	 * Does nothing while finishing or when the dialog isn't showing. Nulling the reference after a
	 * dismiss turns a second call into a no-op.
	 */
	private void dismissProgressDialog()
	{
		if ((!isFinishing()) && (this.progressDialog != null) && (this.progressDialog.isShowing()))
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	/**
	 * The dialog can't be cancelled by the user. In the code shown, the only way it goes away is
	 * dismissProgressDialog, reached through closeProgressDialog.
	 */
	private void loadComments()
	{
		this.progressDialog = new LoadingDialog(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getResources().getString(
				R.string.progressdialog_content));
		this.progressDialog.show();

		new LoadCommentsThread(this).start();
	}

	/**
	 * Acts on a code. Codes 0 and default open AppScroeActivity for the package when the app still
	 * exists, with 0 going through startActivitySafely; 1 fetches the next page of the current
	 * tab; 2 reloads all comments.
	 */
	public void setPagerBackground(int backgroundNum)
	{
		switch (backgroundNum)
		{
		default:
			if (this.appInfo.isExist()) {
				Intent intent = new Intent();
				intent.setClass(this, AppScroeActivity.class);
				intent.putExtra("pname", this.packageName);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						R.string.softwarecomment_app_not_exist);
			}
			break;
		case 0:

			if (this.appInfo.isExist()) {
				Intent intent = new Intent();
				intent.setClass(this, AppScroeActivity.class);
				intent.putExtra("pname", this.packageName);
				ToastUtil.startActivitySafely(this, intent);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						R.string.softwarecomment_app_not_exist);
			}
			break;
		case 1:

			// Example: on the good tab with goodLoaded 1 and total 3, goodLoaded and currentLoaded
			// both become 2, and LoadPageThread starts with type 2. Once loaded reaches the total,
			// nothing happens.
			if (this.currentLoaded < this.currentTotal) {
				if (this.currentTabType == this.tabTypeGood) {
					this.goodLoaded += 1;
				} else if (this.currentTabType == 1) {
					this.midLoaded += 1;
				} else if (this.currentTabType == 0) {
					this.badLoaded += 1;
				}else if (this.currentTabType == 4) {
	                 	this.allLoaded +=1;
	            } 
				this.currentLoaded += 1;
				loadPageFromNetwork(this.currentTabType);
			}
			break;
		case 2:

			loadComments();
			break;
		}

	}

	/**
	 * Sets load state 0 when every page of that tab is loaded and 1 when more remain. The tab
	 * fields aren't null-checked here, so setupTabs must already have run.
	 */
	private void updateTabState(int type)
	{
		switch (type)
		{
		case 4:
			if (this.allLoaded >= this.allTotal)
				this.allTab.setLoadState(0);
			else {
				this.allTab.setLoadState(1);
			}
			break;
		case 2:
			if (this.goodLoaded >= this.goodTotalCount) 
				this.goodTab.setLoadState(0);
			else 
				this.goodTab.setLoadState(1);
			break;
		case 1:

			if (this.midLoaded >= this.midTotalCount)
				this.midTab.setLoadState(0);
			else 
				this.midTab.setLoadState(1);
			break;
		case 0:

			if (this.badLoaded >= this.badTotalCount)
				this.badTab.setLoadState(0);
			else 
				this.badTab.setLoadState(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns each "h1" element into a CommentItem. A missing or empty child tag leaves its field at
	 * the default. A score that isn't numeric makes Integer.parseInt throw, which stops parsing of
	 * that element and of all the ones after it. Items with a type outside 0, 1, 2 and 4 are
	 * dropped.
	 */
	private void parseComments(Element eList, int type) {
		NodeList nodeList = eList.getElementsByTagName("h1");
		if (nodeList != null)
		{
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Element h = (Element) nodeList.item(i);
				if (h != null)
				{
					Element cs = (Element) h.getElementsByTagName("i1")
							.item(0);
					Element scoreNode = (Element) h.getElementsByTagName(
							"j1").item(0);
					Element eName = (Element) h.getElementsByTagName("k1")
							.item(0);
					Element eTime = (Element) h.getElementsByTagName("l1")
							.item(0);
					Element eDevice = (Element) h.getElementsByTagName(
							"pd1").item(0);
					Element eVer = (Element) h.getElementsByTagName("ver1")
							.item(0);
					CommentItem item = new CommentItem();
					if ((cs != null) && (cs.getFirstChild() != null))
						item.content = cs.getFirstChild().getNodeValue();
					if ((scoreNode != null)
							&& (scoreNode.getFirstChild() != null)) {
						item.score = Integer.parseInt(scoreNode.getFirstChild().getNodeValue());
					}
					if ((eName != null) && (eName.getFirstChild() != null))
						item.userName = eName.getFirstChild()
								.getNodeValue();
					if ((eTime != null) && (eTime.getFirstChild() != null))
						item.date = eTime.getFirstChild().getNodeValue();
					if ((eDevice != null)
							&& (eDevice.getFirstChild() != null))
						item.device = eDevice.getFirstChild()
								.getNodeValue();
					if ((eVer != null) && (eVer.getFirstChild() != null))
						item.version = eVer.getFirstChild().getNodeValue();
					if (type == this.tabTypeGood)
						this.goodComments.add(item);
					else if (type == 1) {
						this.midComments.add(item);
					} else if (type == 0) {
						this.badComments.add(item);
					} else if (type == 4) {
						this.allComments.add(item);
					}
				}
			}

			// "m1" fills only the good, middle and bad title counts; the all tab has no count in
			// its title.
			Element countE = (Element) eList.getElementsByTagName("m1").item(0);
			if ((countE != null) && (countE.getFirstChild() != null)) {
				int count = Integer.parseInt(countE.getFirstChild().getNodeValue());
				if (type == this.tabTypeGood)
					this.goodTotal = count;
				else if (type == 1) {
					this.midTotal = count;
				} else if (type == 0) {
					this.badTotal = count;
				}
			}
			// "n1" sets the paging limit for each of the four tabs, including all.
			Element totalE = (Element) eList.getElementsByTagName("n1").item(0);
			if ((totalE != null) && (totalE.getFirstChild() != null)) {
				int total = Integer.parseInt(totalE.getFirstChild().getNodeValue());
				if (type == this.tabTypeGood)
					this.goodTotalCount = total;
				else if (type == 1) {
					this.midTotalCount = total;
				} else if (type == 0) {
					this.badTotalCount = total;
				} else if (type == 4) {
					this.allTotal = total;
				}
			}
		}
	}

	/**
	 * Shows the same kind of blocking dialog as loadComments and replaces the stored reference
	 * before starting the page thread.
	 */
	private void loadPageFromNetwork(int type)
	{
		this.progressDialog = new LoadingDialog(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getResources().getString(
				R.string.progressdialog_content));
		this.progressDialog.show();

		new LoadPageThread(this, type).start();
	}

	/**
	 * position is compared against the tab type codes. On the first call the tabs are built from
	 * the counts parsed so far and all four load states are set; on later calls the matching tab
	 * just gets its list pushed back in.
	 */
	public void onTabSelected(int position) {
		String good = getResources().getString(R.string.sc_title_good) + this.goodTotal;
		String mid = getResources().getString(R.string.sc_title_ordinary) + this.midTotal;
		String bad = getResources().getString(R.string.sc_title_bad) + this.badTotal;

		this.emptyView.setVisibility(View.GONE);
		this.viewPager.setVisibility(View.VISIBLE);
		if (this.firstLoad) {
			this.firstLoad = false;

			setupTabs(good, mid, bad);

			updateTabState(2);
			updateTabState(1);

			updateTabState(0);
			updateTabState(4);
		} else if (position == this.tabTypeGood) {
			this.goodTab.updateData(this.goodComments);
		} else if (position == 1) {
			this.midTab.updateData(this.midComments);
		} else if (position == 0) {
			this.badTab.updateData(this.badComments);
		} else if (position == 4) {
			this.allTab.updateData(this.allComments);
		}

		// Example: with goodLoaded 2 and goodTotalCount 2, currentLoaded equals currentTotal, so
		// the current tab gets load state 0.
		if (position == this.tabTypeGood) {
			this.currentLoaded = this.goodLoaded;
			this.currentTotal = this.goodTotalCount;
		} else if (position == 1) {
			this.currentLoaded = this.midLoaded;
			this.currentTotal = this.midTotalCount;
		} else if (position == 0) {
			this.currentLoaded = this.badLoaded;
			this.currentTotal = this.badTotalCount;
		} else if (position == 4) {
			this.currentLoaded = this.allLoaded;
			this.currentTotal = this.allTotal;
		}
		if (this.currentLoaded >= this.currentTotal) 
			updateCurrentTab(0);
		else 
			updateCurrentTab(1);
	}

	/**
	 * Chooses the tab by currentTabType, not by the argument. Tabs that don't exist yet are
	 * skipped, so this is harmless before setupTabs.
	 */
	private void updateCurrentTab(int type)
	{
		switch (this.currentTabType) {
		case 4:
			if (this.allTab != null)
				this.allTab.setLoadState(type);
			break;
		case 2:
			if (this.goodTab != null)
				this.goodTab.setLoadState(type);
			break;
		case 1:
			if (this.midTab != null)
				this.midTab.setLoadState(type);
			break;
		case 0:
			if (this.badTab != null)
				this.badTab.setLoadState(type);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.app_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.packageName = getIntent().getStringExtra("pname");
		this.appInfo = AppInfoManager.getAppInfoManager(this)
				.getAppInfo(this.packageName);
		// When the app isn't found, the activity finishes right away and the lists, views and
		// handler targets are never set up.
		if (this.appInfo == null)
		{
			ToastUtil.showMessage(this, "下载安装后可查看更多评论");
			finish();
		}
		else
		{
			this.initTitle();

			this.emptyView = ((TextView) findViewById(R.id.commentEmpty));
			this.container = ((LinearLayout) findViewById(R.id.maincon));

			this.tabHelper.setOnTabSelectedListener(new CommentTabListener(this));

			// The lists must exist before loading starts and before the first onTabSelected,
			// because parseComments adds to them and setupTabs hands them to the tabs.
			this.allComments = new ArrayList();
			this.goodComments = new ArrayList();
			this.badComments = new ArrayList();
			this.midComments = new ArrayList();
			this.loadComments();
		}
	}
}
