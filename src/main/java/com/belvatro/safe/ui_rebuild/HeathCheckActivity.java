/*
 * Runs a one-tap device check screen that builds a fixed list of ten check items in onCreate and
 * starts a ScanThread on the first onResume. Static get, set and call methods that take the
 * activity expose its private fields and methods to code outside the class, including the threads,
 * listeners and UiHandler it creates with this. Those methods advance currentIndex and let
 * addItemView sort each finished item into one of four sections. The score starts at 100, falls by
 * 40 for each high-risk package and by 2 for each low-risk package from the cloud report, and
 * rises as items are upgraded or fixed. Results are stored through AppPreferences and a
 * ScanDatabase, and a back press during a scan asks for confirmation.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.receiver.CommonNotiReceiver;
import com.belvatro.safe.service.PlanUpdateService;
import com.belvatro.safe.ui_rebuild.chart_bar.TyuScoreView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import unnamed.LoadingDialog;
import unnamed.TitleBackListener;
import unnamed.TitleActionListener;
import unnamed.ActionClickListener;
import unnamed.ItemClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogPositiveListener;
import unnamed.DialogNegativeListener;
import unnamed.ScanThread;
import unnamed.ScanningThread;
import unnamed.UiHandler;
import unnamed.CheckItem;
import unnamed.ActivityTracker;
import unnamed.PreferenceUtil;
import unnamed.AppInfo;
import unnamed.ReportHelper;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.TaskScanner;
import unnamed.Analytics;
import unnamed.UpgradeWriter;
import unnamed.CarrierHelper;
import unnamed.HttpExecutor;
import unnamed.ScanResultParser;
import unnamed.VersionInfo;
import unnamed.ScanDatabase;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

/**
 * Most logic lives in private methods, which other classes reach through the static wrappers that
 * follow the fields.
 */
public class HeathCheckActivity extends Activity {
   
	MyTitleView titleView;
	private TyuScoreView scoreView = null;
	/**
	 * The message code sent to uiHandler whenever the risk lists, the score penalties or
	 * statusText change.
	 */
	final int UPDATE_LIST = 1;
	/**
	 * Set to 12 in the constructor. 12 is also the state that upgradeFromServer assigns on success
	 * and that addItemView checks before showing an item's detail text.
	 */
	final int fixedState;
	/**
	 * Must be filled before submitScanReport runs, since that method iterates it and
	 * indexOfPackage casts every element to AppInfo.
	 */
	public ArrayList<AppInfo> apps = null;
	private LoadingDialog progressDialog;
	private boolean firstLaunch = false;
	private TextView scoreText;
	public TextView detailText;
	private ImageView scoreIcon;
	private Button actionButton;
	private ProgressBar progressBar;
	/**
	 * Each section (info, danger, warn, fixed) has an item list, a view list and a layout.
	 * addItemView appends to the item list and view list in the same branch, so the same position
	 * in both refers to the same item.
	 */
	private ArrayList infoItems;
	private ArrayList dangerItems;
	private ArrayList infoViews;
	private ArrayList dangerViews;
	private ArrayList warnViews;
	private ArrayList fixedViews;
	private ArrayList warnItems;
	private ArrayList fixedItems;
	private LinearLayout infoLayout;
	private LinearLayout dangerLayout;
	private LinearLayout warnLayout;
	private LinearLayout fixedLayout;
	/**
	 * Can leave the 0..100 range because bonuses and penalties are added unchecked. Only the
	 * displayed and saved values are clamped.
	 */
	private int score = 100;
	/**
	 * Set in onCreate so that onResume starts the scan only once, not on every return to the
	 * screen.
	 */
	private boolean firstRun;
	private View stopView;
	private View resultView;
	private View progressView;
	/**
	 * Volatile so that a write made on one thread, such as onDestroy clearing it, is seen by the
	 * loops in submitScanReport that test it to stop early.
	 */
	private volatile boolean scanning = false;
	/**
	 * Position in taskItems of the item that addItemView places next.
	 */
	private int currentIndex = 0;
	private VersionInfo scanConfig = null;
	/**
	 * Both lists hold package names. A name is in at most one of them, because addHighRisk removes
	 * it from the low list and addLowRisk refuses names already in the high list.
	 */
	private ArrayList lowRiskList = new ArrayList();
	private ArrayList highRiskList = new ArrayList();
	/**
	 * Created lazily by updateSummary, resetLowRisk or resetHighRisk, whichever needs it first.
	 */
	ScanDatabase database = null;
	private int bonusPoints = 0;
	/**
	 * Must be assigned by other code before addHighRisk, addLowRisk, the reset methods or
	 * updateSummary run. Its points rise by 40 for each high-risk name and by 2 for each low-risk
	 * name, mirroring the score penalty.
	 */
	public CheckItem summaryItem;
	/**
	 * Set in onDestroy. submitScanReport checks it after the network call and skips parsing once
	 * the screen is gone.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Set true before the upload and cleared only after the whole reply is parsed. Any exception
	 * or non-200 status leaves it true, and updateSummary then adds the failure text.
	 */
	private boolean reportFailed = false;
	
	private static final int DIAG_CONFIRM_BACK = 0;



	/**
	 * Creates the UiHandler here so uiHandler exists before onCreate, and sets the final
	 * fixedState.
	 */
	public HeathCheckActivity()
	{
		fixedState = 12;
		currentItem = null;
		currentItemView = null;
		uiHandler = new UiHandler(this);
	}



	/**
	 * Each static wrapper below only forwards to the field or method of the given activity. The
	 * setters return the value they store, as an assignment expression would.
	 */
	public static ArrayList getHighRiskList(HeathCheckActivity activity)
	{
		return activity.highRiskList;
	}



	public static ArrayList getLowRiskList(HeathCheckActivity activity)
	{
		return activity.lowRiskList;
	}



	public static ArrayList getInfoItems(HeathCheckActivity activity)
	{
		return activity.infoItems;
	}



	public static LinearLayout getInfoLayout(HeathCheckActivity activity)
	{
		return activity.infoLayout;
	}



	public static int getCurrentIndex(HeathCheckActivity activity)
	{
		return activity.currentIndex;
	}



	public static TaskScanner getDataSource(HeathCheckActivity activity)
	{
		return activity.dataSource;
	}



	public static List getPendingList(HeathCheckActivity activity)
	{
		return activity.pendingList;
	}



	public static Long getStartTime(HeathCheckActivity activity)
	{
		return activity.startTime;
	}



	public static VersionInfo getScanConfig(HeathCheckActivity activity)
	{
		return activity.scanConfig;
	}



	public static boolean isDestroyed(HeathCheckActivity activity)
	{
		return activity.destroyed;
	}



	public static void submitScanReport(HeathCheckActivity activity)
	{
		activity.submitScanReport();
	}



	public static void updateSummary(HeathCheckActivity activity)
	{
		activity.updateSummary();
	}



	public static ArrayList getFixedList(HeathCheckActivity activity)
	{
		return activity.fixedList;
	}



	public static int setCurrentIndex(HeathCheckActivity activity, int value)
	{
		return activity.currentIndex = value;
	}
	/**
	 * Linear search comparing package names, returning the first matching position or -1. For a
	 * list holding packages a, b, c and pack "b", it returns 1. An empty list also returns -1.
	 */
	private int indexOfPackage(String pack, ArrayList list){
		int count = list.size();
		if(count > 0){
			int i;
			for(i = 0;i < count;i++){
				if(((AppInfo)list.get(i)).getPackageName().equals(pack)){
					return i;
				}
			}
		}
		return -1;
	}
	
	private Handler uiHandler;
	public static LoadingDialog setProgressDialog(HeathCheckActivity activity, LoadingDialog dialog)
	{
		return activity.progressDialog = dialog;
	}



	private TaskScanner dataSource;



	/**
	 * Inflates with no parent and without attaching. The caller adds the view to a section layout
	 * itself.
	 */
	private View inflateLayout(int layoutId)
	{
		LayoutInflater inflater = ((LayoutInflater)this.getSystemService("layout_inflater"));
		return inflater.inflate(layoutId, null, false);
	}



	/**
	 * Set by submitScanReport just before it sends UPDATE_LIST, so the handler can show it.
	 */
	private String statusText;
	private ArrayList taskItems;
	private ArrayList fixedList;
	private ArrayList actionButtons;
	private CheckItem currentItem;
	private View currentItemView;
	private List pendingList;
	/**
	 * A boxed Long starting at 0, read and written only through getStartTime and setStartTime.
	 */
	private Long startTime = 0L;
	
	public static View setCurrentItemView(HeathCheckActivity activity, View view)
	{
		return activity.currentItemView = view;
	}



	/**
	 * Stores the current wall-clock time as the last check time, plus the version reported by a
	 * new VersionInfo.
	 */
	public void saveScanResult(Context context)
	{
		AppPreferences.setLastCheckTime(context, System.currentTimeMillis());
		VersionInfo versionInfo = new VersionInfo(context);
		AppPreferences.setVersionInfo(context, versionInfo.getVersion());
	}



	public static TaskScanner setDataSource(HeathCheckActivity activity, TaskScanner scanner)
	{
		return activity.dataSource = scanner;
	}



	public static VersionInfo setScanConfig(HeathCheckActivity activity, VersionInfo config)
	{
		return activity.scanConfig = config;
	}



	public static Long setStartTime(HeathCheckActivity activity, Long time)
	{
		return activity.startTime = time;
	}


	public static String getStatusText(HeathCheckActivity activity)
	{
		return activity.statusText;
	}
	
	public static String setStatusText(HeathCheckActivity activity, String text)
	{
		return activity.statusText = text;
	}



	public static List setPendingList(HeathCheckActivity activity, List list)
	{
		return activity.pendingList = list;
	}



	public static void applyScoreBonus(HeathCheckActivity activity, CheckItem item)
	{
		activity.applyScoreBonus(item);
	}



	public static boolean setScanning(HeathCheckActivity activity, boolean value)
	{
		activity.scanning = value;
		return value;
	}



	public static int getBonusPoints(HeathCheckActivity activity)
	{
		return activity.bonusPoints;
	}



	public static int setBonusPoints(HeathCheckActivity activity, int value)
	{
		activity.bonusPoints = value;
		return value;
	}



	public static CheckItem setCurrentItem(HeathCheckActivity activity, CheckItem item)
	{
		activity.currentItem = item;
		return item;
	}



	public static boolean addHighRisk(HeathCheckActivity activity, String pack)
	{
		return activity.addHighRisk(pack);
	}



	public static boolean setFirstRun(HeathCheckActivity activity, boolean value)
	{
		activity.firstRun = value;
		return value;
	}



	/**
	 * Returns the new score without clamping. For example, 95 plus 10 gives 105, which
	 * updateScoreView then draws as 100.
	 */
	public static int addScore(HeathCheckActivity activity, int value)
	{
		return activity.score += value;
	}



	public static ProgressBar getProgressBar(HeathCheckActivity activity)
	{
		return activity.progressBar;
	}



	public static boolean upgradeFromServer(HeathCheckActivity activity, CheckItem item)
	{
		return activity.upgradeFromServer(item);
	}



	public static int subtractScore(HeathCheckActivity activity, int value)
	{
		return activity.score -= value;
	}



	public static void updateScoreView(HeathCheckActivity activity)
	{
		activity.updateScoreView();
	}



	public static void startPlanUpdate(HeathCheckActivity activity, CheckItem item)
	{
		activity.startPlanUpdate(item);
	}



	public static int addBonusPoints(HeathCheckActivity activity, int value)
	{
		return activity.bonusPoints += value;
	}



	public static void addItemView(HeathCheckActivity activity)
	{
		activity.addItemView();
	}



	public static void applyMinorBonus(HeathCheckActivity activity, CheckItem item)
	{
		activity.applyMinorBonus(item);
	}



	/**
	 * Pre-increment, so the returned value is the new index, not the old one.
	 */
	public static int incrementCurrentIndex(HeathCheckActivity activity)
	{
		return ++activity.currentIndex;
	}



	public static void applyCleanResult(HeathCheckActivity activity, CheckItem item)
	{
		activity.applyCleanResult(item);
	}



	public static ArrayList getTaskItems(HeathCheckActivity activity)
	{
		return activity.taskItems;
	}



	public static void startScanThread(HeathCheckActivity activity)
	{
		activity.startScanThread();
	}



	public static boolean isScanning(HeathCheckActivity activity)
	{
		return activity.scanning;
	}



	public static void updateButton(HeathCheckActivity activity)
	{
		activity.updateButton();
	}



	public static View getProgressView(HeathCheckActivity activity)
	{
		return activity.progressView;
	}



	public static View getResultView(HeathCheckActivity activity)
	{
		return activity.resultView;
	}



	public static View getStopView(HeathCheckActivity activity)
	{
		return activity.stopView;
	}



	public static void hideEmptySections(HeathCheckActivity activity)
	{
		activity.hideEmptySections();
	}



	public static void saveScore(HeathCheckActivity activity)
	{
		activity.saveScore();
	}



	public static void startScanning(HeathCheckActivity activity)
	{
		activity.startScanning();
	}



	public static LoadingDialog getProgressDialog(HeathCheckActivity activity)
	{
		return activity.progressDialog;
	}



	public static CheckItem getCurrentItem(HeathCheckActivity activity)
	{
		return activity.currentItem;
	}



	public static View getCurrentItemView(HeathCheckActivity activity)
	{
		return activity.currentItemView;
	}



	public static ArrayList getDangerItems(HeathCheckActivity activity)
	{
		return activity.dangerItems;
	}



	public static LinearLayout getDangerLayout(HeathCheckActivity activity)
	{
		return activity.dangerLayout;
	}



	public static int getScore(HeathCheckActivity activity)
	{
		return activity.score;
	}



	public static Handler getUiHandler(HeathCheckActivity activity)
	{
		return activity.uiHandler;
	}



	public static ArrayList getDangerViews(HeathCheckActivity activity)
	{
		return activity.dangerViews;
	}



	public static ArrayList getWarnItems(HeathCheckActivity activity)
	{
		return activity.warnItems;
	}



	public static LinearLayout getWarnLayout(HeathCheckActivity activity)
	{
		return activity.warnLayout;
	}



	/**
	 * Views are looked up and their listeners set before the item list is built, and the score is
	 * drawn last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		this.setContentView(2130903152);
        CommonNotiReceiver.showNotification(this,20);
        // Clears the stored scan-running flag on each creation, before any scan starts.
        AppPreferences.setScanRunning(this, false);
        View scorePanel = findViewById(2131231177);
		this.scoreView = ((TyuScoreView)scorePanel.findViewById(2131230924));
		titleView = new MyTitleView(this);
		titleView.setTitle("一键体检");
		titleView.setOnBackListener(new TitleBackListener(this));
		titleView.addAction(1, 2130838463, new TitleActionListener(this));
            
		// Reads the boolean extra "first" from the launching intent, defaulting to false.
		this.firstLaunch = this.getIntent().getBooleanExtra("first", false);
		this.infoLayout = ((LinearLayout)findViewById(2131231180));
		this.dangerLayout = ((LinearLayout)findViewById(2131231182));
		this.warnLayout = ((LinearLayout)findViewById(2131231184));
		this.fixedLayout = ((LinearLayout)findViewById(2131231186));
		this.infoItems = new ArrayList();
		this.warnItems = new ArrayList();
		this.dangerItems = new ArrayList();
		this.fixedItems = new ArrayList();
		this.infoViews = new ArrayList();
		this.dangerViews = new ArrayList();
		this.warnViews = new ArrayList();
		this.fixedViews = new ArrayList();
		this.firstRun = true;
		this.stopView = findViewById(2131230926);
		this.resultView = findViewById(2131230925);
		this.scoreText = ((TextView)findViewById(2131230803));
		this.progressView = findViewById(2131230927);
		this.progressBar = ((ProgressBar)findViewById(2131230928));
		this.detailText = ((TextView)findViewById(2131230805));
		this.scoreIcon = ((ImageView)findViewById(2131231188));
		this.actionButton = ((Button)findViewById(2131231178));
		this.actionButton.setOnClickListener(new ActionClickListener(this));
		this.taskItems = new ArrayList();
		this.fixedList = new ArrayList();
		this.actionButtons = new ArrayList();
		// List order is the order in which the scan walks the items via currentIndex. The itemId
		// values do not follow that order: position 9 has id 2 and position 8 has id 8. Items
		// without an explicit level keep whatever level the CheckItem constructor gives them.
		CheckItem item1 = new CheckItem(this,null);
		item1.title = this.getString(R.string.flow_sim_one);
		item1.itemId = 0;
		this.taskItems.add(item1);
		CheckItem item2 = new CheckItem(this,null);
		item2.title = this.getString(2131428590);
		item2.itemId = 1;
		item2.level = 1;
		this.taskItems.add(item2);
		CheckItem item3 = new CheckItem(this,null);
		item3.title = this.getString(2131428589);
		item3.itemId = 3;
		this.taskItems.add(item3);
		CheckItem item4 = new CheckItem(this,null);
		item4.title = this.getString(R.string.flow_sim_current);
		item4.itemId = 4;
		this.taskItems.add(item4);
		CheckItem item5 = new CheckItem(this,null);
		item5.title = this.getString(2131428594);
		item5.itemId = 5;
		this.taskItems.add(item5);
		CheckItem item6 = new CheckItem(this,null);
		item6.title = this.getString(2131428595);
		item6.itemId = 6;
		this.taskItems.add(item6);
		CheckItem item7 = new CheckItem(this,null);
		item7.title = this.getString(R.string.flow_sim_two);
		item7.level = 1;
		item7.itemId = 7;
		this.taskItems.add(item7);
		CheckItem item8 = new CheckItem(this,null);
		item8.title = this.getString(2131428598);
		item8.level = 1;
		item8.itemId = 9;
		this.taskItems.add(item8);
		CheckItem item9 = new CheckItem(this,null);
		item9.title = this.getString(2131428597);
		item9.itemId = 8;
		item9.level = 2;
		this.taskItems.add(item9);
		CheckItem item10 = new CheckItem(this,null);
		item10.title = this.getString(2131428588);
		item10.itemId = 2;
		this.taskItems.add(item10);
		// Resets to 100 so the gauge starts full before the scan begins.
		this.score = 100;
		this.updateScoreView();
	}

	
	/**
	 * saveScore runs before scanning is cleared because it writes only when no scan is running, so
	 * a scan cut short by destruction does not store its partial score. Clearing scanning then
	 * stops the loops in submitScanReport.
	 */
	@Override
	protected void onDestroy()
	{
		this.saveScore();
		this.scanning = false;
		this.destroyed = true;
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	/**
	 * While a scan runs, Back opens the confirmation dialog and the event is consumed. Otherwise
	 * default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && this.scanning){
			showDialog(DIAG_CONFIRM_BACK);
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void addHighRiskItemPlaceholderRemoved() {
	}
	
	/**
	 * Only DIAG_CONFIRM_BACK builds a dialog. Any other id returns null. The three listeners
	 * receive this activity, so they can act on its scan state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id)
	    {
	    case DIAG_CONFIRM_BACK:

	    	AlertDialogWrapper dialog = new AlertDialogBuilder(this)
	                .setTitle(2131427895)
	                .setMessage(R.string.apk_delete_many)
	                .setPositiveButton(2131427479, new DialogPositiveListener(this))
	                .setNegativeButton(2131427478, new DialogNegativeListener(this))
	                .setOnCancelListener(new DialogCancelListener(this))
	                .setStyle(3)
	                .create();

	        return dialog;
	    default:
	        break;
	    }
	    return null;
	}
	
	/**
	 * Takes taskItems[currentIndex], so the index must be in range. An item whose state is not 3
	 * goes to the fixed section with its button hidden. A state-3 item goes to danger, warn or
	 * info by level 0, 1 or 2. A state-3 item with any other level is placed in no section.
	 */
	private void addItemView()
	{
		CheckItem item = ((CheckItem)this.taskItems.get(this.currentIndex));
		View itemView = this.inflateLayout(2130903154);
		ImageView icon = ((ImageView)itemView.findViewById(2131231189));
		TextView titleLabel = ((TextView)itemView.findViewById(2131231190));
		Button button = ((Button)itemView.findViewById(2131231191));
		TextView descText = ((TextView)itemView.findViewById(2131231192));
		titleLabel.setText(item.label);
		if(item.state != 3){
			this.fixedItems.add(item);
			this.fixedLayout.setVisibility(View.VISIBLE);
			((TextView)this.findViewById(2131231187)).setText(
					String.format(this.getString(R.string.number_exists), Integer.valueOf(this.fixedItems.size())));
			button.setVisibility(View.GONE);
			// Only state 12 items, as set by upgradeFromServer, show their detail text under the
			// title.
			if(item.state == 12){
				descText.setVisibility(View.VISIBLE);
				descText.setText(item.detail);
			}
			icon.setImageResource(2130838402);
			this.fixedLayout.addView(itemView);
			this.fixedViews.add(itemView);
		}
		else if(item.level == 0){
			this.dangerItems.add(item);
			this.dangerLayout.setVisibility(View.VISIBLE);
			((TextView)this.findViewById(2131231183)).setText(
					String.format(this.getString(2131427432), Integer.valueOf(this.dangerItems.size())));
			button.setVisibility(View.VISIBLE);
			button.setText(item.detail);
			// Buttons are collected so hideEmptySections can enable them all once the scan ends.
			this.actionButtons.add(button);
			icon.setImageResource(2130838403);
			this.dangerLayout.addView(itemView);
			this.dangerViews.add(itemView);
		}
		else if(item.level == 1){
			this.warnItems.add(item);
			this.warnLayout.setVisibility(View.VISIBLE);
			((TextView)this.findViewById(2131231185)).setText(
					String.format(this.getString(R.string.protect_type), Integer.valueOf(this.warnItems.size())));
			button.setVisibility(View.VISIBLE);
			button.setText(item.detail);
			this.actionButtons.add(button);
			icon.setImageResource(2130838403);
			this.warnLayout.addView(itemView);
			this.warnViews.add(itemView);
		}
		else if(item.level == 2){
			this.infoItems.add(item);
			this.infoLayout.setVisibility(View.VISIBLE);
			((TextView)this.findViewById(2131231181)).setText(
					String.format(this.getString(2131427431), Integer.valueOf(this.infoItems.size())));
			button.setVisibility(View.VISIBLE);
			button.setText(item.detail);
			this.actionButtons.add(button);
			icon.setImageResource(2130838401);
			this.infoLayout.addView(itemView);
			this.infoViews.add(itemView);
		}
		// Only items still in state 3 get a click handler. It receives the item and its row view,
		// so it can update that row in place.
		if(item.state == 3){
			button.setOnClickListener(new ItemClickListener(this, item, itemView));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}



	/**
	 * Runs only on the first resume with no scan in progress. scanning is set before the thread
	 * starts so that onKeyDown already treats Back as interrupting a scan.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(!this.scanning && this.firstRun) {
			this.firstRun = false;
			this.actionButton.setText(2131427478);
			this.currentIndex = 0;
			this.progressView.setVisibility(View.VISIBLE);
			this.scoreText.setText(R.string.history_app_usage);
			this.bonusPoints = 0;
			this.scanning = true;
			this.resultView.setVisibility(View.GONE);
			this.stopView.setVisibility(View.VISIBLE);
			this.startScanThread();
		}
	}

	private void startScanThread()
	{
		new ScanThread(this).start();
	}

   
	/**
	 * Shows the progress view before starting the thread, so the thread never runs with the view
	 * hidden.
	 */
	private void startScanning()
	{
		this.progressView.setVisibility(View.VISIBLE);
		new ScanningThread(this).start();
	}


	/**
	 * Clamps only what is drawn, not the field. A score of -20 shows 0, 115 shows 100, and 73
	 * shows 73.
	 */
	private void updateScoreView()
	{
		if(this.score < 0){
			this.scoreView.setScore(0);
		}
		else if(this.score > 100){
			this.scoreView.setScore(100);
		}
		else{
			this.scoreView.setScore(this.score);
		}
	}
	
	/**
	 * Does nothing while a scan runs. Otherwise it stores the score clamped the same way as
	 * updateScoreView.
	 */
	private void saveScore()
	{
		if(this.scanning != true){
			if(this.score < 0){
				AppPreferences.setScoreValue(this, 0);
			}
			else if(this.score > 100){
				AppPreferences.setScoreValue(this, 100);
			}
			else{
				AppPreferences.setScoreValue(this,this.score);
			}
		}
	}

	/**
	 * With no active network, no request is made, the item is set to state 3 and false is
	 * returned. A 200 reply is parsed, and primary and secondary entries are saved only when they
	 * and their values are present. The score then rises by 10 and the item moves to state 12. Any
	 * other status or any exception also ends in state 3 and false.
	 */
	private boolean upgradeFromServer(CheckItem chk){
		
		ConnectivityManager network = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = network.getActiveNetworkInfo();
		if(networkInfo != null) {
		
        try {
            
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("a","upgrade"));
			CarrierHelper.addCommonParams(params,this);
			
			HttpPost httppost = new HttpPost(CarrierHelper.SERVER_URL);
			// The User-Agent is built from the device and model names followed by a semicolon.
			httppost.setHeader("User-Agent", Build.DEVICE + " " + Build.MODEL + ";");
			HttpEntity requestentity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			httppost.setEntity(requestentity);
			
			HttpExecutor exec = new HttpExecutor(this);
			HttpResponse response = exec.execute(httppost);
			
			
			// The body is read and trimmed before the status is checked, so a non-200 body is read
			// and then discarded.
			String ret = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
			ret = ret.trim();
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 200){
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// reject DOCTYPE declarations so the response cannot pull in external entities
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// parser does not support the feature
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				StringReader is = new StringReader(ret);
				Document document = db.parse(new InputSource(is));
				Element rootElem = document.getDocumentElement();

				ScanResultParser parser = new ScanResultParser(this);
				// Set before parse is called, so the flag stays set even if parsing then throws.
				AppPreferences.setUpgradeChecked(this, true);
				parser.parse(rootElem);
				UpgradeWriter upgradeWriter = new UpgradeWriter(this);
		        if (parser.primaryItem != null && parser.primaryItem.value != null) {
		            upgradeWriter.save(parser.primaryItem.value, UpgradeWriter.TYPE_PRIMARY, parser.primaryItem.extra);
		        }
		        if (parser.secondaryItem != null && parser.secondaryItem.value != null) {
		            upgradeWriter.save(parser.secondaryItem.value, UpgradeWriter.TYPE_SECONDARY, parser.secondaryItem.extra);
		        }
		        upgradeWriter.commit();

		        this.score = this.score	+ 10;
    			chk.label = chk.title;
    			chk.detail = this.getString(R.string.system_app_remove_confirm);
    			chk.state = 12;
    			return true;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			e.printStackTrace();
		}
		}
    	chk.state = 3;
    	return false;
	}
	/**
	 * Each of the three checks adds points only while its preference is unset, and the same call
	 * then marks it. The first call can add up to 20+15+5 = 40, and later calls add nothing. The
	 * first branch calls PreferenceUtil.enableRealtimeProtection rather than an AppPreferences
	 * setter.
	 */
	private void applyScoreBonus(CheckItem item){
		
		if(!AppPreferences.isNetworkGuarded(this)) {
    		score += 20;
    		PreferenceUtil.enableRealtimeProtection(this);
    	}
    	if(!AppPreferences.isSystemChecked(this)) {
    		score += 15;
    		AppPreferences.setSystemChecked(this, true);
    	}
    	if(!AppPreferences.isCacheCleared(this))
    	{
    		score += 5;
    		AppPreferences.setCacheCleared(this, true);
    	}
		
		item.label = item.title;
		item.detail = getString(R.string.delete_history_message);
		
	}

	/**
	 * Builds one block of tagged text per app and posts it, with the common parameters, as the
	 * form field xUID. It then applies the per-package risk levels in the reply to apps and to the
	 * two risk lists. The loop stops early once scanning is cleared, and the blocks built so far
	 * are still sent.
	 */
	private void submitScanReport() {
		statusText = getString(2131428022);
		// Shows the status through the handler before the slow network work begins.
		uiHandler.sendEmptyMessage(UPDATE_LIST);
		String url = "http://scan.example/p/a1.php";
		String action = "xcloudspite1";
		StringBuffer buffer = new StringBuffer();
		Element rootElem = null;
		for(int i = 0;i < this.apps.size() && this.scanning;i++){
			AppInfo app = (AppInfo)this.apps.get(i);
			buffer.append("<a><b>");
			buffer.append(app.getPackageName());
			buffer.append("</b><c>");
			buffer.append(app.getLabel());
			buffer.append("</c><s>");
			buffer.append(app.getSignature());
			buffer.append("</s><k>");
			buffer.append(app.getVersionName());
			buffer.append("</k><d>");
			buffer.append(app.getDescription());
			buffer.append("</d><g>");
			// The checksum is sent only for apps installed outside /system. For /system apps the g
			// element is left empty.
			if(!app.getInstallPath().startsWith("/system")){

				buffer.append(app.getChecksum());
			}
			buffer.append("</g><g1>");
			buffer.append(app.getVendor());
			buffer.append("</g1><ss>");
			ServiceInfo[] comInfo = app.getServices();
			if(comInfo != null){
				// Puts a comma before every service name after the first, so services X and Y give
				// "X,Y". A null service array leaves the element empty.
				int appended = 0;
				int j = 0;
				while(j < comInfo.length){
					if(appended != 0){
						buffer.append(",");
					}
					buffer.append(comInfo[j].name);
					appended = 1;
					j++;
				}
			}
			buffer.append("</ss><o>");
			// Flags the install location: 0 for paths under /system and 1 for all others.
			buffer.append(app.getInstallPath().startsWith("/system")? "0":"1");
			buffer.append("</o></a>");
			
		}
		HttpPost httppost = new HttpPost(url);
		HttpResponse response;
		this.reportFailed = true;
		try{
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("a",action));
			CarrierHelper.addCommonParams(params,this);
			params.add(new BasicNameValuePair("xUID",buffer.toString()));

			HttpEntity entity = new UrlEncodedFormEntity(params,"UTF-8");
			
			httppost.setEntity(entity);
		
			response = new HttpExecutor(this).execute(httppost);
			
			if(!this.destroyed){
				String ret = EntityUtils.toString(response.getEntity(),"UTF-8").trim();
				
				int status = response.getStatusLine().getStatusCode();
				if(!this.destroyed && status == 200){
					// Both lists are cleared, and their penalties returned, before the reply is
					// applied. A repeated report therefore replaces earlier results instead of
					// counting them twice.
					this.resetLowRisk();
	    			this.resetHighRisk();
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						// reject DOCTYPE declarations so the response cannot pull in external entities
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {
						// parser does not support the feature
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					StringReader is = new StringReader(ret);
					Document document = db.parse(new InputSource(is));
					rootElem = document.getDocumentElement();
					
					NodeList nodes = rootElem.getElementsByTagName("a");
					
					// For each a entry, the first text child of b, d, g and h is read. Missing
					// ones leave null, or 0 for the level. A non-numeric level throws
					// NumberFormatException, which ends the whole parse and leaves reportFailed
					// true.
					for(int k = 0;k < nodes.getLength() && this.scanning;k++){
						Element elem = (Element)nodes.item(k);
						Element componentElem = (Element)elem.getElementsByTagName("b").item(0);
		    			Element descElem = (Element)elem.getElementsByTagName("d").item(0);
		    			Element level = (Element)elem.getElementsByTagName("g").item(0);
		    			Element signEle = (Element)elem.getElementsByTagName("h").item(0);
		    			
		    			String pack = null;
		    			String desc = null;
		    			int riskLevel = 0;
		    			String sign = null;
		    			if(componentElem != null && componentElem.getFirstChild() != null){
		    				pack = componentElem.getFirstChild().getNodeValue();
		    			}
		    			if(descElem != null && descElem.getFirstChild() != null){
		    				desc = descElem.getFirstChild().getNodeValue();
		    			}
		    			if(level != null && level.getFirstChild() != null){
		    				riskLevel = Integer.parseInt(level.getFirstChild().getNodeValue());
		    			}
		    			if(signEle != null && signEle.getFirstChild() != null){
		    				sign = signEle.getFirstChild().getNodeValue();
		    			}
		    			// Entries with no package, or with an empty or missing h value, are
		    			// skipped, as are packages not found in apps.
		    			if(pack != null && sign != null && sign.length() > 0){
		    				int index = this.indexOfPackage(pack, this.apps);
		    				if(index >= 0){
		    					((AppInfo)this.apps.get(index)).setRiskScore(riskLevel);
		    					((AppInfo)this.apps.get(index)).setDescription(desc);
		    					((AppInfo)this.apps.get(index)).setServerKey(sign);
		    					((AppInfo)this.apps.get(index)).reload(this);
		    					// A positive level marks the app high-risk. Level 0 or below marks
		    					// it low-risk only when it is installed outside /system, so such
		    					// /system apps are not listed.
		    					if(riskLevel > 0){
		    						this.addHighRisk(((AppInfo)this.apps.get(index)).getPackageName());
		    					}
		    					else if(!((AppInfo)this.apps.get(index)).getInstallPath().
		    							startsWith("/system")){
		    						this.addLowRisk(((AppInfo)this.apps.get(index)).getPackageName());
		    					}
		    				}
		    			}
		    		}
					// The same root element is then passed to ScanResultParser. reportFailed is
					// cleared only after that apply step succeeds.
					ScanResultParser parser = new ScanResultParser(this);
					parser.parse(rootElem);
					parser.apply();
					this.reportFailed = false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Moves pack out of the low list if present, then adds it to the high list unless already
	 * there. A new entry costs 40 points and notifies the handler, so two distinct packages take
	 * the score from 100 to 20. A duplicate returns false and changes nothing.
	 */
	private boolean addHighRisk(String pack){
		int j;

    	for(j = 0; j < lowRiskList.size(); j++)
    	{
    		if(pack.equals(lowRiskList.get(j)))
    		{
    			lowRiskList.remove(j);
    			break;
    		}
    	}

    	for(j = 0; j < highRiskList.size(); j++) {
    		if(pack.equals(highRiskList.get(j))) {
    			break;
    		}
    	}
    	// j reaches the list size only when the search loop found no match.
    	if(j >= highRiskList.size()) {
    		highRiskList.add(pack);
    		summaryItem.points += 40;
    		score -= 40;
    		uiHandler.sendEmptyMessage(UPDATE_LIST);
    		return true;
    	}
    	return false;
	}
	/**
	 * Refuses names already in the high list and duplicates, returning false. A new name costs 2
	 * points and notifies the handler.
	 */
	private boolean addLowRisk(String pack){
		 for(int j = 0; j < highRiskList.size(); j++) {
	        	if(pack.equals(highRiskList.get(j)))
	        		return false;
	     }
	     int pos;
	     for(pos = 0; pos < lowRiskList.size(); pos++) {
	        	if(pack.equals(lowRiskList.get(pos)))
	        		break;
	     }
	     if(pos >= lowRiskList.size()) {
	        	lowRiskList.add(pack);
	        	summaryItem.points += 2;
		        score -= 2;
	        	uiHandler.sendEmptyMessage(UPDATE_LIST);
	        	return true;
	     }
	     return false;
	}
	/**
	 * The button style depends first on whether any danger items exist, then on warn items. The
	 * texts and colour follow score bands: 100 and above, 85–99, 61–84, and 60 or below. For
	 * example, 61 uses the third band and 60 the last, which is also the only band with a
	 * different colour.
	 */
	private void updateButton(){
		if(dangerItems.size() > 0){
			actionButton.setBackgroundResource(R.drawable.flow_sim2_switch);
        	actionButton.setText(2131428636);
        	actionButton.setTextColor(getResources().getColor(2131296326));
		}
		else{
			if(warnItems.size() <= 0){
				actionButton.setBackgroundResource(R.drawable.flow_sim2_switch);
	    		actionButton.setTextColor(getResources().getColor(2131296326));
			}
			else{
				actionButton.setBackgroundResource(R.drawable.flow_sim1_switch);
	    		actionButton.setTextColor(getResources().getColor(2131296337));
			}
			actionButton.setText(2131428636);
			actionButton.setText(R.string.app_lock_friend_phone);
		}
    	
    	String scoreStr, detailStr;
    	int color;
    	if(score >= 100) {
			scoreStr = getString(R.string.cancel);
			detailStr = getString(R.string.ok);
			color = getResources().getColor(2131296273);
		}
		else if(score >= 85) {
    		scoreStr = getString(2131427378);
    		detailStr = getString(2131427379);
    		color = getResources().getColor(2131296273);
		}
    	else if(score > 60) {
    		scoreStr = getString(2131427376);
    		detailStr = getString(2131427377);
    		color = getResources().getColor(2131296273);
    	}
    	else {
    		scoreStr = getString(R.string.vip_me);
    		detailStr = getString(2131427375);
    		color = getResources().getColor(2131296257);
    	}
    	scoreText.setText(scoreStr);
    	detailText.setText(detailStr);
    	scoreText.setTextColor(color);
    	detailText.setTextColor(color);
	}

	/**
	 * Starts PlanUpdateService, records that the plan was updated and adds 5 points each time it
	 * is called. There is no preference check here, unlike applyMinorBonus.
	 */
	private void startPlanUpdate(CheckItem item) {
		Intent intent = new Intent();
        	intent.setClass(this, PlanUpdateService.class);
        	this.startService(intent);
        	AppPreferences.setPlanUpdated(this, true);
        	this.score = this.score + 5;
        	item.label = item.title;
        	item.detail = this.getString(R.string.delete_history_message);
        	
		
	}
	
	/**
	 * Adds 5 points only the first time, when the update-noticed flag is still unset. The label
	 * and detail are updated on every call.
	 */
	private void applyMinorBonus(CheckItem item) {
		
		if(!AppPreferences.isUpdateNoticed(this)) {
    		score += 5;
    		AppPreferences.setUpdateNoticed(this, true);
    	}

    	item.label = item.title;
		item.detail = getString(R.string.delete_history_message);
		
	}

	/**
	 * Records the report, then adds the item's own points to the score unchanged, so an item
	 * holding 42 points raises the score by 42.
	 */
	private void applyCleanResult(CheckItem item){
		ReportHelper.record(this);
		this.score	+= item.points;
    	item.label = item.title;
    	item.detail = getString(2131428603);
	}

	/**
	 * With both lists empty and the report successful, the summary item moves to state 2.
	 * Otherwise it moves to state 3. Its label then begins with the failure note if the report
	 * failed, followed by the high and low counts, each list's names being inserted into the
	 * database. For one high and two low packages, the label reads the high label, 1, two spaces,
	 * then the low label, 2.
	 */
	private void updateSummary() {
		if(lowRiskList.size() <= 0 && highRiskList.size() <= 0 && !reportFailed) {
			summaryItem.state = 2;
			summaryItem.label = getString(R.string.apk_delete_one);
		}
		else
		{
			if(database == null)
				database = new ScanDatabase(this);
			summaryItem.state = 3;
			String summary = reportFailed ? getString(R.string.heath_check_cloud_failed) + "  " : "";
			if(highRiskList.size() > 0) {
				summary += (getString(2131428025) + highRiskList.size());
				summary += "  ";
				for(int i = 0; i < highRiskList.size(); i++)
					database.insert((String)highRiskList.get(i), "0", "0");
			}
			if(lowRiskList.size() > 0) {
				summary += (getString(2131428028) + lowRiskList.size());
				for(int i = 0; i < lowRiskList.size(); i++)
					database.insert((String)lowRiskList.get(i), "0", "0");
			}
			summaryItem.label = summary;
			summaryItem.detail = getString(2131427480);
		}
	}

	
	/**
	 * Returns the low-risk penalty before clearing the list: three names give +6 to the score and
	 * -6 to the summary points. The database is then switched to mode 0.
	 */
	private void resetLowRisk() {
		int points = this.lowRiskList.size() * 2;
		summaryItem.points -= points;
		score += points;
		lowRiskList.clear();
		if(database == null)
    		database = new ScanDatabase(this);
		database.setMode(0);
	}

	/**
	 * Same as resetLowRisk at 40 points per name, so two high-risk names return 80.
	 */
	private void resetHighRisk() {
		int points = highRiskList.size() * 40;
		summaryItem.points -= points;
		score += points;
		highRiskList.clear();
		if(database == null)
    		database = new ScanDatabase(this);
		database.setMode(0);
	}

	
	/**
	 * Logs the "hcv" event, hides every section that received no items, and enables each per-item
	 * button collected by addItemView.
	 */
	private void hideEmptySections() {
		Analytics.recordEvent(this,"hcv");
		if(dangerItems.size() <= 0)
			dangerLayout.setVisibility(View.GONE);
		if(warnItems.size() <= 0)
			warnLayout.setVisibility(View.GONE);
		if(fixedItems.size() <= 0)
			fixedLayout.setVisibility(View.GONE);
		if(infoItems.size() <= 0)
			infoLayout.setVisibility(View.GONE);
		for(int i = 0; i < actionButtons.size(); i++)
		{
			((Button)actionButtons.get(i)).setEnabled(true);
		}
	}

}
