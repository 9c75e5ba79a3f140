/*
 * Lists the apps whose package names are stored in the apps_net_believe table as checkable rows,
 * and deletes the checked ones from that table on confirm. onCreate sets up the title and a bottom
 * bar holding only the confirm button, then starts a loader thread. The static do* methods and
 * getters let the separate listener, thread and handler classes reach the private steps, the
 * handler and the destroyed flag. checkedItems maps row positions to check state: bindAppView and
 * countChecked read it, while loadFromDatabase and removeSelected clear it.
 */
package com.belvatro.safe.flowwatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconCacheKeyBuilder;
import unnamed.AppsNetMonitorDbUtils;
import unnamed.ToastUtil;
import unnamed.ErrorLogger;
import unnamed.AddNetBelieveHandler;
import unnamed.AddNetBelieveTitleListener;
import unnamed.AddNetBelieveConfirmListener;
import unnamed.AddNetBelieveLoadThread;
import unnamed.AddNetBelieveItemClickListener;
import unnamed.AddNetBelieveViewHolder;

public class AddNetBelieve extends BaseNormalAdapterListActivity {
	
	private MyTitleView titleView;
	private View emptyView;
    private View bottomBar;
    private Button confirmButton;
    private ArrayList appList = new ArrayList();
    /**
     * Keys are row positions, so entries no longer match their rows once appList changes;
     * loadFromDatabase and removeSelected both clear it for that reason.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();
	/**
	 * Set true only after releaseResources in onDestroy; read from outside through isDestroyed.
	 */
	private boolean destroyed = false;
	private final int mode = 0;
	
	private Handler handler = new AddNetBelieveHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//自定义图标
		setDefaultIcon(AddNetBelieve.class.getSimpleName(), R.drawable.green_apps_default_icon);
		titleView = (MyTitleView)findViewById(R.id.tv_title);
		titleView.setTitle("统计白名单");
		titleView.setBackClickListener(new AddNetBelieveTitleListener(this));
		
		emptyView = findViewById(R.id.emptyview);
		
		bottomBar = findViewById(R.id.bottom_bar);
		// Stays hidden until refreshViews decides from the list size whether to show it.
		bottomBar.setVisibility(View.GONE);
		View cancelButton = bottomBar.findViewById(R.id.cancel_button);
		cancelButton.setVisibility(View.GONE);
		confirmButton = (Button)bottomBar.findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new AddNetBelieveConfirmListener(this));
		
		// Started last, once every view field that refreshViews touches has been found.
		AddNetBelieveLoadThread thread = new AddNetBelieveLoadThread(this);
		thread.start();
	}

	// accessors used by the listener, thread and handler classes

	public static void doLoadFromDatabase(AddNetBelieve activity) {
		activity.loadFromDatabase();
	}

	public static void doRefreshViews(AddNetBelieve activity) {
		activity.refreshViews();
	}

	public static void doRemoveSelected(AddNetBelieve activity) {
		activity.removeSelected();
	}

	public static Handler getHandler(AddNetBelieve activity) {
		return activity.handler;
	}

	public static boolean isDestroyed(AddNetBelieve activity) {
		return activity.destroyed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		releaseResources();
		destroyed = true;
	}
	
	/*
	 * 从白名单表中读取应用列表
	 */
	private void loadFromDatabase(){
		// Only the check marks are reset here; resolved apps are appended to appList.
		checkedItems.clear();
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		if(db == null){
			db = AppsNetMonitorDbUtils.getInstance(this).getWritableDatabase();
			AppsNetMonitorDbUtils.release();
		}
		try{
			// Reads just the pname column of the whole table, with no selection or ordering.
			cursor = db.query("apps_net_believe", new String[]{"pname"}, null, null, null, null, null);
			// The count check keeps the do-while from reading a row of an empty cursor.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					AppInfo info = AppInfoManager.getAppInfoManager(
							this).getAppInfo(cursor.getString(0));
					// Packages for which AppInfoManager returns no AppInfo are left out of the
					// list.
					if(info != null)
						appList.add(info);
				} while (cursor.moveToNext());
			}
			
		}catch(Exception e){
			// Rows added before a failure stay in appList; the cursor and database are closed
			// after the catch whether or not it ran.
			ErrorLogger.report(e);
			e.printStackTrace();
		}
		if(cursor != null)
			cursor.close();
		if(db != null)
			db.close();
	}
	private void refreshViews(){
		int count = countChecked();
		bottomBar.setVisibility(View.VISIBLE);
		String text = "";
		// With nothing checked the button shows the plain confirm string; with three checked it
		// shows that string followed by (3).
		if(count <= 0){
			text = getString(R.string.confirm);
		}else{
			text = getString(R.string.confirm) + "(" + count + ")";
		}
		confirmButton.setText(text);
		
		// For an empty list, the bottom bar made visible above is hidden again, together with the
		// list and the settings area, and the empty view shows its message.
		if(appList.size() <= 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			((TextView)emptyView.findViewById(R.id.tv_no_support_roms)).setText("暂无软件");
			confirmButton.setText(R.string.go_to_add);		
			bottomBar.setVisibility(View.GONE);
			findViewById(R.id.ll_common_settings).setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_common_settings).setVisibility(View.VISIBLE);
		}
		// Redraws the rows so each checkbox matches checkedItems.
		getListHelper().refresh();
	}
	private int countChecked(){
		int count = 0;
		// Only true values count, since the array can hold entries that are set to false.
		for(int i = 0 ; i < checkedItems.size();i++){
			if(checkedItems.valueAt(i)){
				count++;
			}
		}
		return count;
	}
	
	
	private void removeSelected() {
		// Indices walk a copy so that each i keeps meaning the position the check was made at
		// while appList shrinks: with [A,B,C] and checks at 0 and 2, the copy still yields A and C
		// after A has left appList.
		ArrayList info = new ArrayList();
		info.addAll(appList);
		
		for(int i = 0 ; i < info.size() ; i++ ){
			if(checkedItems.get(i)){
				AppInfo ai = (AppInfo)info.get(i);
				// Each checked app is deleted from the table by its package name, then removed
				// from appList.
				AppsNetMonitorDbUtils.getInstance(this).deleteBelieveApp(
					ai.pname);
				appList.remove(ai);
				AppsNetMonitorDbUtils.release();
			}
		}
		// Positions no longer match the shortened list, so every check is dropped.
		checkedItems.clear();
	}
	
	/**
	 * 绑定单个条目，如果convertView为空，就通过inflater调用相应的布局文件实例化
	 * 然后根据项目数据设置ViewHolder
	 * @param info 项目数据
	 * @param convertView 可能被重用的convertView
	 * @param position 条目位置
	 * @return 返回绑定了数据的convertView
	 */
	protected View bindAppView(AppInfo info, View convertView, int position){
		AddNetBelieveViewHolder holder;
		//如果convertView为空，就通过infater获得该项目的布局，并设置ViewHolder
		if (convertView == null) {
			holder = new AddNetBelieveViewHolder();
			//将XML文件实例化为View，用作条目布局
			convertView = ToastUtil.inflate(this, R.layout.net_normal_item);
			
			holder.appIcon = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.appName = (TextView)convertView.findViewById(R.id.appName);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_show);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.rl_common);
			convertView.setTag(holder);
		}else{
			//如果convertView非空，就从中获得tag
			holder = (AddNetBelieveViewHolder) convertView.getTag();
		}
		// The row's AppInfo is read from appList by position, which matches the info argument as
		// long as getItems returns appList.
		AppInfo ai = (AppInfo) appList.get(position);
		iconLoader.loadIcon(IconCacheKeyBuilder.build(AddNetBelieve.class.getSimpleName(), 3, ai.sourcePath), holder.appIcon);

		holder.appName.setText(ai.loadLabel(pm));
		// A position with no entry reads as unchecked; the click listener below is created on
		// every bind with the current position, so a recycled row never acts on the position it
		// had before.
		holder.checkBox.setChecked(checkedItems.get(position));
		//初始化选择框
		holder.itemLayout.setOnClickListener(new AddNetBelieveItemClickListener(this, position));
		
		return convertView;
	}
	
	@Override
	protected View getItemView(Object data, View convertView, int position) {
		return bindAppView((AppInfo)data, convertView,position);
	}
	
	@Override
	protected View findListView() {
		return findViewById(R.id.ll_loading);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_list;
	}

	@Override
	protected List getItems() {
		return appList;
	}

}
