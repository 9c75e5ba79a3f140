/*
 * Shows system details in two tabs, hardware and software, inside the shared activity_common
 * frame. onResume calls setTab, which swaps in the tab's cached content view through showTabView
 * and creates that tab's panel the first time it is shown. onDestroy releases whichever panels
 * exist.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.HardwareInfoPanel;
import unnamed.SoftwareInfoPanel;
import unnamed.TabAdapter;

/*
 * 系统信息栏目
 */
public class SystemInfoActivity extends Activity{
	
	/**
	 * Starts at 0, so the hardware tab shows first; no intent extra changes it.
	 */
	private int tabIndex = 0;
	
	public TabAdapter listAdapter;
	LayoutInflater inflater;
	HashMap viewCache = new HashMap(); 
	private FrameLayout contentLayout;
	PackageManager packageManager;
	private HardwareInfoPanel hardwareInfoPanel;
	private SoftwareInfoPanel softwareInfoPanel;
	
	private void showTabView(int resId)
	{
		if(inflater == null){
    		inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );    
    	}    
		// Each layout id is inflated once. Its tabContent child is detached from the inflated root
		// so it can be added to the frame, and the same view is reused on later switches.
		View view = (View) viewCache.get("" + resId);
		if (view == null) {
			ViewGroup layout = (ViewGroup) inflater.inflate(resId,null);
			view = layout.findViewById(R.id.tabContent);
			layout.removeAllViews();
			viewCache.put("" + resId, view);
		}
		if (contentLayout == null) {
			contentLayout = (FrameLayout) findViewById(R.id.fl_inner);
		}
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
	
	public int getTabIndex(){
		return tabIndex;
	}
	
	public void setTab(int index)
	{
		tabIndex = index;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Revisiting tab 0 refreshes its panel, while tab 1 only reshows the cached view with its
		// existing panel; any other index shows nothing new.
		if(tabIndex == 0)
		{
			//硬件信息
			showTabView(R.layout.tab_hardware_info);
			if (hardwareInfoPanel == null){
				hardwareInfoPanel = new HardwareInfoPanel(this);
			}else{
				hardwareInfoPanel.refresh();
			}
		}
		else if(tabIndex == 1)
		{
			showTabView(R.layout.tab_software_info);
			if (softwareInfoPanel == null){
				softwareInfoPanel = new SoftwareInfoPanel(this);
			}
		}
		
		if(listAdapter!=null)
		{
			listAdapter.selectTab(index);
		}
	}
	
	MyTitleView titleView;
	
	@Override
    protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.activity_common);
		
		titleView=new MyTitleView(this);
		titleView.setTitle(getString(R.string.systeminfo_title));
		
        // Tab labels are in index order: 0 is hardware, 1 is software.
        String tabs[] = new String[]{getString(R.string.systeminfo_tab_hardware_info),getString(R.string.systeminfo_tab_software_info)};
        listAdapter = new TabAdapter(this, tabs);
        
    	packageManager = getPackageManager();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each panel exists only if its tab was opened; panels are released here, but their fields
		// keep the references.
		if (hardwareInfoPanel != null)
			hardwareInfoPanel.release();
		if(softwareInfoPanel!=null)
			softwareInfoPanel.release();
		
		ActivityTracker.remove(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Shows tab 0 on first start, or the last selected tab when the user returns.
		setTab(tabIndex);
	}
}
