/*
 * Shows installed apps that have sent or received network traffic, in a list ordered by one of
 * four keys, with a floating popup anchored to a tapped row. onCreate wires the views, shows a
 * progress dialog the user cannot cancel and starts SoftWareNetLoadThread. loadInstalledApps
 * builds each NetAppItem and places it with insertSorted, so appItems stays in order as it grows
 * rather than being sorted afterwards. sortType and sortAscending are the sort state that both
 * insertSorted and hideFloatOrResort read. The static accessors let the listener, thread and
 * handler classes, which all receive this activity, reach its private fields.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.SoftWareNetBackListener;
import unnamed.SoftWareNetClearCancelListener;
import unnamed.SoftWareNetClearConfirmListener;
import unnamed.SoftWareNetFloatItem1Listener;
import unnamed.SoftWareNetFloatItem2Listener;
import unnamed.SoftWareNetFloatItem3Listener;
import unnamed.SoftWareNetFloatItem4Listener;
import unnamed.SoftWareNetFocusListener;
import unnamed.SoftWareNetScrollListener;
import unnamed.SoftWareNetShowFloatTask;
import unnamed.SoftWareNetClearListener;
import unnamed.SoftWareNetInterpolator;
import unnamed.SoftWareNetSortListener0;
import unnamed.SoftWareNetSortListener1;
import unnamed.SoftWareNetSortListener2;
import unnamed.SoftWareNetSortListener3;
import unnamed.SoftWareNetLoadThread;
import unnamed.SoftWareNetHandler;
import unnamed.SoftWareNetAdapter;
import unnamed.AppInfo2;
import unnamed.NetAppItem;
import unnamed.AppDialogBuilder;

public class SoftWareNet extends Activity {
	
	
	MyTitleView titleView;

	/**
	 * Raw list of NetAppItem objects; insertSorted keeps it ordered by the current sortType and
	 * sortAscending, and clickedPosition indexes into it.
	 */
	ArrayList appItems;

	ListView appListView;

	SoftWareNetAdapter adapter;

	LoadingDialog progressDialog;

	PackageManager packageManager;

	TextView emptyView;		
	
	private Button sortButton0;

	private Button sortButton1;

	private Button sortButton2;

	private Button sortButton3;	
	
	/**
	 * Sort key: 0 total traffic, 1 sent, 2 received, 3 usage time; any other value makes
	 * insertSorted put each new item at the front. It starts at 0 because it has no initialiser.
	 */
	private int sortType;

	/**
	 * When true, insertSorted puts items with larger values first; when false, smaller values come
	 * first.
	 */
	private boolean sortAscending;


	final int defaultSort = 1;

	/**
	 * Row whose app was opened, or -1 for none; onResume refreshes or drops that row once and then
	 * resets it to -1.
	 */
	public int clickedPosition = -1;	

	// Float popup stuff

	private View floatView = null;

	private ImageView arrowUp;

	private ImageView arrowDown;

	/**
	 * Position of floatView inside floatLayout; only its y is changed, by showFloatAt, and a y of
	 * Integer.MAX_VALUE marks the off-screen measuring pass in showFloatNear.
	 */
	android.widget.AbsoluteLayout.LayoutParams floatLayoutParams = null;

	AbsoluteLayout floatLayout = null;

	/**
	 * Used only to post the deferred positioning task from showFloatNear.
	 */
	Handler handler = new Handler();

	private View focusableView = null;
	
	private Animation enterAnimation = null;

	private Animation exitAnimation = null;
	
	private Animation quickContactAnimation = null;
	
	private LinearLayout quickContactLayout = null;

	private Handler messageHandler = new SoftWareNetHandler(this);

	/**
	 * Static accessors let helper classes that are handed this activity read and write its private
	 * state; each setter returns the value it stored.
	 */
	public static int setSortType(SoftWareNet net, int type) {
		net.sortType = type;
		return type;
	}

	public static View getFloatView(SoftWareNet net) {
		return net.floatView;
	}

	public static SoftWareNetAdapter setAdapter(SoftWareNet net, SoftWareNetAdapter adapter) {
		net.adapter = adapter;
		return adapter;
	}

	public static boolean setSortAscending(SoftWareNet net, boolean ascending) {
		net.sortAscending = ascending;
		return ascending;
	}

	public static Animation getExitAnimation(SoftWareNet net) {
		return net.exitAnimation;
	}

	public static int getSortType(SoftWareNet net) {
		return net.sortType;
	}

	public static Button getSortButton1(SoftWareNet net) {
		return net.sortButton1;
	}

	public static Button getSortButton2(SoftWareNet net) {
		return net.sortButton2;
	}

	public static Button getSortButton3(SoftWareNet net) {
		return net.sortButton3;
	}

	public static Button getSortButton0(SoftWareNet net) {
		return net.sortButton0;
	}

	public static boolean isSortAscending(SoftWareNet net) {
		return net.sortAscending;
	}

	public static Handler getMessageHandler(SoftWareNet net) {
		return net.messageHandler;
	}

	public static SoftWareNetAdapter getAdapter(SoftWareNet net) {
		return net.adapter;
	}

	public static ListView getAppListView(SoftWareNet net) {
		return net.appListView;
	}

	public static ArrayList getAppItems(SoftWareNet net) {
		return net.appItems;
	}

	public static LoadingDialog getProgressDialog(SoftWareNet net) {
		return net.progressDialog;
	}

	public static TextView getEmptyView(SoftWareNet net) {
		return net.emptyView;
	}

	public static PackageManager getAppPackageManager(SoftWareNet net) {
		return net.packageManager;
	}

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.software_net);
        
		titleView = (MyTitleView) findViewById(R.id.common_title);
		titleView.setLeftClickListener(new SoftWareNetBackListener(this));
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightBackground(R.drawable.title_clear_img_click);
		titleView.setRightClickListener(new SoftWareNetClearListener(this));        
        
        floatView = findViewById(R.id.floatView);
        // The popup starts hidden and is made visible only by showFloatAt.
        floatView.setVisibility(View.GONE);

        floatView = findViewById(R.id.floatView);

        arrowUp = (ImageView) floatView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) floatView.findViewById(R.id.arrow_down);

        // The popup is a child of an AbsoluteLayout, so its params carry the x and y that
        // showFloatAt moves.
        floatLayoutParams = (AbsoluteLayout.LayoutParams) floatView.getLayoutParams();
        focusableView = findViewById(R.id.floatFocusable);
        
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.quickcontact_above_enter);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.quickcontact_above_exit);
        quickContactLayout = (LinearLayout) findViewById(R.id.quickcontact);
        quickContactAnimation = AnimationUtils.loadAnimation(this, R.anim.quickcontact);
        quickContactAnimation.setInterpolator(new SoftWareNetInterpolator(this));

        floatLayout = (AbsoluteLayout) findViewById(R.id.floatLayout);

        // Set before button 0's label is built, because the label picks its arrow string from this
        // flag; with true it gets the down arrow. Only button 0 gets an arrow here, matching the
        // initial sortType of 0.
        sortAscending = true;        

        emptyView = (TextView) findViewById(R.id.apk_empty);
        
	    sortButton0 = (Button) findViewById(R.id.net_sortbtn0);
	    sortButton0.setText(getResources().getString(R.string.net_sort_style0) + (sortAscending?getResources().getString(R.string.down_arrow):getResources().getString(R.string.up_arrow)));
	    sortButton0.setOnClickListener(new SoftWareNetSortListener0(this));
	    
	    sortButton1 = (Button) findViewById(R.id.net_sortbtn1);
	    sortButton1.setOnClickListener(new SoftWareNetSortListener1(this));
	    
	    sortButton2 = (Button) findViewById(R.id.net_sortbtn2);
	    sortButton2.setOnClickListener(new SoftWareNetSortListener2(this));
	    
	    sortButton3 = (Button) findViewById(R.id.net_sortbtn3);
	    sortButton3.setOnClickListener(new SoftWareNetSortListener3(this));                
        
        progressDialog = new LoadingDialog(this);        
        // The user cannot dismiss the dialog, so it stays up until it is dismissed in code;
        // getProgressDialog exposes it for that.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.reading_app));

        progressDialog.show();

        packageManager = getPackageManager();

        appItems = new ArrayList();

        new SoftWareNetLoadThread(this).start();        

        appListView = (ListView) findViewById(android.R.id.list);
        
        // Must run after appListView and focusableView are assigned, because it attaches listeners
        // to both.
        bindListeners();
    }
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 1 builds the clear-all confirmation with its confirm and cancel listeners; any other
        // id returns null, which the framework treats as no dialog to show.
        switch (id) {
            case 1:
                dialog = new AppDialogBuilder(this)
                        .setIcon(android.R.drawable.ic_menu_delete)
                        .setTitle(R.string.menu_clearall)
                        .setMessage(R.string.clearall_confirm_text)
                        .setPositiveButton(android.R.string.ok, new SoftWareNetClearConfirmListener(this))
                        .setNegativeButton(android.R.string.cancel, new SoftWareNetClearCancelListener(this))
                        .create();
            	break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }	
    
    
    
    /**
     * Finds the insertion point with a linear scan: the item goes before the first existing item
     * it should precede. The list stays ordered only if every item enters through here. When every
     * compared field ties, the scan moves on, so equal items keep their arrival order. An empty
     * list simply takes the item.
     */
    private void insertSorted(NetAppItem appItem) {    
    	int size = appItems.size();

    	if (size <= 0) {
    		appItems.add(appItem);
    		return;
    	}    	
    	
        // i ends at the insertion index when a comparison breaks, or at size when the scan reaches
        // the end; for an unknown sortType it stays 0.
        int i = 0;

        switch (sortType){
        // Key 1 compares sent traffic, then received traffic, then usage time. Example with
        // sortAscending true and sent values 500, 300, 100: a new item with sent 300 and received
        // 50 ties with the 300 entry, loses on received to its 80, and breaks at index 2, landing
        // between 300 and 100.
        case 1:
		        for (i = 0; i < appItems.size(); i++) {
		            if (sortAscending) {
		                if (appItem.getSentTraffic() > ((NetAppItem) appItems
		                        .get(i)).getSentTraffic()) {
		                    break;
		                }
		
		                if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(
		                        i)).getSentTraffic()) {
		
		                    if (appItem.getReceivedTraffic() > ((NetAppItem) appItems
		                            .get(i)).getReceivedTraffic()) {
		                        break;
		                    }
		
		                    if (appItem.getReceivedTraffic() == ((NetAppItem) appItems.get(
		                            i)).getReceivedTraffic()) {
		                        if (appItem.getUsageTime() > ((NetAppItem) appItems.get(i)).getUsageTime()) {
		                            break;
		                        }
		                    }
		                }
		            } else {
			            // With sortAscending false every comparison is reversed, so smaller values
			            // come first.
			            if (appItem.getSentTraffic() < ((NetAppItem) appItems.get(i)).getSentTraffic()) {
			                break;
			            }
			
			            if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {
			                if (appItem.getReceivedTraffic() < ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
			                    break;
			                }
			                if (appItem.getReceivedTraffic() == ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
			                    if (appItem.getUsageTime() < ((NetAppItem) appItems.get(i)).getUsageTime()) {
			                        break;
			                    }
			                }
			            }	            	
		            }
	        	}
	        break;
        // Key 2 compares received traffic, then sent traffic, then usage time.
        case 2:
	        for (i = 0; i < appItems.size(); i++) {
	            if (sortAscending) {
	                if (appItem.getReceivedTraffic() > ((NetAppItem) appItems
	                        .get(i)).getReceivedTraffic()) {
	                    break;
	                }
	
	                if (appItem.getReceivedTraffic() == ((NetAppItem) appItems.get(
	                        i)).getReceivedTraffic()) {
	
	                    if (appItem.getSentTraffic() > ((NetAppItem) appItems
	                            .get(i)).getSentTraffic()) {
	                        break;
	                    }
	
	                    if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(
	                            i)).getSentTraffic()) {
	                        if (appItem.getUsageTime() > ((NetAppItem) appItems.get(i)).getUsageTime()) {
	                            break;
	                        }
	                    }
	                }
	            } else {
		            if (appItem.getReceivedTraffic() < ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
		                break;
		            }
		
		            if (appItem.getReceivedTraffic() == ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
		                if (appItem.getSentTraffic() < ((NetAppItem) appItems.get(i)).getSentTraffic()) {
		                    break;
		                }
		                if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {
		                    if (appItem.getUsageTime() < ((NetAppItem) appItems.get(i)).getUsageTime()) {
		                        break;
		                    }
		                }
		            }	            	
	            }
	        	}
	        break;
        case 0:
        		// Key 0 compares the sum of received and sent, held as double, then sent, then
        		// received, then usage time. Example: two items with a total of 120, one with sent
        		// 100 and one with sent 20; with sortAscending true the one with sent 100 goes
        		// first.
        		double itemTotal, otherTotal, otherReceived, itemReceived;
		        for (i = 0; i < appItems.size(); i++) {
		        	
		        	itemTotal = appItem.getReceivedTraffic()+appItem.getSentTraffic();
		        	otherTotal = ((NetAppItem) appItems.get(i)).getReceivedTraffic()+((NetAppItem) appItems.get(i)).getSentTraffic();
		        	itemReceived = appItem.getReceivedTraffic() ;
		        	otherReceived = ((NetAppItem) appItems.get(i)).getReceivedTraffic();
		            
		            if (sortAscending) {
			            if (itemTotal > otherTotal) {
			                break;
			            }
			
			            if (itemTotal == otherTotal) {
			
			                if (appItem.getSentTraffic() > ((NetAppItem) appItems
			                        .get(i)).getSentTraffic()) {
			                    break;
			                }
			
			                if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {      	
			                    if (itemReceived > otherReceived) {
			                        break;
			                    }
			
			                    if (itemReceived == otherReceived) {
			                        if (appItem.getUsageTime() > ((NetAppItem) appItems.get(i)).getUsageTime()) {
			                            break;
			                        }
			                    }
			                }
			            }
		            } else {		
			            if (itemTotal < otherTotal) {
			                break;
			            }
			
			            if (itemTotal == otherTotal) {
			
			                if (appItem.getSentTraffic() < ((NetAppItem) appItems
			                        .get(i)).getSentTraffic()) {
			                    break;
			                }
			
			                if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {      	
			                    if (itemReceived < otherReceived) {
			                        break;
			                    }
			
			                    if (itemReceived == otherReceived) {
			                        if (appItem.getUsageTime() < ((NetAppItem) appItems.get(i)).getUsageTime()) {
			                            break;
			                        }
			                    }
			                }
			            }
		            }
	        	}	        
	        break;
        // Key 3 compares usage time, then sent, then received; once all three tie, the scan moves
        // on.
        case 3:
	        for (i = 0; i < appItems.size(); i++) {
	            if (sortAscending) {
	                if (appItem.getUsageTime() > ((NetAppItem) appItems.get(i)).getUsageTime()) {
	                    break;
	                }
					if (appItem.getUsageTime() == ((NetAppItem) appItems.get(i)).getUsageTime()) {
	                    if (appItem.getSentTraffic() > ((NetAppItem) appItems.get(i)).getSentTraffic()) {
			                break;
			            }
					    if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {
					    	if (appItem.getReceivedTraffic() > ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
					            break;
					        }
					    }
					}
	            } else {
	                if (appItem.getUsageTime() < ((NetAppItem) appItems.get(i)).getUsageTime()) {
	                    break;
	                }
					if (appItem.getUsageTime() == ((NetAppItem) appItems.get(i)).getUsageTime()) {
	                    if (appItem.getSentTraffic() < ((NetAppItem) appItems.get(i)).getSentTraffic()) {
			                break;
			            }
					    if (appItem.getSentTraffic() == ((NetAppItem) appItems.get(i)).getSentTraffic()) {
					    	if (appItem.getReceivedTraffic() < ((NetAppItem) appItems.get(i)).getReceivedTraffic()) {
					            break;
					        }
					    }
					}		            	
	            }
	            
	        }
	        break;
        default:
            break;
        }
        
        // Without a break i equals size and the item is appended; otherwise it is inserted at i
        // and later items shift down by one.
        if ( i >= size) {
        	appItems.add(appItem);
        } else {
            appItems.add(i, appItem);        	
        }        
    }
    
    /**
     * Scans every installed application and adds those with traffic to appItems in sorted order.
     * Each package is handled in its own try, so an exception is logged and only that package is
     * skipped.
     */
    public void loadInstalledApps() {

        List allPackages = packageManager
                .getInstalledApplications(0);
          

        if (allPackages != null) {

            for (int i = 0; i < allPackages.size(); i++) {

                ApplicationInfo appInfo;

                try {

                    appInfo = (ApplicationInfo) allPackages
                            .get(i);

                    NetAppItem appItem = new NetAppItem(appInfo, packageManager);
                    
                    // Traffic must be loaded before the filters below, because the zero-traffic
                    // test reads it.
                    appItem.loadTraffic(this);

                    // Skip items without a package name
                    if ((appItem.getPackageName() == null) ||
                        (appItem.getPackageName().equals(""))) {
                        continue;
                    }
                    
                    // Apps that have neither sent nor received anything are left out of the list.
                    if(appItem.getSentTraffic() == 0 && appItem.getReceivedTraffic() == 0){
                    	continue;
                    }
                                        
                    // Looks the package up again by name; if it cannot be found, this throws and
                    // the catch skips the item.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appItem.getPackageName(), 0);
                    
                    // Apps whose sourceDir starts with /system/ get a shared generic icon and the
                    // system flag, without per-app usage, icon or name; all others get these from
                    // AppInfo2.
                    if ((applicationInfo.sourceDir.startsWith("/system/"))) {
                    	
                        appItem.setIcon(BitmapFactory.decodeResource(getResources(),R.drawable.sysapps));
                        appItem.setSystemApp(true);

                    } else {
                        
                       AppInfo2 ai = new AppInfo2(applicationInfo, packageManager);
                       ai.loadUsage(this);  //获取应用软件的使用时间 使用流量等信息
                       appItem.setIcon(ai.getIcon(this)); //获取应用软件的图标
                       appItem.setName(ai.getName(this));//获取应用软件的名称
                       appItem.setSystemApp(false);                        
                            
                    }
                    
                    insertSorted(appItem);
                    
                }

                catch (Exception e) {
                    Log.i("Error", "Errror: " + e.getMessage());
                }

            }
        }
    }	

	/**
	 * Moves the popup to vertical offset y inside floatLayout, shows it and plays the enter
	 * animations. The argument is a y coordinate, not a limit.
	 */
	public void showFloatAt(int y) {
		floatLayoutParams.y = y;

		floatView.setLayoutParams(floatLayoutParams);

		floatView.setVisibility(View.VISIBLE);
		floatLayout.updateViewLayout(floatView, floatLayoutParams);
		floatView.startAnimation(enterAnimation);
		quickContactLayout.startAnimation(quickContactAnimation);
	}
    
	//定位快速浮出层的位置
    public void showFloatNear(View anchor) {

        // A height of 0 means the popup has not been laid out yet. It is shown at
        // Integer.MAX_VALUE, out of view, so that layout gives it a height, and a task holding
        // anchor is posted to the handler to run after this call returns. If y is already
        // Integer.MAX_VALUE, the measuring pass was already tried and still gave no height, so
        // this throws instead of posting again.
        if (floatView.getHeight() == 0) {
            if (floatLayoutParams.y == Integer.MAX_VALUE) {
                throw new RuntimeException("Unknow float view height");
            }
            showFloatAt(Integer.MAX_VALUE);
            handler.post(new SoftWareNetShowFloatTask(this, anchor));
        } else {

            int yPos;

            // 获得表列名称的位置
            int y = anchor.getTop();
            View parent = (View) anchor.getParent();

            // anchor must lie inside appListView. The walk adds each ancestor's top offset and
            // stops only on reaching the list, giving y relative to it.
            while (parent != appListView) {
                y = parent.getTop() + y;
                parent = (View) parent.getParent();
            }
            // First try above the anchor, so the popup's bottom meets the anchor's top.
            yPos = y - floatView.getHeight();

            // A negative position would put the popup above the top of the list, so it goes just
            // below the anchor and the up arrow is shown instead.
            if (yPos < 0) {
            	// 显示在快速浮出层下方
                yPos = y + anchor.getHeight();
                arrowUp.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.GONE);
            } else {
            	// 显示在快速浮出层上方
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.VISIBLE);
            }

            // If the popup's bottom passes the bottom of floatLayout, it moves up by the overflow,
            // which leaves yPos at layout height minus popup height. Example: layout 300, popup
            // 200, anchor at y 150 with height 60. Above gives -50, so below gives 210; 210 plus
            // 200 is 410, over by 110, so yPos becomes 100.
            if (floatLayout.getHeight() < yPos + floatView.getHeight()) {
                yPos = (floatLayout.getHeight() - (yPos + floatView.getHeight())) +
                        yPos;
            }

            showFloatAt(yPos);
        }
    }    
    
    /**
     * Does one of two things: a visible popup is closed with its exit animation, and when the
     * popup is already hidden appItems is sorted again.
     */
    public void hideFloatOrResort() {
        if (floatView.getVisibility() == View.VISIBLE) {
        	if (floatView.getVisibility() != View.GONE) {
                floatView.startAnimation(exitAnimation);
            }
            floatView.setVisibility(View.GONE);
            
            
        } else {
        	// 重新整理适用软件集合中的顺序
            ArrayList tempAppItems = new ArrayList();
            
            for (NetAppItem appItem : (ArrayList<NetAppItem>)appItems) {
                tempAppItems.add(appItem);
            }
            appItems.clear();
            
            for (NetAppItem appItem : (ArrayList<NetAppItem>)tempAppItems) {
                insertSorted(appItem);
            }            
            // adapter is dereferenced here, so it must already have been set through setAdapter.
            adapter.notifyDataSetChanged();
        }
    }

    public void bindListeners() {
        ((CheckableImageView) findViewById(R.id.floatviewitem1)).setOnClickListener(new SoftWareNetFloatItem1Listener(this));
        ((CheckableImageView) findViewById(R.id.floatviewitem2)).setOnClickListener(new SoftWareNetFloatItem2Listener(this));
        ((CheckableImageView) findViewById(R.id.floatviewitem3)).setOnClickListener(new SoftWareNetFloatItem3Listener(this));
        ((CheckableImageView) findViewById(R.id.floatviewitem4)).setOnClickListener(new SoftWareNetFloatItem4Listener(this));

        focusableView.setOnFocusChangeListener(new SoftWareNetFocusListener(this));
        
        appListView.setOnScrollListener(new SoftWareNetScrollListener(this));
    } 
    
	@Override
	protected void onPause() {
		super.onPause();

		// Closes the popup when the screen leaves the foreground, so it is not still open on
		// return.
		if (floatView.getVisibility() == View.VISIBLE) {
        	if (floatView.getVisibility() != View.GONE) {
                floatView.startAnimation(exitAnimation);
            }
            floatView.setVisibility(View.GONE);			
		}
	}  
    
    // Key handlers
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rc = false;

        // While the popup is visible, any key, not just back, closes it and is reported as
        // handled, so back does not leave the screen. Otherwise the normal key handling runs.
        if (floatView.getVisibility() == View.VISIBLE) {
        	if (floatView.getVisibility() != View.GONE) {
                floatView.startAnimation(exitAnimation);
            }
            floatView.setVisibility(View.GONE);
            rc = true;
        } else {
            rc = super.onKeyDown(keyCode, event);
        }

        return rc;
    }    

    
    
	/**
	 * Runs its refresh only when clickedPosition is 0 or more, and resets it to -1 on both paths,
	 * so the work happens once per click.
	 */
	@Override
	protected void onResume() {
        super.onResume();
        
        // Reload the clicked item; drop it if its package can no longer be read
        if (clickedPosition >= 0) {
            try {
                NetAppItem appItem = (NetAppItem) appItems.get(clickedPosition);

                // For a package that is no longer installed, getApplicationInfo throws
                // NameNotFoundException and the catch removes that row. System apps keep their
                // generic icon and are not reloaded.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appItem.getPackageName(), 0);
                if (!applicationInfo.sourceDir.startsWith("/system/")) {
                    AppInfo2 ai = new AppInfo2(applicationInfo, getPackageManager());
                    ai.loadUsage(this);  //获取应用软件的使用时间 使用流量等信息
                    appItem.setIcon(ai.getIcon(this)); //获取应用软件的图标
                    appItem.setName(ai.getName(this));//获取应用软件的名称
                }
                
                clickedPosition = -1;
                adapter.notifyDataSetChanged();
                
            } catch (Exception e) {
                appItems.remove(clickedPosition);
                clickedPosition = -1;
                adapter.notifyDataSetChanged();
            }
        } 
	}


}
