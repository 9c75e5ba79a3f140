/*
 * Shows a list of apps whose package names come from an AppDao cursor, and lets the user check,
 * drop or open them. onCreate turns each stored name into an AppInfo through the PackageManager
 * and shows the list through AddNetBelieveAdapter. The checked flags on the AppInfo items drive
 * the selection bar, the removal of items and the saving of names back to AppDao. A popup inside
 * an AbsoluteLayout is placed above or below a given row in one or two phases. Static accessors
 * let code outside the class reach its private fields and methods.
 */
package com.belvatro.safe.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.ui_rebuild.SoftWareInfoActivity;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.AddNetBelieveAdapter;
import unnamed.AddNetBelieveAllListener;
import unnamed.AddNetBelieveCancelListener;
import unnamed.AddNetBelieveConfirmListener;
import unnamed.AddNetBelieveFocusListener;
import unnamed.AddNetBelieveImageListener;
import unnamed.AddNetBelieveInterpolator;
import unnamed.AddNetBelieveOkListener;
import unnamed.AddNetBelievePopupTask;
import unnamed.AddNetBelieveScrollListener;
import unnamed.AddNetBelieveSelectListener;
import unnamed.AddNetBelieveTitleListener;
import unnamed.AppDao;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ErrorLogger;

public class AddNetBelieve extends RecordActivity
{
	/**
	 * Holds AppInfo items, cast back in each loop; a list position from onListItemClick indexes
	 * this list directly.
	 */
	public ArrayList appList;
	private AddNetBelieveAdapter adapter;
	PackageManager packageManager;
	private LayoutInflater inflater;
	/**
	 * Index into appList of the last tapped row, or -1 for none; it is remapped after removals and
	 * rechecked in onResume.
	 */
	public int selectedPosition = -1;
	private boolean selectionVisible = false;
	MyTitleView titleView;
	FrameLayout selectionBar;
	private View popupLayout = null;
	Button selectButton;
	/**
	 * The popup's own AbsoluteLayout params; showPopupAt rewrites their y, and Integer.MAX_VALUE
	 * in y marks a pending first placement.
	 */
	private AbsoluteLayout.LayoutParams popupParams = null;
	ImageView upArrow,downArrow;
	private AbsoluteLayout container = null;
	private Handler handler = new Handler();
	public Button confirmButton;
	private View editView = null;
	private Animation showAnimation = null; 
	private Animation hideAnimation = null;
	private Animation bounceAnimation = null;
	private LinearLayout bottomLayout = null;

	public static View getPopupLayout(AddNetBelieve believe)
	{
		return believe.popupLayout;
	}

	public static Animation getHideAnimation(AddNetBelieve believe)
	{
		return believe.hideAnimation;
	}

	public static boolean callHasCheckedItems(AddNetBelieve believe)
	{
		return believe.hasCheckedItems();
	}

	public static void callUninstallCheckedItems(AddNetBelieve believe)
	{
		believe.uninstallCheckedItems();
	}

	public static void callRemoveCheckedItems(AddNetBelieve believe)
	{
		believe.removeCheckedItems();
	}

	public static AddNetBelieveAdapter getAdapter(AddNetBelieve believe)
	{
		return believe.adapter;
	}

	public static LayoutInflater getInflater(AddNetBelieve believe)
	{
		return believe.inflater;
	}

	public static boolean isSelectionVisible(AddNetBelieve believe)
	{
		return believe.selectionVisible;
	}

	public static void callUpdateVisibility(AddNetBelieve believe)
	{
		believe.updateVisibility();
	}

	/**
	 * Needs editView and the list view from onCreate, so it must run after they are assigned or
	 * the focus listener line fails on null.
	 */
	public void setupListeners(){
		
		CheckableImageView allBox = (CheckableImageView)findViewById(R.id.allBox);
		allBox.setOnClickListener(new AddNetBelieveAllListener(this));
		CheckableImageView cancelButton = (CheckableImageView)findViewById(R.id.CancelButton);
		cancelButton.setOnClickListener(new AddNetBelieveCancelListener(this));
		CheckableImageView okButton = (CheckableImageView)findViewById(R.id.OkButton);
		okButton.setOnClickListener(new AddNetBelieveOkListener(this));

		CheckableImageView confirmImage = (CheckableImageView)findViewById(R.id.imageView2);
		confirmImage.setOnClickListener(new AddNetBelieveImageListener(this));
		
		editView.setOnFocusChangeListener(new AddNetBelieveFocusListener(this));
		getListView().setOnScrollListener(new AddNetBelieveScrollListener(this));
	}
	
	/**
	 * Writes y into the shared params and calls updateViewLayout so the container moves the popup,
	 * then animates the popup and bounces the bottom bar together.
	 */
	public void showPopupAt(int y)
	{
		popupParams.y = y;
		popupLayout.setLayoutParams(popupParams);
		popupLayout.setVisibility(View.VISIBLE);
		container.updateViewLayout(popupLayout, popupParams);
		// show animation for the popup, bounce for the bottom bar
		popupLayout.startAnimation(showAnimation);
		bottomLayout.startAnimation(bounceAnimation);
	}
	
	public void showPopupForView(View view)
	{
		// A height of 0 means the popup has not been measured yet, so its placement cannot be
		// worked out this pass.
		int dropdownHeight = popupLayout.getHeight();
		if(dropdownHeight == 0) // unmeasured
		{
			// Reaching this with y already at Integer.MAX_VALUE means the popup was placed there
			// yet still has no height, so the method throws instead of repeating phase 1.
			if(popupParams.y == Integer.MAX_VALUE)
				throw new RuntimeException("Unknow float view height");
			// phase 1 - show the view, and layout it using the saved y position
			showPopupAt(Integer.MAX_VALUE);
			// phase 2 - set the correct y position after layout using actual float view height
			handler.post(new AddNetBelievePopupTask(this, view));
		}
		else // measured
		{
			// Adds up getTop from the row through each parent until the ListView, giving the row's
			// top in list coordinates; the view must sit inside the list for the walk to stop.
			View currentView = (View)view.getParent();
			int top = view.getTop();
			while(currentView != getListView())
			{
				top += currentView.getTop();
				currentView = (View)currentView.getParent();
			}
			
			// Above the row is preferred: top 300 with a 120 px popup gives y 180 and the down
			// arrow. With top 50, y is -70, so the popup goes below the row and the up arrow
			// shows.
			int y = top - dropdownHeight;
			if(y < 0)
			{
				// move dropdown to bottom of view
				y = top + view.getHeight();
				upArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.GONE);
			}
			else
			{
				upArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.VISIBLE);
			}
			
			// Pulls the popup up so it ends at the container's bottom: container 800, y 720 and
			// popup 120 give y = 720 + (800 - 840) = 680.
			if(container.getHeight() < y + popupLayout.getHeight())
			{
				y += container.getHeight() - (y + popupLayout.getHeight());
			}

			showPopupAt(y);
		}
	}
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Matched by the unregister call in onDestroy.
        ActivityTracker.register(this);
        setContentView(R.layout.confirm_uninstall);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.title_applicationset_add);
		titleView.setTitleListener(new AddNetBelieveTitleListener(this));
        // Stays hidden until updateVisibility finds a checked item.
        selectionBar = (FrameLayout)findViewById(R.id.ButtonFrameLayout);
        selectionBar.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        
        TextView emptyText = (TextView)findViewById(android.R.id.empty);
        emptyText.setText(R.string.library_no_apps);
        
        selectButton = (Button)this.findViewById(R.id.selectbtn);
        selectButton.setVisibility(View.GONE);
        selectButton.setText(R.string.selectbtn);
        selectButton.setOnClickListener(new AddNetBelieveSelectListener(this));
        
        View autoButton = findViewById(R.id.autobutton);
        autoButton.setVisibility(View.GONE);
        
        confirmButton = (Button)findViewById(R.id.confirm);
        confirmButton.setText(R.string.button_confirm_addnetbelieve);
        confirmButton.setOnClickListener(new AddNetBelieveConfirmListener(this));

        inflater = LayoutInflater.from(this);

		this.appList = new ArrayList();
		
        packageManager = getPackageManager();
        
    	Cursor cursor = new AppDao(this).query();
	    if(cursor!=null){
	    	try
			{
				// Column 0 of each row is a package name. A failed lookup, such as for an
				// uninstalled package, is logged and skips just that row.
				if(cursor.getCount()>0){
					while (cursor.moveToNext()) {
						ApplicationInfo info;
						try {
							info = packageManager.getApplicationInfo(cursor.getString(0), 0);
							AppInfo appInfo = new AppInfo(info, packageManager);
							appInfo.loadLabel(AddNetBelieve.this);
							// An app counts as a system app only when its APK path starts with
							// "/system/".
							if(info.sourceDir.startsWith("/system/")) appInfo.setSystemApp(true);
							else appInfo.setSystemApp(false);
							appList.add(appInfo);	
						} catch (Exception e) {
							 ErrorLogger.log(e);
						}
					}
				}
			}
			catch (Exception e)
			{
				 // A failure of the cursor walk itself is logged, and the list keeps whatever rows
				 // were added before it.
				 ErrorLogger.log(e);
				 Log.i("test", e.toString());
			}
	    }
	    
        // Built only after appList is filled.
        adapter = new AddNetBelieveAdapter(this);
        popupLayout = findViewById(R.id.popupLayout);
        popupLayout.setVisibility(View.VISIBLE);
        popupLayout = findViewById(R.id.popupLayout);
        upArrow = (ImageView)popupLayout.findViewById(R.id.uparrow);
        downArrow = (ImageView)popupLayout.findViewById(R.id.downarrow);
        // Kept so showPopupAt can change y in place; the cast needs the popup's parent to be an
        // AbsoluteLayout.
        popupParams = (AbsoluteLayout.LayoutParams)popupLayout.getLayoutParams();
        editView = findViewById(R.id.alertLayout);
        // 添加动画效果
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.showpoint);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hidepoint);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomstyle);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_interpolator);
        // The bounce animation gets its own interpolator and plays on the bottom bar each time the
        // popup is shown.
        bounceAnimation.setInterpolator(new AddNetBelieveInterpolator(this));
        container = (AbsoluteLayout)findViewById(R.id.alertContainer);
        
        setupListeners();
        
        // Now that the cursor is populated, tell the activity, so that it will manage
        // it for the activity's lifetime.
        startManagingCursor(cursor);
        setListAdapter(adapter);
        // We're interested in the context menu for this view, 
        // so tell the system.
        getListView().setOnCreateContextMenuListener(this);
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	    ActivityTracker.unregister(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key, not only back, hides a visible popup and is consumed; otherwise the default
		// handling runs.
		if(popupLayout != null && popupLayout.getVisibility() == View.VISIBLE)
		{
			popupLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	private void updateVisibility()
	{
		// Keeps selectionVisible and the bar's visibility in step; an empty list counts as having
		// nothing checked.
		if(hasCheckedItems())
		{
			selectionVisible = true;
			selectionBar.setVisibility(View.VISIBLE);
		}else {
			selectionVisible = false;
			selectionBar.setVisibility(View.GONE);
		}
	}
	
	private boolean hasCheckedItems()
	{
		for(AppInfo item : (ArrayList<AppInfo>) appList)
		{
			if (item.isChecked()) 
			{
				return true;
			}
		}
		return false;
	}
	
	private void removeCheckedItems()
	{
		// Checked items are collected first and removed in a second loop, since removing from
		// appList inside the for-each would throw ConcurrentModificationException.
		ArrayList itemsToDelete = new ArrayList();
		for(AppInfo item : (ArrayList<AppInfo>) appList)
        {
			if (item.isChecked()) 
			{
				item.setChecked(false);
				itemsToDelete.add(item);
			}
        }
		// The selected object is kept so its new index can be found. With [A,B,C,D], D selected
		// and B and C checked, the list becomes [A,D] and selectedPosition becomes 1; a removed
		// selection gives -1.
		Object selectedItem = (selectedPosition >= 0 && selectedPosition < appList.size()) ? appList.get(selectedPosition) : null;
		for(Object item : itemsToDelete)
		{
			appList.remove(item);
		}
		selectedPosition = (selectedItem == null) ? -1 : appList.indexOf(selectedItem);
		
		// The bar is only hidden here when the list becomes empty; otherwise its visibility is
		// left as it was.
		if(appList.size()<1) selectionBar.setVisibility(View.GONE);
	}

	/**
	 * Saves each checked package name through a new AppDao; it neither unchecks the items nor
	 * removes them from appList.
	 */
	private void uninstallCheckedItems()
	{
		for(AppInfo item : (ArrayList<AppInfo>) appList)
        {
			if (item.isChecked()) 
			{
				new AppDao(this).save(item.getPackageName());
			}
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Hides a visible popup with the hide animation so it is closed when the activity comes
		// back.
		if(popupLayout != null && popupLayout.getVisibility() == View.VISIBLE){
		    if(popupLayout.getVisibility() != View.GONE) popupLayout.startAnimation(hideAnimation);
		    popupLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// After returning, for example from SoftWareInfoActivity, getApplicationInfo throws if the
		// selected package is gone, and the catch then drops it from the list and clears the
		// selection.
		if(selectedPosition>=0){
			try {
				AppInfo tmpAppInfo = (AppInfo)appList.get(selectedPosition);
				getPackageManager().getApplicationInfo(tmpAppInfo.getPackageName(), 0);
				
			} catch (Exception e) {
				ErrorLogger.log(e);
				appList.remove(selectedPosition);
				selectedPosition = -1;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Recorded before any branch, so onResume rechecks this row even when the tap only closed
		// the popup.
		selectedPosition = position;
		// While the popup is visible, a tap only hides it and opens nothing.
		if(popupLayout.getVisibility() == View.VISIBLE){
			if(popupLayout.getVisibility() != View.GONE){
				popupLayout.startAnimation(hideAnimation);
			}
			popupLayout.setVisibility(View.GONE);
		}else {
			
			// A package that is no longer installed is reported, removed from the list and
			// deselected.
			if(!AppUtils.isInstalled(this, ((AppInfo)appList.get(position)).getPackageName())){
				Toast.makeText(this, this.getString(R.string.str_packagenotexist), Toast.LENGTH_LONG).show();
				appList.remove(this.selectedPosition);
				adapter.notifyDataSetChanged();
				this.selectedPosition = -1;
			}
			else
			{
				//如果点击的软件是系统软件则提示不能删除
				if(((AppInfo)appList.get(position)).isSystemApp()){
					Toast.makeText(this, this.getString(R.string.Specification_for_the_Delete), Toast.LENGTH_LONG).show();
					return;
				}else{
					// Opens the detail screen with the package name in the "pname" extra.
					Intent intent = new Intent();
					intent.setClass(this, SoftWareInfoActivity.class);
					intent.putExtra("pname", ((AppInfo)appList.get(position)).getPackageName());
					startActivity(intent);
				}
			}
		}
	}
	
}
