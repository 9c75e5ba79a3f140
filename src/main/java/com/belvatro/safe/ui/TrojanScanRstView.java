/*
 * Lists the apps flagged by a scan and removes the checked ones through the system uninstall
 * screen. onCreate builds AppInfo2 items from the "trojan" and "danger" package lists in the
 * intent, with trojans checked in advance. Each uninstall leaves the activity, so onResume drives
 * the next step: it either walks the list through uninstallNext by uninstallIndex or through
 * removeNextItem by currentIndex, chosen by the cloud session's result. On every resume, items no
 * longer installed are dropped, and the activity finishes once the list is empty.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppInfo2;
import unnamed.AppInfoHelper;
import unnamed.CloudSession;
import unnamed.LoadingDialog;
import unnamed.RstCancelListener;
import unnamed.RstOkListener;
import unnamed.RstTitleListener;
import unnamed.ScanResultAdapter;
import unnamed.UninstallHandler;
import unnamed.UninstallThread;

public class TrojanScanRstView extends Activity implements AdapterView.OnItemClickListener{

	PackageManager packageManager;
	MyTitleView titleView;
	
    /**
     * Consulted and cleared by onResume; only when true does a resume move uninstallIndex on and
     * continue uninstallNext.
     */
    public boolean cloudChecked = false;
    private ArrayList appItems = new ArrayList();
    private ArrayList uninstalledItems = new ArrayList();
    public ScanResultAdapter adapter = null;
    private LoadingDialog waitDialog = null;
    private int             removedTrojanCount = 0;
    private int             removedDangerCount = 0;
    private int             currentIndex = 0;
    private int             clickedIndex = 0;
    private int             uninstallIndex = 0;
    private boolean         uninstalling = false;
    /**
     * Total of checked items; hasTrojanItems adds to it and uninstallNext zeroes it when a pass
     * ends.
     */
    private int             pendingCount = 0;
    public int           uninstallCount = 0;
    public CloudSession cloudSession;
    
	public Handler handler = new UninstallHandler(this);		
	
	public static int setRemovedTrojanCount(TrojanScanRstView view,
			int removedTrojanCount) {
		view.removedTrojanCount = removedTrojanCount;
		return removedTrojanCount;
	}

	public static void uninstallPackage(TrojanScanRstView view, String packageName) {
		view.uninstallPackage(packageName);
	}

	private void uninstallPackage(String packageName)
    {
        // Launches the system uninstall screen for the package; the outcome is seen only when
        // onResume runs again.
        Uri packageUri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.intent.action.DELETE", packageUri);
        startActivity(intent);
    }

	public static boolean hasTrojanItems(TrojanScanRstView view) {
		return view.hasTrojanItems();
	}

	public static boolean setUninstalling(TrojanScanRstView view, boolean uninstalling) {
		view.uninstalling = uninstalling;
		return uninstalling;
	}

	public static int setRemovedDangerCount(TrojanScanRstView view,
			int removedDangerCount) {
		view.removedDangerCount = removedDangerCount;
		return removedDangerCount;
	}
	
	public static void removeNextItem(TrojanScanRstView view) {
		view.removeNextItem();
	}

	/**
	 * Adds each checked item to pendingCount without resetting it first, so repeated calls keep
	 * growing the total.
	 */
	private boolean hasTrojanItems()
    {
        for (AppInfo2 appInfo : (ArrayList<AppInfo2>) this.appItems)
        {
            if (appInfo.isChecked())
            {
                this.pendingCount += 1;
            }
        }

        return this.pendingCount > 0;
    }

	public static int setPendingCount(TrojanScanRstView view, int pendingCount) {
		view.pendingCount = pendingCount;
		return pendingCount;
	}

	public static ArrayList getAppItems(TrojanScanRstView view) {
		return view.appItems;
	}

	/**
	 * A negative currentIndex starts the walk at 0. Otherwise the item uninstalled last is
	 * checked: if it is gone, it is counted by risk level (above 0 as trojan, else danger) and
	 * removed, which leaves currentIndex on the next item; if it stays, the index moves past it.
	 */
	private void removeNextItem()
    {
        if (this.currentIndex >= 0)
        {
            if (!((AppInfo2)this.appItems.get(this.currentIndex)).isInstalled())
            {
                if (((AppInfo2)this.appItems.get(this.currentIndex)).getRiskLevel() > 0)
                    this.removedTrojanCount += 1;
                else
                    this.removedDangerCount += 1;
                this.appItems.remove(this.currentIndex);
            }
            else
            {
                this.currentIndex += 1;
            }

        }
        else
        {
            this.currentIndex = 0;
        }

        // Stops at the first checked item and opens its uninstall screen; unchecked items are
        // passed over.
        while (this.currentIndex < this.appItems.size())
        {
            if (((AppInfo2)this.appItems.get(this.currentIndex)).isChecked())
            {
                uninstallPackage(((AppInfo2)this.appItems.get(this.currentIndex)).getPackageName());
                break;
            }

            this.currentIndex += 1;
        }

        // Reaching the end resets currentIndex to -1, so the next call starts again from 0, and
        // shows both removal counts.
        if (this.currentIndex >= this.appItems.size())
        {
            this.uninstalling = false;
            this.currentIndex = -1;
            this.adapter.notifyDataSetChanged();
            Toast.makeText(
            		this, 
                    String.format(
                            getResources().getString(R.string.one_key_kill_rst1), 
                            new Object[] { Integer.valueOf(this.removedTrojanCount) }) + 
                    String.format(
                            getResources().getString(R.string.one_key_kill_rst2), 
                            new Object[] { Integer.valueOf(this.removedDangerCount) }), 
                            Toast.LENGTH_LONG).show();
        }
    }

	public static int setCurrentIndex(TrojanScanRstView view, int currentIndex) {
		view.currentIndex = currentIndex;
		return currentIndex;
	}

	public static LoadingDialog getWaitDialog(TrojanScanRstView view) {
		return view.waitDialog;
	}

	/**
	 * Returns uninstallIndex, the position of the uninstallNext walk.
	 */
	public static int getUninstallCount(TrojanScanRstView view) {
		return view.uninstallIndex;
	}

	public static ArrayList getUninstalledItems(TrojanScanRstView view) {
		return view.uninstalledItems;
	}

	public static int incrementTrojanCount(TrojanScanRstView view) {
		return ++view.removedTrojanCount;
	}

	public static int incrementDangerCount(TrojanScanRstView view) {
		return ++ view.removedDangerCount;
	}

	public static int getRemovedTrojanCount(TrojanScanRstView view) {
		return view.removedTrojanCount;
	}

	public static int getRemovedDangerCount(TrojanScanRstView view) {
		return view.removedDangerCount;
	}

	public static int nextUninstallCount(TrojanScanRstView view) {
		return view.uninstallIndex++;
	}

	/**
	 * Walks appItems from uninstallIndex, recursing past unchecked items. A checked item gets a
	 * progress dialog reading its label and "n/pending", is added to uninstalledItems and is
	 * handed to UninstallThread. uninstallIndex is not moved here; onResume moves it or removes
	 * the item. Example: items A checked and B unchecked, pendingCount 1: A shows "1/1"; after A's
	 * file is gone, onResume removes it, B at index 0 is skipped and the pass ends.
	 */
	public void uninstallNext() {
		if (uninstallIndex <= appItems.size() - 1) {
            AppInfo2 appInfo = (AppInfo2)appItems.get(uninstallIndex);
            if (appInfo.isChecked()) {
                if (waitDialog != null && !waitDialog.isShowing()) {
                }

                waitDialog = LoadingDialog.show(TrojanScanRstView.this,
                		null, 
                		getString(R.string.uninstlling) +appInfo.getLabel() +
                        (uninstallCount+1) + "/" +
                        pendingCount);

                uninstallCount++;
                uninstalledItems.add(appInfo);
                
                new UninstallThread(this, appInfo).start();
            } else {
                uninstallIndex ++;
                uninstallNext();
            }
        } else {
            // End of pass: every counter is reset before message 0 goes to the handler.
            uninstalling = false;
            uninstallIndex = 0;
            pendingCount = 0;
            uninstallCount = 0;
            
            handler.sendEmptyMessage(0);
        }
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tj_rst);
        titleView=(MyTitleView)findViewById(R.id.common_title);
        titleView.setTitleResource(R.string.deal_result);
        titleView.setLeftClickListener(new RstTitleListener(this));
        
        // Either list may be absent; a null list simply adds no items.
        ArrayList danger = getIntent().getStringArrayListExtra(
				"danger");
		ArrayList trojan = getIntent().getStringArrayListExtra(
				"trojan");

		packageManager = getPackageManager();
		AppInfo2 appinfo;
		if (trojan != null) {
			for (int i = 0; i < trojan.size(); i++) {
				appinfo = new AppInfo2((String) trojan.get(i), packageManager, true);
				appinfo.load(this);
				// Only trojan entries start checked; danger entries keep AppInfo2's default state.
				appinfo.setChecked(true);
				appItems.add(appinfo);
			}
		}
		if (danger != null) {
			for (int j = 0; j < danger.size(); j++) {
				appinfo = new AppInfo2((String) danger.get(j), packageManager, true);
				appinfo.load(this);
				appItems.add(appinfo);
			}
		}
		
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new RstOkListener(this));
		Button cancelBtn = (Button) findViewById(R.id.dialog_noti_cancel);
		cancelBtn.setOnClickListener(new RstCancelListener(this));
		ListView uninstallLv = (ListView) findViewById(R.id.list);
		adapter = new ScanResultAdapter(this, this);
		uninstallLv.setAdapter(adapter);
		uninstallLv.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Kept so onResume can reload this item after its details screen closes.
        this.clickedIndex = position;

        // A package that is no longer installed is dropped at once instead of opening its details;
        // clickedIndex -1 stops onResume from reloading anything.
        if (!AppInfoHelper.isInstalled(this, ((AppInfo2)this.appItems.get(position)).getPackageName())) {
            Toast.makeText(this, this.getString(R.string.app_not_exit), Toast.LENGTH_LONG).show();
            this.appItems.remove(this.clickedIndex);
            this.adapter.notifyDataSetChanged();
            this.clickedIndex = -1;
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, AppInfoViews.class);
            intent.putExtra("pname", ((AppInfo2)this.appItems.get(position)).getPackageName());
            this.startActivity(intent);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (uninstalling)
        {
            // A missing session, or one that already holds a result, is replaced by a fresh one
            // before its result is read.
            if ((cloudSession == null) || (cloudSession.getResult() != null)) {
            	cloudSession = CloudSession.create(true);
            }
            if (cloudSession.getResult() == null) {
            	if (cloudChecked) {
	                // The source file's absence means the uninstall worked: removing the item
	                // leaves the index on the next one, while a surviving file moves the index
	                // past it.
	                File file = new File(((AppInfo2)appItems.get(uninstallIndex)).getSourcePath());
	                if (!file.exists()) {
	                    appItems.remove(uninstallIndex);
	                }
	                else {
	                    uninstallIndex += 1;
	                }
	                uninstallNext();
	                cloudChecked = false;
	            }
            } else
            	removeNextItem();
        } else {
            if ((cloudSession == null) || (cloudSession.getResult() != null)) {
                cloudSession = CloudSession.create(true);
            }
            // The clicked item is reloaded only when the session has a result and the index is
            // still within the list.
            if ((cloudSession.getResult() != null) && (clickedIndex >= 0) && (clickedIndex < this.appItems.size()))
                ((AppInfo2)this.appItems.get(clickedIndex)).load(this);
            clickedIndex = -1;
        }
        // Runs backwards so each removal shifts only items already visited.
        for (int j = appItems.size() - 1; j >= 0; j--){
        	if(!((AppInfo2)appItems.get(j)).isInstalled()){
        		appItems.remove(j);
        	}
        }
        // An empty list ends the activity, including when every flagged app has been removed.
        if(appItems.size()<=0){
        	finish();
        }
    }
}
