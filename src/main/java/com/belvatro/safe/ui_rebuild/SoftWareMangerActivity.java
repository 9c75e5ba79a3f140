/*
 * Hosts three tabbed panels (installed software, essential apps and download management) inside
 * one shared content frame, and swaps the visible panel with switchTab. onCreate only builds the
 * title bar and tab adapter and reads the starting tab from the "which" extra. The first panel
 * appears when onResume calls switchTab. switchTab inflates the tab's layout once through
 * showTabView's cache, adjusts the title bar, and either creates the tab's panel on the first
 * visit or refreshes it later. The sort panel of tab 0 is shared with the popup menu and the
 * back-key handling, and onDestroy releases whichever panels were created.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

import com.belvatro.safe.R;

import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.ActivityTracker;
import unnamed.BackupConfig;
import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;
import unnamed.DownloadPanel;
import unnamed.ManagerHandler;
import unnamed.PopupItemOneListener;
import unnamed.PopupItemThreeListener;
import unnamed.PopupItemTwoListener;
import unnamed.PopupTimeListener;
import unnamed.SortPanel;
import unnamed.TabAdapter;
import unnamed.TitleAddListener;
import unnamed.TitleBackListener;
import unnamed.TitleMenuListener;
import unnamed.ToolPanel;

public class SoftWareMangerActivity extends Activity {
	
	//当前专为页序号    0：已安装软件   1：装机必备   2：下载管理
	private int tabIndex = 1;
	
	public TabAdapter listAdapter;
	LayoutInflater inflater;
	/**
	 * Maps a layout resource id, written as a decimal string key, to the content view already
	 * inflated from it, so each tab's view keeps its state when the user switches away and back.
	 */
	HashMap viewCache = new HashMap(); 
	private FrameLayout contentLayout;
	public PackageManager packageManager;
	
	//排序面板
	private SortPanel sortPanel;
	//装机必备面板
	private ToolPanel toolPanel;
	FrameLayout contentContainer;
	//下载管理面板
	DownloadPanel downloadPanel;
	
	public Handler handler = new ManagerHandler(this);
	
	public AlertDialogWrapper dialog = null;
	
	/**
	 * 切换列表时显示的视图
	 * @param resId
	 */
	private void showTabView(int resId)
	{
		// The inflater is fetched on the first tab switch and reused afterwards.
		if(inflater == null){
    		inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );    
    	}    
		View view = (View) viewCache.get("" + resId);
		if (view == null) {
			// Only the child with id tabContent is kept. removeAllViews detaches it from the
			// throwaway root, because a view that still has a parent cannot be added to
			// contentLayout.
			ViewGroup layout = (ViewGroup) inflater.inflate(resId,null);
			view = layout.findViewById(R.id.tabContent);
			layout.removeAllViews();
			viewCache.put("" + resId, view);
		}
		if (contentLayout == null) {
			contentLayout = (FrameLayout) findViewById(R.id.fl_inner);
		}
		// Clearing first leaves exactly one tab view in the frame, and it also detaches the
		// previously shown cached view so that view can be added again later.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
	
	
	public int getTabIndex(){
		return tabIndex;
	}
	
	/**
	 * Applies one visibility to the title header, the subtitle and the content container together;
	 * for example, View.GONE hides all three.
	 */
	public void setBarVisibility(int visibility){
		titleView.setHeaderVisibility(visibility);
		contentContainer.setVisibility(visibility);
		titleView.setSubtitleVisibility(visibility);
	}
	
	public PopupWindow popupWindow;
	public void showPopupMenu(View view)
	{
		// Every branch below replaces these starting offsets, except yoff in the widest case,
		// which keeps 55.
		int xoff = 35;
		int yoff = 55;
		//获取屏幕信息(分辨率和像素密度)
    	DisplayMetrics mDisplayMetrics = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		 LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		 ViewGroup popupWindow_view = (ViewGroup)layoutInflater.inflate(R.layout.layout_popwindow, null,true);
		 // Offsets step down with screen width in pixels. For example, 480 px falls in the second
		 // branch, giving xoff 75 and yoff 48, so the popup opens 75 px left of and 48 px below
		 // the anchor's top-left corner.
		 if(mDisplayMetrics.widthPixels>485)
		 {
			 xoff=105;
		 }
		 else if(mDisplayMetrics.widthPixels>330)
		 {
			 xoff=75;
			 yoff=48;
		 }
		 else if(mDisplayMetrics.widthPixels>250)
		 {
			 xoff=55;
			 yoff=35;
		 }
		 else
		 {
			 xoff=35;
			 yoff=25;
		 }
		 int location[] = new int[2];  
	        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标  
	        int x=location[0];
	        int y=location[1];
		 // The popup is focusable (last argument true), so it takes key input while shown; each
		 // call creates a new window and replaces the field's reference.
		 popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);  
		 // An empty bitmap drawable gives the popup a background; with a background set, touches
		 // outside a focusable popup dismiss it.
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		 popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,x-xoff,yoff+y);
		 popupWindow.update();
		 // Listeners are bound after showing, on views from the same inflated popup layout.
		 bindPopupItems(popupWindow_view);
	}
	
	/**
	 * 绑定弹出窗体事件
	 * @param popupWindow_view
	 */
	public void bindPopupItems(ViewGroup popupWindow_view)
	{
		LinearLayout optionOne = (LinearLayout)popupWindow_view.findViewById(R.id.pop_item_all);
		optionOne.setOnClickListener(new PopupItemOneListener(this)); 
		LinearLayout optionTwo = (LinearLayout)popupWindow_view.findViewById(R.id.pop_item_svn);
		optionTwo.setOnClickListener(new PopupItemTwoListener(this)); 
		LinearLayout optionThree = (LinearLayout)popupWindow_view.findViewById(R.id.pop_item_manage);
		optionThree.setOnClickListener(new PopupItemThreeListener(this)); 
		LinearLayout optionSize = (LinearLayout)popupWindow_view.findViewById(R.id.pop_item_size);
		TextView txtSort=(TextView)optionSize.findViewById(R.id.txt_sort);
		// Reads sortPanel, so tab 0 must have been shown before the menu opens. When sortBySize is
		// set, the size option's text changes to "time".
		if(sortPanel.sortBySize)
		{
			txtSort.setText("  时间  ");
		}
		optionSize.setOnClickListener(new PopupTimeListener(this));
	}
	
	public void switchTab(int index)
	{
		// tabIndex is stored before the branches, so an index other than 0, 1 or 2 changes
		// tabIndex and the adapter selection but shows no new view.
		tabIndex = index;
		if(tabIndex == 0)
		{
			//已安装软件
			showTabView(R.layout.tab_software_installed);
			titleView.setHeaderVisibility(View.VISIBLE);
			titleView.setSubtitleVisibility(View.VISIBLE);
			// Tab 0 shows button 1 and the "more" image on button 2, and tab 2 hides button 1. Tab
			// 1 leaves button 1 as the previous tab set it.
			titleView.setButtonVisibility(1, View.VISIBLE);
			titleView.setButtonImage(2,R.drawable.btn_title_more);
			// Panels are created on the first visit and only refreshed afterwards. The
			// default-sort subtitle is set only at creation, so later visits do not reset it.
			if(sortPanel == null)
			{
				sortPanel = new SortPanel(this);
				titleView.setSubtitle("排序方式:默认");
			}
			else
			{
				sortPanel.refresh();
			}
		}
		else if(tabIndex == 1)
		{
			//装机必备
			showTabView(R.layout.tab_basic_equipment_panel);
			titleView.setHeaderVisibility(View.GONE);
			titleView.setSubtitleVisibility(View.GONE);
			titleView.setButtonImage(2,R.drawable.btn_title_setting);
			if(toolPanel == null)
			{
				toolPanel = new ToolPanel(this);
			}
			else
			{
				toolPanel.refresh();
			}
		}
		else if(tabIndex == 2)
		{
			//下载管理
			showTabView(R.layout.tab_download_panel);
			titleView.setHeaderVisibility(View.GONE);
			titleView.setButtonImage(2,R.drawable.btn_title_download_refresh);
			titleView.setSubtitleVisibility(View.VISIBLE);
			titleView.setButtonVisibility(1, View.GONE);
			
			if (downloadPanel == null){
				downloadPanel = new DownloadPanel(this);
			}else{
				downloadPanel.refresh();
			}
		}
		// The tab strip is told the new index only when the adapter exists.
		if(listAdapter!=null)
		{
			listAdapter.selectTab(index);
		}
	}
	
	public MyTitleView titleView;
	@Override
    protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.activity_common);
		
		titleView=new MyTitleView(this);
		// The title view itself is hidden here, and nothing in this class shows it again;
		// switchTab only toggles its header, subtitle and buttons.
		titleView.setVisibility(View.GONE);
		titleView.setTitle("软件点评");
		titleView.setBackListener(new TitleBackListener(this));
		titleView.setButton(2, R.drawable.btn_title_download_refresh, new TitleMenuListener(this));
		titleView.setButton(1, R.drawable.btn_title_add, new TitleAddListener(this));
		
        // Falls back to tab 0 when the extra is missing; the tab is shown in onResume, not here.
        tabIndex = getIntent().getIntExtra("which",0);
        // Label order must match the tab indices 0 to 2 used by switchTab.
        String tabs[] = new String[]{"已装软件","装机必备","下载管理"};
        contentContainer = (FrameLayout)findViewById(2131230958);
        listAdapter = new TabAdapter(this, tabs);
    	
    	packageManager = getPackageManager();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		// Only id 5 builds a dialog, the backup-finished notice showing BackupConfig.backupPath,
		// which is also kept in the dialog field. Any other id returns null, which the platform
		// treats as no dialog for that id.
		switch(id){
		case 5:
			//备份完成
			dialog = new AlertDialogBuilder(this)
			.setTitle("软件备份")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("软件备份成功！\r\n备份文件路径为："+BackupConfig.backupPath)
			.setPositiveButton("确定", new DialogOkListener(this))
			.setOnCancelListener(new DialogCancelListener(this)).create();
			result = dialog;
			break;
			
		}
		
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A panel exists only if its tab was visited; each created panel is released once and its
		// reference dropped.
		if (sortPanel != null) {
			sortPanel.release();
			sortPanel = null;
		}
		if (toolPanel != null) {
			toolPanel.release();
			toolPanel = null;
		}
		if(downloadPanel!=null)
		{
			downloadPanel.release();
			downloadPanel=null;
		}
		ActivityTracker.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On tab 0, the back key first closes the sort popup and then leaves edit mode, each press
		// consuming the key. Only when neither applies does the default handling run. sortPanel is
		// non-null here because onResume's switchTab(0) creates it before any key arrives.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tabIndex == 0) {
				if(sortPanel.popupShowing)
				{
					sortPanel.dismissPopup();
					return true;
				}
				if (sortPanel.isEditing()) {
					sortPanel.exitEditing();
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-running the current tab on each resume shows the first tab after onCreate and
		// refreshes that tab's panel when the user returns.
		switchTab(tabIndex);
	}
}
