/*
 * Lists per-app traffic records for one timestamp, passed in as the "time" extra. initViews
 * queries AppDao for that time and builds a FlowItem for each row, holding received and sent bytes
 * plus a label and icon. It then binds FlowAdapter and reorders the list through resortItems. The
 * items list, adapter, dialog and handlers are private but reached through static accessors by
 * outside listener, adapter and handler classes. onCreateDialog builds the delete-confirmation
 * dialog, id 301.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import com.belvatro.safe.R;

import unnamed.AlertDialogBuilder;
import unnamed.ActivityTracker;
import unnamed.AppDao;
import unnamed.AppInfo;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.EntryInterpolator;
import unnamed.ErrorLogger;
import unnamed.FirstTitleActionListener;
import unnamed.FlowAdapter;
import unnamed.FlowItem;
import unnamed.MessageHandler;
import unnamed.SecondTitleActionListener;
import unnamed.UiHandler;

public class FlowLokcDetailActivity extends Activity {

public MyTitleView titleView;

	
	/**
	 * Formats the subtitle timestamp, in milliseconds, as month-day and 24-hour time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");	
    
    private Animation exitAnimation = null;
    
    private Dialog dialog = null;
    
	private LayoutInflater inflater;
	private PackageManager packageManager;
	
	SQLiteDatabase database;
	
	
	/**
	 * 0 sorts by total traffic, 1 by received bytes, 2 by sent bytes. Any other value makes
	 * insertSorted put each item at the front, which reverses the input order.
	 */
	private int sortMode;	
	private long time;

	
	private ArrayList items;
	private FlowAdapter adapter;
	
	private String subtitleText;
	private String titleText;
	
    /**
     * Lets outside classes record the dialog currently shown, returning it for chaining.
     */
    public static Dialog setDialog(FlowLokcDetailActivity activity, Dialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }
	
    private String formatTime(long time){
		return dateFormat.format(time);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        
        initViews();
        // These are assigned only after initViews returns, so they are still null while it runs.
        titleText = getString(R.string.flow_detail_title);
        subtitleText = getString(R.string.list_empty_txt);
    }
    public static String shortenSize(FlowLokcDetailActivity flowLokcDetailActivity, String size) {
        return flowLokcDetailActivity.shortenSize(size);
    }
    
    /**
     * Replaces a two-letter suffix (GB, MB, KB) with its first letter, and otherwise drops one
     * trailing character and appends B. Values of five or more characters lose their fraction, so
     * "1023.45KB" becomes "1023K" while "12.5MB" becomes "12.5M". Input shorter than the removed
     * suffix, such as an empty string, makes substring throw.
     */
    private String shortenSize(String size){
    	String number;
    	String unit;
    	if(size.contains("GB")){
    		number = size.substring(0, size.length() - 2);
    		unit = "G";
    	}
    	else if(size.contains("MB")){
    		number = size.substring(0, size.length() - 2);
    		unit = "M";
    	}
    	else if(size.contains("KB")){
    		number = size.substring(0, size.length() - 2);
    		unit = "K";
    	}
    	else{
    		number = size.substring(0, size.length() - 1);
    		unit = "B";
    	}
    	
    	if(number.length() >= 5){
    		int pos = number.indexOf(".");
    		// pos > 0 skips a leading dot, so ".12345" is left unchanged.
    		if(pos > 0){
        		number = number.substring(0, pos);
    		}
    	}
    	
    	number += unit;
    	
    	return number;
    }
    
	public static ArrayList getItems(FlowLokcDetailActivity flowLokcDetailActivity) {
       return flowLokcDetailActivity.items;
    }
	
	private void initViews(){	
		setContentView(R.layout.flow_del_main);
		
		titleView = new MyTitleView(this);
        titleView.setTitle(R.string.flow_nchistory);
        titleView.setStyle(0);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and that 0 is then used for both the query and
		// the subtitle.
		time = intent.getLongExtra("time", 0);
		titleView.setSubtitle(formatTime(time));
		
		packageManager = this.getPackageManager();
		inflater = LayoutInflater.from(this);
		emptyText = (TextView)findViewById(R.id.flow_empty_title);
		
		items = new ArrayList();
		
		AppDao appDao = new AppDao(this);
		// This database stays open only while the cursor is read and is closed just after.
		database = appDao.getWritableDatabase();
		
		Cursor cursor = appDao.queryByTime(time, database);
		
		if(cursor != null){
			try{
				if(cursor.getCount() > 0){
					while(cursor.moveToNext()){
						// Column 0 holds the package name, 1 received bytes and 2 sent bytes. A
						// package that no longer resolves makes getApplicationInfo throw, so that
						// row is logged and skipped while the loop continues.
						try{
							ApplicationInfo info = packageManager.getApplicationInfo(cursor.getString(0), 0);
							FlowItem item = new FlowItem(info, packageManager);
							
							item.setReceivedBytes(cursor.getDouble(1));
							item.setSentBytes(cursor.getDouble(2));
							
							AppInfo data = new AppInfo(info, packageManager);						
							data.load(this);
							item.setLabel(data.getLabel(this));
							
							// Apps installed under /system/ are marked as system and shown with
							// the shared system_icon instead of their own icon.
							if(info.sourceDir.startsWith("/system/")){
								item.setSystem(true);
							}
							else{
								item.setSystem(false);
							}
							
							if (item.isSystem()) {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.system_icon);
								item.setIcon(bitmap);
							}
							else {
								Bitmap bitmap = data.getIcon(this);
								item.setIcon(bitmap);
							}
							items.add(item);

						}catch(Exception e){
							ErrorLogger.log(e);
							e.printStackTrace();
						}
					}
				}
			}catch (Exception e) {
				ErrorLogger.log(e);
				e.printStackTrace();
			}finally{
				// Closed in finally, so it is released even when iteration throws.
				cursor.close();
			}
		}
		
		database.close();
		
		container = (LinearLayout)findViewById(R.id.flow_main_container);
		listView = (ListView)container.findViewById(R.id.app_list);
		overlayView = container.findViewById(R.id.flow_selectall_check);
		
		entryAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_entry);
		entryAnimation.setInterpolator(new EntryInterpolator(this));
		
		
        //初始化第一个标题按钮
        titleView.setButton(1, R.drawable.button_logo, new FirstTitleActionListener(this));
        //初始化第二个标题按钮
        titleView.setButton(2, R.drawable.button_purify, new SecondTitleActionListener(this));

        // The adapter must exist before resortItems runs, because resortItems ends by calling
        // notifyDataSetChanged on it.
        adapter = new FlowAdapter(this);
		listView.setAdapter(adapter);
		
		// This only hides the empty text; updateEmptyView below only shows it, so together they
		// cover both cases.
		if(listView.getCount() > 0){
			emptyText.setVisibility(View.INVISIBLE);
		}
	

		resortItems();
		updateEmptyView();
		
		
	}
	
	private LinearLayout container = null;
	private AbsoluteLayout absoluteLayout = null;
	private TextView emptyText = null;
	private View overlayView = null;
	private AbsoluteLayout.LayoutParams overlayParams = null;
	private ListView listView = null;
	private Handler handler = new Handler();
    private Animation hideAnimation = null; 
    private Animation entryAnimation = null;
    
    private boolean pendingRefresh = true;
    private boolean ascending = true;
    
    public int selectedIndex = -1;

	/**
	 * Both handlers are created during construction on the main thread, so their messages are
	 * handled on the UI thread.
	 */
	public Handler messageHandler = new MessageHandler(this);
	private Handler uiHandler = new UiHandler(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 301:
			dialog = new AlertDialogBuilder(this)
    		.setIcon(android.R.drawable.ic_menu_delete).setTitle(R.string.deleterecord)
    		.setMessage(R.string.deleterecord_text).setStyle(3)
    		.setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
    		.setNegativeButton(R.string.cancel, new DeleteCancelListener(this)).create();

			break;
			
		default:			
			break;
		}
		return dialog;
	}
	
	/**
	 * Walks the list to the first position where the new item should come before the existing one
	 * and inserts it there. Items that tie on every key go after existing equals, so input order
	 * is kept among ties. Example for mode 0 with ascending true: totals [300, 100] plus 200
	 * breaks at index 1, giving [300, 200, 100], so true puts the largest first.
	 */
	private void insertSorted(FlowItem item){
		int i = 0;
		int size = items.size();
		
		// An empty list takes the item directly.
		if(size <= 0){
			items.add(item);
			return;
		}
		
		switch(sortMode){
		case 0:
			// Ties on the total are broken by received bytes, then by sent bytes.
			if(ascending){
				for(i = 0; i < items.size(); i++){
					if((item.getReceivedBytes() + item.getSentBytes()) > (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes())){
						break;
					}
					else if((item.getReceivedBytes() + item.getSentBytes()) == (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes()) && item.getReceivedBytes() > ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
					else if((item.getReceivedBytes() + item.getSentBytes()) == (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes()) && item.getReceivedBytes() == ((FlowItem)(items.get(i))).getReceivedBytes() && item.getSentBytes() > ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
				}
			}
			else{
				for(i = 0; i < items.size(); i++){
					if((item.getReceivedBytes() + item.getSentBytes()) < (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes())){
						break;
					}
					else if((item.getReceivedBytes() + item.getSentBytes()) == (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes()) && item.getReceivedBytes() < ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
					else if((item.getReceivedBytes() + item.getSentBytes()) == (((FlowItem)(items.get(i))).getReceivedBytes() + ((FlowItem)(items.get(i))).getSentBytes()) && item.getReceivedBytes() == ((FlowItem)(items.get(i))).getReceivedBytes() && item.getSentBytes() < ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
				}
			}
			
			break;
			
		case 1:
			//根据接收流量排序
			if(ascending){
				for(i = 0; i < items.size(); i++){
					if(item.getReceivedBytes() > ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
					else if(item.getReceivedBytes() == ((FlowItem)(items.get(i))).getReceivedBytes() && item.getSentBytes() > ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
				}
			}
			else{
				for(i = 0; i < items.size(); i++){
					if(item.getReceivedBytes() < ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
					else if(item.getReceivedBytes() == ((FlowItem)(items.get(i))).getReceivedBytes() && item.getSentBytes() < ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
				}
			}
			break;
			
		case 2:
			//根据发送流量排序
			if(ascending){
				for(i = 0; i < items.size(); i++){
					if(item.getSentBytes() > ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
					else if(item.getSentBytes() == ((FlowItem)(items.get(i))).getSentBytes() && item.getReceivedBytes() > ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
				}
			}
			else{
				for(i = 0; i < items.size(); i++){
					if(item.getSentBytes() < ((FlowItem)(items.get(i))).getSentBytes()){
						break;
					}
					else if(item.getSentBytes() == ((FlowItem)(items.get(i))).getSentBytes() && item.getReceivedBytes() < ((FlowItem)(items.get(i))).getReceivedBytes()){
						break;
					}
				}
			}
			break;
			
		default:
			break;
		}
		
		// If no break happened, i equals size and the item is appended at the end.
		if(i >= size){
			items.add(item);
		}
		else{
			items.add(i, item);
		}
	}

    

	/**
	 * Adds received and sent bytes over all items; an empty list gives 0.
	 */
	private double sumTraffic() {
		double sum = 0;
		Iterator iterator = items.iterator();   
		while (iterator.hasNext()) {   
			FlowItem item = (FlowItem) iterator.next();
			sum += item.getReceivedBytes();
			sum += item.getSentBytes();
		}
		return sum;
	}
	
	
    public static double getTotalTraffic(FlowLokcDetailActivity flowLokcDetailActivity) {
        return flowLokcDetailActivity.sumTraffic();
    }

	private void resortItems(){
		// The items are copied out first because insertSorted writes back into items. The
		// reinsertion costs a number of comparisons that grows with the square of the item count.
		ArrayList list = new ArrayList();
		
		Iterator iterator = items.iterator();   
		while (iterator.hasNext()) {   
			list.add(iterator.next());
		}
		
		items.clear();
		
		iterator = list.iterator();   
		while (iterator.hasNext()) {   
			FlowItem item = (FlowItem) iterator.next();
			insertSorted(item);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only switches the empty state on: it shows the empty text and makes title button 2 invisible
	 * (4 is View.INVISIBLE). It never hides them again.
	 */
	private void updateEmptyView(){		
		if(items.size() <= 0){
			emptyText.setVisibility(View.VISIBLE);
			titleView.setButtonVisibility(2, 4);
		}
	}	
	
	/**
	 * Static accessors like this one let outside classes holding the activity reach its private
	 * fields and helpers.
	 */
	public static Handler getUiHandler(FlowLokcDetailActivity flowLokcDetailActivity) {
        return flowLokcDetailActivity.uiHandler;
    }
    public static Dialog getDialog(FlowLokcDetailActivity flowLokcDetailActivity) {
        return flowLokcDetailActivity.dialog;
    }
    public static FlowAdapter getAdapter(FlowLokcDetailActivity flowLokcDetailActivity) {
        return flowLokcDetailActivity.adapter;
    }
    public static void refreshEmptyView(FlowLokcDetailActivity flowLokcDetailActivity) {
        flowLokcDetailActivity.updateEmptyView();
    }

	public static View getOverlayView(FlowLokcDetailActivity activity) {
		return activity.overlayView;
	}
	public static Animation getExitAnimation(FlowLokcDetailActivity activity) {
		return activity.exitAnimation;
	}
	public static LayoutInflater getInflater(FlowLokcDetailActivity activity) {
		return activity.inflater;
	}
	public static String getTitleText(FlowLokcDetailActivity activity) {
		return activity.titleText;
	}
	public static String getSubtitleText(FlowLokcDetailActivity activity) {
		return activity.subtitleText;
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Paired with the ActivityTracker.add call in onCreate.
        ActivityTracker.remove(this);
    }
}
