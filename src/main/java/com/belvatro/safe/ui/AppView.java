/*
 * Lists installed apps, loaded by LoadAppsThread, in appList, which is kept ordered by insertApp
 * under one of four sort types. From the list the user can open an app's detail screen, mark
 * several apps and uninstall them one at a time through the system uninstall screen, or start an
 * update behind a progress dialog. Each onResume brings the list back in line with the device: it
 * refreshes the app opened last, continues an uninstall in progress, or drops removed apps and
 * re-sorts. A floating quick-action view is placed above or below a list row and hidden again by
 * clicks, keys or pausing.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.AppInfoHelper;
import unnamed.AppListAdapter2;
import unnamed.AppViewHandler;
import unnamed.FloatFocusListener;
import unnamed.FloatItem1Listener;
import unnamed.FloatItem2Listener;
import unnamed.FloatItem3Listener;
import unnamed.FloatItem4Listener;
import unnamed.FloatMenuHelper;
import unnamed.FloatPostRunnable;
import unnamed.LoadAppsThread;
import unnamed.LoadingDialog;
import unnamed.MenuBtn1Listener;
import unnamed.MenuBtn2Listener;
import unnamed.NotiCancelListener;
import unnamed.OkListener;
import unnamed.PromptDismissListener2;
import unnamed.PromptNoListener2;
import unnamed.PromptYesListener;
import unnamed.QuickContactInterpolator;
import unnamed.SoftUpdateListener;
import unnamed.SortBtn0Listener;
import unnamed.SortBtn1Listener;
import unnamed.SortBtn2Listener;
import unnamed.SortBtn3Listener;
import unnamed.SpiteDeleteListener;
import unnamed.SpiteDetailListener;
import unnamed.SpiteDismissListener;
import unnamed.TitleBackListener4;
import unnamed.UpdateThread;
import unnamed.AppListScrollListener;

public class AppView extends Activity implements AdapterView.OnItemClickListener {

	private LoadingDialog progressDialog;
	private MyTitleView titleView;
	private Button okButton;
	private Button sortButton0;
	private Button sortButton1;
	private Button sortButton2;
	private Button sortButton3;

	/**
	 * True while apps can be marked; bottomLayout01 is visible in this mode.
	 */
	private boolean selectMode;
	private boolean sortAscending;
	private View bottomLayout01;
	private View bottomLayout02;

	private ListView listView;
	private AppListAdapter2 adapter;
	private ArrayList appList;
	private PackageManager packageManager;
	private Thread updateThread;
	/**
	 * While set, each onResume continues the uninstall run through advanceUninstall instead of
	 * refreshing the list.
	 */
	private boolean updatePending;
	/**
	 * Index in appList of the app whose uninstall screen was launched last; -1 means no run is in
	 * progress.
	 */
	private int pendingIndex;
	private ArrayList allApps;
	private boolean loading;
	/**
	 * Selects the ordering used by insertApp, 0 to 3.
	 */
	private int sortType;

	private String pendingPackage=null;
	/**
	 * Position of the row opened for details, used in onResume to swap in fresh info for that app;
	 * -1 means none.
	 */
	private int clickedPosition=-1;	
	private ImageView bgImageView;

	/**
	 * Row whose info is reloaded in the next onResume; reset to -1 at the end of every onResume.
	 */
	private int currentPosition=-1;
	private boolean paused=false;
	private boolean pendingRefresh=false;
	private View floatView=null;
	private AbsoluteLayout.LayoutParams floatLayoutParams=null;
	private AbsoluteLayout floatLayout=null;
	private Handler uiHandler=new Handler();
	private View floatFocusable=null;
	public FloatMenuHelper floatMenuHelper=null;
	private Animation enterAnim=null;
	private Animation exitAnim=null;
	private Animation quickContactAnim=null;
	private LinearLayout quickContactLayout=null;

	/**
	 * True below Froyo (API 8); sort type 3 then uses the legacy key with a name tie-break, and
	 * its button shows a different label.
	 */
	private boolean legacySdk=false;
	ImageView arrowUp;
	ImageView arrowDown;
	/**
	 * Gets message 1 when the background image is dismissed by a touch.
	 */
	private Handler menuHandler=new AppViewHandler(this);

	private void startUpdate() {
		progressDialog=new LoadingDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.updating_app));
		progressDialog.show();

		// The progress dialog is shown before the thread starts, so it is already on screen when
		// work begins.
		updateThread=new UpdateThread(this);
		updateThread.start();
	}

	/**
	 * insertApp places one item into an already ordered list, so re-sorting empties appList and
	 * inserts every app again under the current sortType.
	 */
	private void resortApps(){
		ArrayList tmpList=new ArrayList();
		for (Iterator iter = appList.iterator(); iter.hasNext();) {
			AppInfo2 app = (AppInfo2) iter.next();
			tmpList.add(app);
		}
		appList.clear();
		for (Iterator iter = tmpList.iterator(); iter.hasNext();) {
			AppInfo2 app = (AppInfo2) iter.next();
			insertApp(app);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs on each return from the system uninstall screen. The app at pendingIndex is unchecked
	 * if still installed (the user declined) or removed if gone; without unchecking, the scan
	 * below would offer the same app again forever. For example with [A marked, B, C marked]: the
	 * first call launches A at 0; after A is removed the list is [B, C] and C is launched at 1;
	 * after that the scan ends at 1 == size and the run resets.
	 */
	private void advanceUninstall(){
		if (pendingIndex>=0){
			if (((AppInfo2)appList.get(pendingIndex)).isInstalled()){
				((AppInfo2)appList.get(pendingIndex)).setChecked(false);
			}
			else{
				appList.remove(pendingIndex);
			}
		}
		pendingIndex=0;
		// The break leaves pendingIndex on the app just launched, for the next call to judge.
		for (;pendingIndex<appList.size();pendingIndex++){
			if (((AppInfo2)appList.get(pendingIndex)).isChecked()){
				uninstallApp(((AppInfo2)appList.get(pendingIndex)).getPackageName());
				break;
			}
		}
		// No marked app left, so select mode is closed and the bottom bar hidden.
		if (pendingIndex>=appList.size()){
			updatePending=false;
			pendingIndex=-1;
			clearMarks();
			selectMode=false;
			bottomLayout01.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stops at the first marked app; an empty list gives false.
	 */
	private boolean hasMarkedApps(){
		for (Iterator iter = appList.iterator(); iter.hasNext();) {
			AppInfo2 app = (AppInfo2) iter.next();
			if (app.isChecked()){
				return true;
			}
		}
		return false;
	}

	private void clearMarks(){
		for (Iterator iter = appList.iterator(); iter.hasNext();) {
			AppInfo2 app = (AppInfo2) iter.next();
			app.setChecked(false);
		}
	}

	/**
	 * Counts apps whose spite level is above zero; the result appears in the warning dialog text.
	 */
	private int countSpiteApps(){
		int c=0;
		for (Iterator iter = appList.iterator(); iter.hasNext();) {
			AppInfo2 app = (AppInfo2) iter.next();
			if (app.getSpiteLevel()>0){
				c++;
			}
		}
		return c;
	}

	/**
	 * Returns the index of the first app with this package name, or -1 when none matches or the
	 * list is empty.
	 */
	private int indexOfPackage(String pName){
		int size=appList.size();
		int theIndex=-1;
		if (size>0){
			for (int i=0;i<size;i++){
				if (((AppInfo2)appList.get(i)).getPackageName().equals(pName)){
					theIndex=i;
					break;
				}
			}
		}
		return theIndex;
	}

	/**
	 * Walks the list to the first index where the new app should come before the existing one and
	 * inserts it there; if the loop runs to the end it is appended. If sortType is not 0 to 3, no
	 * case runs, i stays 0 and the app goes to the front.
	 */
	private void insertApp(AppInfo2 app){
		int loops=appList.size();
		if (loops<=0){
			appList.add(app);
		}
		else{
			int i=0;
			switch (sortType){
			// Higher spite level first; on equal level an app whose hasNew is "1" goes before one
			// without it. When both lack "1", a higher default key wins, then a higher style-2
			// key, then the name earlier in Chinese-locale collation.
			case 0:{
				for (i=0;i<appList.size() ; i++){	
					if (app.getSpiteLevel()> ((AppInfo2)appList.get(i)).getSpiteLevel()){
						break;
					}
					else if (app.getSpiteLevel()== ((AppInfo2)appList.get(i)).getSpiteLevel()){
						// If both apps have hasNew "1", or only the existing one does, no break
						// happens and the new app moves past this entry.
						if ("1".equals(app.getHasNew()) && !"1".equals(((AppInfo2)appList.get(i)).getHasNew()))
							break ;
						else if (!"1".equals(app.getHasNew()) && !"1".equals(((AppInfo2)appList.get(i)).getHasNew())){
							if (app.getDefaultSortKey()>((AppInfo2)appList.get(i)).getDefaultSortKey()){
								break;
							}
							else if (app.getDefaultSortKey()== ((AppInfo2)appList.get(i)).getDefaultSortKey()){
								if (app.getStyle2SortKey()>((AppInfo2)appList.get(i)).getStyle2SortKey()){
									break;
								}
								else if (app.getStyle2SortKey()== ((AppInfo2)appList.get(i)).getStyle2SortKey()){
									int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
									if (result<0){
										break;
									}
								}
							}
						}
					}
				} 
				break;
			}
			// With sortAscending set, a larger style-1 key is placed first, otherwise a smaller
			// one; ties go by collated name, earlier first. For example keys [9, 5 "A", 2] and a
			// new 5 "B": at index 1 "B" does not sort before "A", so the loop breaks at 2, giving
			// [9, 5 "A", 5 "B", 2].
			case 1:{
				for (i=0;i<appList.size() ; i++){
					if (sortAscending){
						if (app.getStyle1SortKey()>((AppInfo2)appList.get(i)).getStyle1SortKey()){
							break;
						}
						else if (app.getStyle1SortKey()== ((AppInfo2)appList.get(i)).getStyle1SortKey()){
							int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
							if (result<0){
								break;
							}
						}
					}
					else{
						if (app.getStyle1SortKey()<((AppInfo2)appList.get(i)).getStyle1SortKey()){
							break;
						}
						else if (app.getStyle1SortKey()== ((AppInfo2)appList.get(i)).getStyle1SortKey()){
							int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
							if (result<0){
								break;
							}
						}
					}
				}				
				break;
			}
			case 2:{
				for (i=0;i<appList.size() ; i++){
					if (sortAscending){
						if (app.getStyle2SortKey()>((AppInfo2)appList.get(i)).getStyle2SortKey()){
							break;
						}
						else if (app.getStyle2SortKey()== ((AppInfo2)appList.get(i)).getStyle2SortKey()){
							int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
							if (result<0){
								break;
							}
						}
					}
					else{
						if (app.getStyle2SortKey()<((AppInfo2)appList.get(i)).getStyle2SortKey()){
							break;
						}
						else if (app.getStyle2SortKey()== ((AppInfo2)appList.get(i)).getStyle2SortKey()){
							int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
							if (result<0){
								break;
							}
						}
					}
				}
				break;
			}				
			// Non-legacy sort type 3 breaks ties on a sub-key in the same direction and never
			// compares names; legacy mode uses the legacy key and then the name.
			case 3:{
				for (i=0;i<appList.size() ; i++){
					if (sortAscending){
						if (legacySdk){
							if (app.getLegacyStyle3SortKey()>((AppInfo2)appList.get(i)).getLegacyStyle3SortKey()){
								break;
							}
							else if (app.getLegacyStyle3SortKey()== ((AppInfo2)appList.get(i)).getLegacyStyle3SortKey()){
								int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
								if (result<0){
									break;
								}
							}
						}
						else{
							if (app.getStyle3SortKey()>((AppInfo2)appList.get(i)).getStyle3SortKey()){
								break;
							}
							else if (app.getStyle3SortKey()== ((AppInfo2)appList.get(i)).getStyle3SortKey()){
								if (app.getStyle3SubSortKey()>((AppInfo2)appList.get(i)).getStyle3SubSortKey()){
									break ;
								}
							}
						}
					}
					else{
						if (legacySdk){
							if (app.getLegacyStyle3SortKey()<((AppInfo2)appList.get(i)).getLegacyStyle3SortKey()){
								break;
							}
							else if (app.getLegacyStyle3SortKey()== ((AppInfo2)appList.get(i)).getLegacyStyle3SortKey()){
								int result=Collator.getInstance(Locale.CHINA).compare(app.getAppName(),((AppInfo2)appList.get(i)).getAppName());
								if (result<0){
									break;
								}
							}
						}
						else{
							if (app.getStyle3SortKey()<((AppInfo2)appList.get(i)).getStyle3SortKey()){
								break;
							}
							else if (app.getStyle3SortKey()== ((AppInfo2)appList.get(i)).getStyle3SortKey()){
								if (app.getStyle3SubSortKey()<((AppInfo2)appList.get(i)).getStyle3SubSortKey()){
									break ;
								}
							}
						}
					}
				}
				break;
			}				
			}
			// i reaches loops only when no break happened.
			if (i>=loops){
				appList.add(app);
			}
			else{
				appList.add(i,app);
			}
		}
	}

	/**
	 * A package: URI with ACTION_DELETE opens the system uninstall prompt; its outcome is picked
	 * up in onResume.
	 */
	private void uninstallApp(String pName){
		Uri uri = Uri.fromParts("package", pName, null);
		startActivity(new Intent(Intent.ACTION_DELETE,uri));
	}

	public void noop(){
	}

	/**
	 * Moves the float view to y in the absolute layout and plays the enter animation on it and the
	 * quick-contact animation on its inner layout.
	 */
	public void showFloatViewAt(int y){
		floatLayoutParams.y=y;
		floatView.setLayoutParams(floatLayoutParams);
		floatView.setVisibility(View.VISIBLE);
		floatLayout.updateViewLayout(floatView, floatLayoutParams);
		floatView.startAnimation(enterAnim);
		quickContactLayout.startAnimation(quickContactAnim);
	}

	public void showFloatViewFor(View anchor){
		// A height of 0 means the float view has not been laid out yet, so it cannot be placed
		// against the anchor.
		if (floatView.getHeight()==0){
			// Still zero after being parked off screen at Integer.MAX_VALUE means measuring did
			// not help, so this fails rather than posting again.
			if (floatLayoutParams.y==Integer.MAX_VALUE){
				throw new RuntimeException("Unknow float view height");
			}
			// place it off screen once so its height is measured, then retry
			showFloatViewAt(Integer.MAX_VALUE);
			// Posting puts FloatPostRunnable, with the anchor, behind the pending layout pass.
			uiHandler.post(new FloatPostRunnable(this, anchor));
		}
		else{
			View parent=(View)anchor.getParent();
			int top=anchor.getTop();
			// Adds the tops of each parent up to listView to get the anchor's top in list
			// coordinates; the anchor must sit inside listView for this loop to end.
			for (;parent!=listView;parent=(View)parent.getParent()){
				top=parent.getTop()+top;
			}
			int y=top-floatView.getHeight();
			if (y<0){
				// no room above the item, show below it
				y=top+anchor.getHeight();
				arrowUp.setVisibility(View.VISIBLE);
				arrowDown.setVisibility(View.GONE);
			}
			else{
				arrowUp.setVisibility(View.GONE);
				arrowDown.setVisibility(View.VISIBLE);
			}
			// Keeps the view inside floatLayout by moving it up by the overflow, e.g. layout 800,
			// view 200, y 700: 900 > 800 so y becomes 700 + (800 - 900) = 600.
			showFloatViewAt(floatLayout.getHeight()<floatView.getHeight()+y ? y+(floatLayout.getHeight()-(floatView.getHeight()+y)) : y);
		}
	}

	public void bindFloatListeners(){
		((CheckableImageView)findViewById(R.id.floatviewitem1)).setOnClickListener(new FloatItem1Listener(this));
		((CheckableImageView)findViewById(R.id.floatviewitem2)).setOnClickListener(new FloatItem2Listener(this));
		((CheckableImageView)findViewById(R.id.floatviewitem3)).setOnClickListener(new FloatItem3Listener(this));
		((CheckableImageView)findViewById(R.id.floatviewitem4)).setOnClickListener(new FloatItem4Listener(this));
		floatFocusable.setOnFocusChangeListener(new FloatFocusListener(this));
		// The scroll listener is added here too, so these bindings must run after listView is
		// found.
		listView.setOnScrollListener(new AppListScrollListener(this));
	}

	/**
	 * While the background image shows, no touch reaches the views and false is returned. A touch
	 * in the right half and bottom quarter hides it, e.g. on 480 by 800 it needs x > 240 and y >
	 * 600, then posts message 1.
	 */
	public boolean dispatchTouchEvent(MotionEvent me){
		if (bgImageView.getVisibility()==View.VISIBLE){
			View v=getWindow().findViewById(Window.ID_ANDROID_CONTENT);
			int width=v.getWidth();
			int height=v.getHeight();

			if (me.getX()>width/2 && me.getY() > height*3/4){
				bgImageView.setVisibility(View.GONE);
				menuHandler.sendEmptyMessage(1);
			}
		}
		else{
			return super.dispatchTouchEvent(me);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appview);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
			legacySdk=true;
		}

		bgImageView=(ImageView)findViewById(R.id.appview_bg_imageview);
		floatView=findViewById(R.id.floatView);
		floatView.setVisibility(View.VISIBLE);
		floatView = findViewById(R.id.floatView);
		arrowUp=(ImageView)floatView.findViewById(R.id.arrow_up);
		arrowDown=(ImageView)floatView.findViewById(R.id.arrow_down);
		// The float view must have AbsoluteLayout params; showFloatViewAt changes only their y.
		floatLayoutParams=(AbsoluteLayout.LayoutParams) floatView.getLayoutParams();
		floatFocusable=findViewById(R.id.floatFocusable);

		enterAnim=AnimationUtils.loadAnimation(this, R.anim.quickcontact_above_enter);
		exitAnim=AnimationUtils.loadAnimation(this, R.anim.quickcontact_above_exit);
		quickContactLayout=(LinearLayout)findViewById(R.id.quickcontact);
		quickContactAnim = AnimationUtils.loadAnimation(this, R.anim.quickcontact);
		quickContactAnim.setInterpolator(new QuickContactInterpolator(this));

		floatLayout=(AbsoluteLayout)findViewById(R.id.floatLayout);
		listView=(ListView)findViewById(android.R.id.list);

		// Needs floatFocusable and listView, both found above.
		bindFloatListeners();

		sortAscending=true;	
		selectMode=false;
		updatePending=false;
		pendingIndex=-1;
		bottomLayout02=findViewById(R.id.bottomLayout02);

		Button button=(Button)findViewById(R.id.menu_btn1);
		button.setOnClickListener(new MenuBtn1Listener(this));
		button=(Button)findViewById(R.id.menu_btn2);
		button.setOnClickListener(new MenuBtn2Listener(this));

		sortButton0=(Button)findViewById(R.id.sortbtn0);
		sortButton0.setOnClickListener(new SortBtn0Listener(this));
		sortButton1=(Button)findViewById(R.id.sortbtn1);
		sortButton1.setOnClickListener(new SortBtn1Listener(this));
		sortButton2=(Button)findViewById(R.id.sortbtn2);
		sortButton2.setOnClickListener(new SortBtn2Listener(this));
		sortButton3=(Button)findViewById(R.id.sortbtn3);
		if (legacySdk){
			sortButton3.setText(R.string.app_sort_style3_3);
		}
		sortButton3.setOnClickListener(new SortBtn3Listener(this));

		bottomLayout01=findViewById(R.id.bottomLayout01);

		okButton=(Button)findViewById(R.id.dialog_noti_ok);
		okButton.setOnClickListener(new OkListener(this));

		titleView=(MyTitleView)findViewById(R.id.common_title);
		titleView.setBackListener(new TitleBackListener4(this));
		button = (Button) findViewById(R.id.dialog_noti_cancel);
		button.setOnClickListener(new NotiCancelListener(this));


		button=(Button) findViewById(R.id.button_soft_update);
		// The soft-update button stays visible only while SecurityGuarder.sShowing is true.
		if(!SecurityGuarder.sShowing){
		    button.setVisibility(View.GONE);
		}
		button.setOnClickListener(new SoftUpdateListener(this));

		
		bottomLayout02.setVisibility(View.VISIBLE);

		packageManager=getPackageManager();
		appList=new ArrayList();	
		allApps=new ArrayList();		

		progressDialog=new LoadingDialog(this);
		// The loading dialog cannot be cancelled, so the list is not used before LoadAppsThread
		// has run; loading keeps onResume from re-sorting in the meantime.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.reading_app));
		progressDialog.show();
		loading=true;

		(new LoadAppsThread(this)).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Update confirmation; the checkbox is handed to the yes listener so it can read its
		// state.
		case 3:{

			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.prompt, null);
			TextView promptText=(TextView)contentView.findViewById(R.id.prompt_text);
			promptText.setText(R.string.app_update_confirm);
			promptText.setTextColor(getResources().getColor(R.color.text_bg));
			CheckBox checkBox=(CheckBox)contentView.findViewById(R.id.prompt_checkbox);
			checkBox.setTextColor(getResources().getColor(R.color.text_bg));
			return new AppDialogBuilder(this).setTitle(R.string.notify_title)
			.setView(contentView).setConfirmButton(R.string.yes, 
					new PromptYesListener(this,checkBox)).
					setNegativeButton(R.string.no, new PromptNoListener2(this))
					.setOnDismissListener(new PromptDismissListener2(this)).create();
		}
		// The spite count is read when this dialog is built; Android reuses a built managed
		// dialog, so later shows keep that first number unless the dialog is removed.
		case 4:
			return new AppDialogBuilder(this).setTitle(R.string.warning).setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(R.string.find_spite_app_text1)
					+countSpiteApps()+getResources().getString(R.string.find_spite_app_text2)).setPositiveButton(R.string.delete_spite, 
							new SpiteDeleteListener(this)).setNegativeButton(R.string.detail_spite, new SpiteDetailListener(this))
							.setOnDismissListener(new SpiteDismissListener(this)).create();
		}
		return null; 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loading=false;
		// isRunning is static, so it is shared by every instance of this activity.
		isRunning=false;
		paused=true;
	}

	public static boolean isRunning=false;
	/**
	 * Returning from another screen drops the detail-return state and any select mode, and shows
	 * the normal bottom bar again.
	 */
	protected void onRestart() {
		super.onRestart();
		clickedPosition=-1;
		pendingPackage=null;
		selectMode=false;
		pendingRefresh=false;

		bottomLayout01.setVisibility(View.GONE);
		bottomLayout02.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Swaps in freshly loaded info for the app opened from the list. It goes to index 0 when
		// it was first, otherwise one slot earlier, e.g. clicked 3 is reinserted at 2. load runs
		// before remove, so a failure there leaves the list unchanged.
		if(pendingPackage!=null && clickedPosition>=0){
			try {
				AppInfo2 app=new AppInfo2(pendingPackage,getPackageManager(), true);
				app.load(this);
				appList.remove(clickedPosition);

				if (clickedPosition==0){
					appList.add(0, app);
				}
				else{
					appList.add(clickedPosition-1, app);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}

		if (updatePending){
			advanceUninstall();
		}
		else{
			if (!loading){

				if (currentPosition>=0 && currentPosition <appList.size()){
					((AppInfo2)appList.get(currentPosition)).load(this);
				}

				// Walking backwards keeps the indexes of unvisited items valid as apps are
				// removed.
				for (int i=appList.size()-1;i>=0;i--){
					AppInfo2 app=((AppInfo2)appList.get(i));
					if (!app.isInstalled()){
						appList.remove(i);
					}
				}
				resortApps();
			}
		}

		currentPosition=-1;
	}

	protected void onPause() {
		super.onPause();

		// Any visible float view is animated out and hidden when the activity leaves the
		// foreground.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnim);
			}
			floatView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// While the float view is shown, a click only closes it and opens nothing.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnim);
			}
			floatView.setVisibility(View.GONE);
		} else {
			// A position at or past the end of appList is moved back one, onto the last app.
			if(position>=appList.size()){
				position=position-1;
			}

			currentPosition=position;
			clickedPosition=position;

			boolean exists=AppInfoHelper.isAppInstalled(this, ((AppInfo2)appList.get(position)).getPackageName());

			// The app was uninstalled elsewhere, so its row is dropped and all click state reset.
			if (!exists){
				Toast.makeText(this, getString(R.string.app_not_exit), Toast.LENGTH_LONG).show();
				appList.remove(clickedPosition);
				adapter.notifyDataSetChanged();
				currentPosition=-1;
				clickedPosition=-1;
				pendingPackage=null;
			}
			else{
				Intent intent=new Intent();

				intent.setClass(this,AppInfoViews.class);
				intent.putExtra("pname", ((AppInfo2)appList.get(position)).getPackageName());
				intent.putExtra("hasnew", ((AppInfo2)appList.get(position)).getHasNew());
				startActivity(intent);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key only closes a visible float view; false is returned without calling super, so
		// Back does not also leave the activity.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnim);
			}
			floatView.setVisibility(View.GONE);
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in select mode clears marks and leaves the mode instead of closing the screen.
			if (selectMode) {
				clearMarks();
				selectMode=false;

				bottomLayout01.setVisibility(View.GONE);
				bottomLayout02.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch(item.getItemId()){
		// Item 2 enters select mode; item 3 starts the update.
		case 2:
			bottomLayout01.setVisibility(View.VISIBLE);
			selectMode=true;
			adapter.notifyDataSetChanged();
			return true;
		case 3:
			startUpdate();
			return true;
		}
		return false;
	}

}
