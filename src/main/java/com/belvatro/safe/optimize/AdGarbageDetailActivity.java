/*
 * Scans external storage for ad-related garbage on a background thread and lists each group found
 * as a row that can be checked, then cleans the checked rows on another background thread.
 * onCreate binds the panels and the clean button, then calls startScan. loadItems turns the map
 * from GarbageScanData.loadAdGarbage into rows, adds their sizes to totalSize and posts message 1
 * to the AdGarbageHandler. Tapping a row flips its checked state, moves its size in or out of
 * totalSize and relabels the clean button. startClean starts the clean thread only when at least
 * one row is checked. The public fields are shared with the handler, thread and listener objects,
 * each of which is built with this activity.
 */
package com.belvatro.safe.optimize;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.ScanAnimationView;
import com.belvatro.safe.view.ScanAnimationView.ScanStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AdGarbageHandler;
import unnamed.AdCleanClickListener;
import unnamed.AdScanThread;
import unnamed.AdCleanThread;
import unnamed.AdGarbageRow;
import unnamed.AdGarbageViewHolder;
import unnamed.GarbageScanData;
import unnamed.ActivityLauncher;
import unnamed.DebugLog;
import unnamed.DeviceUtil;

public class AdGarbageDetailActivity extends BaseNormalAdapterListActivity{
	/**
	 * Rows behind the list, returned by getItems. loadItems replaces this list with a new instance
	 * instead of clearing it, and onDestroy sets it to null.
	 */
	public ArrayList items=new ArrayList();
	private ArrayList selectedItems=new ArrayList();
	private ScanAnimationView scanAnimView;
	private View idlePanel;
	private View progressPanel;
	private View scanningPanel;
	private ProgressBar progressBar;
	private TextView scanTipText;
	/**
	 * Maps each group key to an AdGarbageItem; every entry becomes exactly one row.
	 */
	public HashMap garbageMap;
	public TextView summaryView;
	public Button cleanButton;
    /**
     * Size shown on the clean button. loadItems adds every group, since all rows start checked,
     * and each tap adds or subtracts that row's size.
     */
    public long totalSize=0;
	public boolean selectionLocked=false;
	/**
	 * While this is true, onItemToggled ignores taps.
	 */
	public boolean editing=false;
	public long reservedSize=0;
	MyTitleView titleView;
    /**
     * Built during field initialisation on the UI thread, so messages posted to it from a worker
     * thread are handled on the UI thread.
     */
    private Handler handler = new AdGarbageHandler(this);

	private void startScan()
	{
		// A scan runs only when external storage is mounted. Otherwise the animation is reset to
		// NORMAL, a toast is shown and the activity closes.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			this.scanTipText.setText(R.string.scanningprivacyfile);		
			this.scanningPanel.setVisibility(View.VISIBLE);		
			// The scan runs off the UI thread, and the runnable receives this activity.
			new Thread(new AdScanThread(this)).start();
		}
		else
		{
			this.scanAnimView.setScanStatus(ScanStatus.NORMAL);	
	        ActivityLauncher.showToast(getApplicationContext(), "没有检测到sdcard！");
			finish();
		}
	}
	
	public void loadItems()
	{
		garbageMap=GarbageScanData.loadAdGarbage();
		Set keys=garbageMap.keySet();		
		Iterator iter=keys.iterator();
		this.items=new ArrayList();		
		while(iter.hasNext())
		{
			String key=(String)iter.next();
			AdGarbageItem garbageInfo=(AdGarbageItem) garbageMap.get(key);
			// Each row starts checked (last argument true). Its count is the number of ad items in
			// the group, and its size is the group's byte size.
			this.items.add(new AdGarbageRow(this, key,garbageInfo.name,garbageInfo.adItemList.size(), garbageInfo.size, true));
		    // Because every row starts checked, this sums every group. For example, groups of 300
		    // and 700 bytes give a totalSize of 1000.
		    this.totalSize=this.totalSize+garbageInfo.size;
		}
		
		// Views are not touched here; message 1 hands the new rows to the handler so the UI update
		// happens on the handler's thread.
		this.handler.sendEmptyMessage(1);
	}
	public void startClean()
	{
		boolean hasSelect=false;
		// The loop stops at the first checked row. If no row is checked, nothing happens.
		for(int i=0;i<this.items.size()&&!hasSelect;i++)
		{
			AdGarbageRow groupRow=(AdGarbageRow)this.items.get(i);
			if(groupRow.checked)
			{	hasSelect=true;
				break;
			}
		}
		if(hasSelect){
			// Swaps the idle panel for the progress panel with an indeterminate bar, then starts
			// the clean on a background thread.
			this.idlePanel.setVisibility(View.GONE);		
			this.progressPanel.setVisibility(View.VISIBLE);		
			this.progressBar.setIndeterminate(true);
			new Thread(new AdCleanThread(this)).start();
		}
	}	
	protected View createItemView(
			AdGarbageRow row,
			View v, int position) {
		AdGarbageViewHolder holder;
		// A recycled view reuses the holder stored in its tag; only a freshly inflated view pays
		// for the findViewById lookups.
		if (v == null) {
			holder =new AdGarbageViewHolder(this);
			LayoutInflater inflater = getLayoutInflater();			
			v = inflater.inflate(R.layout.garbege_item_row_view, null);
			holder.iconView =(ImageView)v.findViewById(R.id.icon);
			holder.titleView=(TextView)v.findViewById(R.id.title);
			holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox);	
			holder.sizeView=(TextView)v.findViewById(R.id.size);	
			holder.badgeView=(ImageView)v.findViewById(R.id.targetAppFalgImageView);	
			holder.dividerView=v.findViewById(R.id.divider);	
			v.setTag(holder);		
		} else {
			holder = (AdGarbageViewHolder) v.getTag();
		}
		if ((position >= 0) && (position <= this.items.size())) {
			AdGarbageRow groupRow = (AdGarbageRow)this.items.get(position);
			holder.iconView.setImageResource(R.drawable.icon_rubbish);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(groupRow.title);
			holder.sizeView.setVisibility(View.VISIBLE);
			DebugLog.d("lisi", "AdGarbageDetailActivity item**********size=="+groupRow.size);
			holder.sizeView.setText(DeviceUtil.formatSize(groupRow.size));
			// A row with a zero count shows the badge image instead of a checkbox. Otherwise the
			// checkbox mirrors row.checked.
			if(groupRow.count==0)
			{
				holder.dividerView.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.badgeView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.dividerView.setVisibility(View.INVISIBLE);
				holder.badgeView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(groupRow.checked);
			}
		}
		return v;
	}
	@Override
	protected View getItemView(Object item, View v, int position) {
		AdGarbageRow groupRow = (AdGarbageRow)item;						
		return createItemView(groupRow,v,position);						
	}
	
	protected void onItemToggled(AdGarbageRow groupRow, int position,
			View v) {
		if(!this.editing)
		{
			// The row is fetched by position from items, not taken from the argument.
			AdGarbageRow row=(AdGarbageRow)this.items.get(position);		
			// The size is adjusted before the flip. For example, with totalSize 1000, unchecking a
			// 300-byte row leaves 700, and the button reads "一键清理(" plus the formatted 700 and
			// ")".
			if(row.checked){				
				this.totalSize-=row.size;
			}
			else
			{
				this.totalSize+=row.size;
			}
			row.checked=!row.checked;
			CheckBox cb=(CheckBox)v.findViewById(R.id.checkBox);
			cb.setChecked(row.checked);
			// selectedItems follows the checkbox state: a row is added when it becomes checked and
			// removed when it is unchecked.
			if(cb.isChecked())
			{
				this.selectedItems.add(row);
			}
			else
			{
				this.selectedItems.remove(row);
			}
			String totalStr = DeviceUtil.formatSize(this.totalSize);
			// When the total reaches zero, the button falls back to the plain clean label instead
			// of showing a size.
			if(this.totalSize==0)
			{
				this.cleanButton.setText(R.string.clean);
			}
			else
			{
				this.cleanButton.setText("一键清理("+totalStr+")");
			}
		}		
	}
	@Override
	protected void onItemClick(Object item, int position, View v) {
		AdGarbageRow groupRow = (AdGarbageRow)item;
		onItemToggled(groupRow, position, v);
		
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ad_garbage_list_activity;
	}
	@Override
	protected List getItems() {
		return this.items;
	}

	@Override
	public void onCreate(Bundle icicle) {
	    // requestWindowFeature must run before the content view is installed, so it comes before
	    // super.onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		
		titleView=new MyTitleView(this);
		titleView.setTitleText("广告垃圾");
		
		// After super.onCreate, the views of the layout from getLayoutId can be looked up.
		View rootView=findViewById(R.id.root);
		this.idlePanel=rootView.findViewById(R.id.idle_panel);
		this.progressPanel=rootView.findViewById(R.id.progress_panel);
		this.progressPanel.setVisibility(View.GONE);
		this.progressBar=(ProgressBar)this.progressPanel.findViewById(R.id.progress_indicator);
		this.progressBar.setVisibility(View.VISIBLE);
		this.scanAnimView=(ScanAnimationView)this.findViewById(R.id.scan_view);
		this.scanAnimView.setButtonImage(R.drawable.optimize_main_btn_big_green);
		this.scanningPanel=this.findViewById(R.id.scanning_panel);
		
		this.scanTipText=(TextView)this.scanningPanel.findViewById(R.id.tv_info);
		this.summaryView=(TextView)this.findViewById(R.id.summary);
		this.summaryView.setText(R.string.adprivacyimprove);
		this.cleanButton=(Button)rootView.findViewById(R.id.clean);
		this.cleanButton.setText(R.string.clean);
		// The button starts non-clickable, yet its click listener is attached anyway.
		this.cleanButton.setClickable(false);
		this.cleanButton.setOnClickListener(new AdCleanClickListener(this));
		startScan();
	}
	protected void onDestroy()
	{
		items.clear();
		items=null;
		this.scanAnimView.release();		
		super.onDestroy();
		Log.i("zhangsan", "filesourceclear");
	}	
	
}
