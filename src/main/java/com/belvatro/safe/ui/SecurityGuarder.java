/*
 * Runs the app's main screen: a container of four tabs, each tab holding its own activity, a
 * custom pop-up menu anchored to the top-right menu image, and a set of managed dialogs keyed by
 * integer ids. onCreate builds the tabs and then picks one start-up path from stored preferences:
 * an update prompt, the filter records, or the VIP access checks. It also starts protection when
 * the service and filter are both enabled. Menu items, dialog buttons and the handler all return
 * through showDialog, so onCreateDialog drives service toggling, VIP password setup and
 * verification, the default plan and feedback. The current tab position is shared by the
 * tab-change listener and onFling through index, and the static sShowing flag decides whether
 * handler messages are acted on.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.service.SmCallService;
import com.belvatro.safe.vip.VipCenter;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import unnamed.AlertState;
import unnamed.AppHelper;
import unnamed.AreaDatabase;
import unnamed.BgDatabase;
import unnamed.DialogBuilder;
import unnamed.PlanEntry;
import unnamed.PlanTable;
import unnamed.Prefs;
import unnamed.ServiceHelper;

/**
 * Implements OnGestureListener so that its own GestureDetector can turn swipes into tab switches.
 * Only onFling does any work; every other gesture callback returns false or is empty.
 */
public class SecurityGuarder extends TabActivity implements
		OnGestureListener {

	private ImageView firstMenuImage;
	/**
	 * A new popup is built on every showMenuPopup call and stored here. The menu image, the
	 * options-menu key and tab changes all check isShowing before dismissing it or opening another
	 * one.
	 */
	private PopupWindow menuPopup;
	private TabHost tabHost;
	private GestureDetector gestureDetector;
	/**
	 * Current tab position, from 0 to 3. The tab-change listener sets it from the tab tag, and
	 * onFling steps it with wrap-around before calling setCurrentTab.
	 */
	private int index = 0;
	private ImageView firstSettingImage;
	
	/**
	 * Static, so it is shared by every instance. While it is true the handler drops every message.
	 * The dialog callbacks in this class only ever reset it to false.
	 */
	public static boolean sShowing = false;

	/**
	 * Message 1 runs the default-plan chain (show the menu, insert the plan, then recheck).
	 * Message 2 is a delayed retry of the protection start that onCreate makes.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (sShowing) {
				return;
			}
			
			switch(msg.what) {
			case 1:
				showMenuPopup(R.id.frist_menu_img);
				addDefaultPlan(SecurityGuarder.this);
				ensurePlanExists();
				break;
			case 2:
				// Another start may already have brought the call/SMS service up during the delay,
				// so nothing more is done.
				if (SmCallService.running) {
					break;
				}
				// Both preferences are read again at delivery time, so a change made during the
				// delay is honoured.
				if(Prefs.isServiceEnabled(SecurityGuarder.this) && Prefs.isFilterEnabled(SecurityGuarder.this)){
					ServiceHelper.startProtection(SecurityGuarder.this);
				}
				break;

			}
		}
	};

	/**
	 * Set to true only by the "forget password" button of the VIP password dialog. The VIP
	 * password setup dialog then reads it to choose reset wording and a follow-up verification.
	 */
	private boolean passwordReset = false;

	/**
	 * Inflates with no parent, so the root element's layout parameters are not applied. The
	 * callers place the view inside a dialog themselves.
	 */
	private View inflateLayout(int res) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(res, null, false);
	}

	/**
	 * Builds the menu view, wires its eight rows, hides one block for a certain channel, sizes the
	 * popup for the screen width and shows it at the right edge of the anchor's window. Nothing is
	 * cached, so the service row's label and icon always reflect the current preference.
	 */
	private void showMenuPopup(int anchor) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.menu_pp_view, null, true);
		
		ImageView img = (ImageView) menuView
				.findViewById(R.id.main_pp_item_img_f);
		
		TextView t = (TextView) menuView.findViewById(R.id.menu_service_text);
		// The label and icon describe the action the row will take: "stop" when the service is
		// enabled, "start" when it is not.
		if (Prefs.isServiceEnabled(this)) {
			t.setText(R.string.menu_stop_service);
			img.setImageResource(R.drawable.ic_menu_stop_my);
		} else {
			img.setImageResource(R.drawable.ic_menu_play_clip_my);
			t.setText(R.string.menu_start_service);
		}
		
		final LinearLayout llgray = (LinearLayout) menuView.findViewById(R.id.will_gone_ll_gray);
		final LinearLayout llblack = (LinearLayout) menuView.findViewById(R.id.will_gone_ll_white);
		final LinearLayout ll = (LinearLayout) menuView.findViewById(R.id.will_gone_ll);

		RelativeLayout item01 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_01);
		item01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows 01 and 02 do the same thing. Each opens the start or stop confirmation
				// dialog depending on the current service preference, then closes the menu.
				if (!Prefs.isServiceEnabled(SecurityGuarder.this)) {
					 showDialog(D_SERVICE_START);
				} else {
					 showDialog(D_SERVICE_STOP);
				}
				menuPopup.dismiss();
			}
		});

		RelativeLayout item02 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_02);
		item02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Prefs.isServiceEnabled(SecurityGuarder.this)) {
					showDialog(D_SERVICE_START);
				} else {
					showDialog(D_SERVICE_STOP);
				}
				menuPopup.dismiss();
			}
		});

		RelativeLayout item03 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_03);
		item03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWithFriend();
				menuPopup.dismiss();
			}
		});

		RelativeLayout item04 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_04);
		item04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openHelpPage();
				menuPopup.dismiss();
			}
		});

		RelativeLayout item05 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_05);
		item05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openSettings();
				menuPopup.dismiss();
			}
		});

		RelativeLayout item06 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_06);

		item06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(D_ABOUT);
				menuPopup.dismiss();
			}
		});

		RelativeLayout item07 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_07);
		item07.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentTypeDialog();
				menuPopup.dismiss();
			}
		});

		RelativeLayout item08 = (RelativeLayout) menuView
				.findViewById(R.id.pp_item_08);
		item08.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 200 is the feedback dialog built in onCreateDialog. Here it opens directly,
				// keeping the last saved title instead of asking for a type first.
				showDialog(200);
				menuPopup.dismiss();
			}
		});

		// When the channel string starts with that prefix, the three will_gone layouts are hidden.
		// The flag then selects a different vertical offset in the sizing table below.
		boolean lianTongFlag = true;
		String product = AppHelper.getChannel(this);
		if (product != null && product.startsWith("LianTong")) {
			llgray.setVisibility(View.GONE);
			llblack.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			lianTongFlag = false;
		} else {
			lianTongFlag = true;
		}

		// The popup is focusable, so key events reach its view and not the activity. Pressing the
		// menu key closes it here, and the key-down is consumed so it does not reopen at once.
		menuView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (menuPopup != null && menuPopup.isShowing())
							menuPopup.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		// Picks the popup width and offsets from four width bands. For example, a 480-pixel-wide
		// display falls in the "> 330" band and gets width 250, y 59, and x 8, or 38 for the
		// hidden-block channel.
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = menuView.getWidth();
        Log.i("test", dm.widthPixels+"");
        
        int x ;
        int y ;
        int pw;
        int ph = LayoutParams.WRAP_CONTENT;
        if (dm.widthPixels > 485) {
        	pw = 350;
        	y = 69;
        	if(lianTongFlag){
        		x = -20;
        	} else {
        		x = 0;
        	}
        } else if(dm.widthPixels > 330) {
        	pw = 250;
        	y = 59;
        	if(lianTongFlag){
        		x = 8;
        	} else {
        		x = 38;
        	}
        } else if (dm.widthPixels > 250) {
        	pw = 190;
        	y = 35;
        	if(lianTongFlag){
        		x = -18;
        	} else {
        		x = 8;
        	}
        } else {
        	pw = 135;
        	y = 25;
        	if(lianTongFlag){
        		x = 0;
        	} else {
        		x = -8;
        	}
        }
        
		// The popup is focusable and given a background drawable. PopupWindow needs the drawable
		// to close on outside touches and the back key.
		menuPopup = new PopupWindow(menuView, pw, ph, true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setAnimationStyle(R.style.PopupAnimation);
		// Note the argument order: the value named y is passed as the horizontal offset and x as
		// the vertical offset, measured from the right edge under Gravity.RIGHT.
		menuPopup.showAtLocation(findViewById(anchor), Gravity.RIGHT, y, x);
		menuPopup.update();
	}
	
	/**
	 * Inserts one enabled plan of type 6 into the plan provider. It then either starts
	 * PlanTaskService or broadcasts the plan-change action so the running service reschedules. It
	 * is static so that callers outside this activity can use it with any Context.
	 */
	public static void addDefaultPlan(Context context){
		PlanEntry plan = new PlanEntry(6, context);
		
		plan.setRepeat(2);
		Random d = new Random();

		// 计划在两分钟之后
		Date date = new Date(System.currentTimeMillis());
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.MINUTE, 2);

		// The time of day is encoded as hour*100+minute from random draws, with hours 0 to 23 and
		// minutes 0 to 58. For example, draws of 7 and 30 give 730. Only the date comes from the
		// shifted calendar.
		plan.setTime(d.nextInt(24) * 100 + d.nextInt(59));
		// The date packs the Date year field (years since 1900), the zero-based month and the day
		// of month as year*10000 + month*100 + day.
		plan.setDate(ca.getTime().getYear() * 10000 + ca.getTime().getMonth() * 100 + ca.getTime().getDate());
		plan.setMonth("0,1,2");
		// The week field is a single random weekday index, "0" to "6", stored as a string.
		plan.setWeek(d.nextInt(7) + "");
		String[] names = context.getResources().getStringArray(R.array.plan_type_list);
		// Index 6 of the plan type names matches type 6 given to the PlanEntry constructor. The
		// resource array must have at least seven entries.
		plan.setName(names[6]);

		ContentValues cv = new ContentValues();
		cv.put("name", plan.getName());
		cv.put("time", plan.getTime());
		cv.put("repeat", plan.getRepeat());
		cv.put("date", plan.getDate());
		cv.put("month", plan.getMonth());
		cv.put("week", plan.getWeek());
		cv.put("type", plan.getType());
		cv.put("edata1", plan.getExtraData1());
		cv.put("edata2", plan.getExtraData2());
		cv.put("edata3", plan.getExtraData3());
		// Status 1 inserts the plan already enabled.
		cv.put("status", 1);

		ContentResolver cr = context.getContentResolver();
		cr.insert(PlanTable.CONTENT_URI, cv);

		// 刷新计划列表并设定下次执行时间
		if (!PlanTaskService.running) {
			Intent intent = new Intent();
			intent.setClass(context, PlanTaskService.class);
			context.startService(intent);
		} else {
			Intent intent = new Intent("com.belvatro.safe.planchange");
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Looks for any plan of type 6. If none exists it asks whether to add one; otherwise it moves
	 * on to the burglar-alarm password check. The cursor is closed on both paths.
	 */
	private void ensurePlanExists(){
		Cursor c = getContentResolver().query(PlanTable.CONTENT_URI, PlanTaskView.PROJECTION, "type=6", null, null);
		boolean hasPlan = false;
		if(c != null && c.getCount() >0){
			hasPlan = true;
		}
		if (c != null) {
			c.close();
		}
		if(!hasPlan){
			// The positive button of this dialog calls addDefaultPlan and then this method again.
			// After a successful insert the second pass finds the row and goes on to
			// checkBurglarPassword.
			showDialog(D_SPITE_PLAN);
		} else {
			checkBurglarPassword();
		}
	}
	
	/**
	 * With no VIP password stored, it opens the password setup dialog (700). Otherwise VIP center
	 * opens directly only if it was unlocked less than one minute ago. For example, an unlockTime
	 * 30 seconds old is later than now minus 60 seconds, so no password is asked. onDestroy clears
	 * unlockTime to 0, which forces the prompt next time.
	 */
	private void checkVipExpiry(){
		if(Prefs.getVipPassword(this) == null){
			showDialog(700);
		} else {
			Date date = new Date(System.currentTimeMillis());
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			ca.add(Calendar.MINUTE, -1);
			if (VipCenter.unlockTime <= ca.getTimeInMillis()){
				showDialog(D_VIP_PASSWORD_OK);
			} else {
				openVipCenter();
			}
		}
	}
	
	protected void openFilterRecords() {
		Intent it = new Intent();
		it.setClassName(this, FilterRecords.class.getName());
		startActivity(it);
	}

	/**
	 * commit writes synchronously, so getCommentTitle sees the value at once.
	 */
	public void saveCommentTitle(String text) {
		SharedPreferences pf = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor eit = pf.edit();
		eit.putString("comment_title", text);
		eit.commit();
	}

	public void sendComment(String title, String text) {
		new AppHelper(SecurityGuarder.this)
				.sendComment(title, text);
	}

	/**
	 * Prompts for the burglar-alarm password only while none is stored. If one is stored, nothing
	 * happens.
	 */
	public void checkBurglarPassword() {
		String s = Prefs.getAlarmPassword(this);
		if (s == null) {
			showDialog(D_BURGLAR_PWD);
		}
	}

	public void saveCommentText(String text) {
		SharedPreferences pf = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor eit = pf.edit();
		eit.putString("comment_text", text);
		eit.commit();
	}

	public void openSettings() {
		new AppHelper(SecurityGuarder.this).startAction(
				0);
	}

	/**
	 * Sends plain text through a chooser, so the user picks the target app each time. No specific
	 * handler is required.
	 */
	public void shareWithFriend() {
		Intent share2friends = new Intent(Intent.ACTION_SEND);
		share2friends.putExtra(Intent.EXTRA_TEXT, getResources().getString(
				R.string.to_friend_text));
		share2friends.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.tofriend_subject));
		share2friends.setType("text/plain");
		startActivity(Intent.createChooser(share2friends,
				getString(R.string.sendto_friend_type)));
	}

	/**
	 * Every touch goes through the gesture detector before normal dispatch. Because of this,
	 * swipes over the tab content still reach onFling, and the detector does not consume the
	 * event.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The chosen type becomes the saved comment title before dialog 200 opens. Dialog 200 reads
	 * saved values only when it is first built, so this prefill works only the first time.
	 */
	public void showCommentTypeDialog() {
		new DialogBuilder(SecurityGuarder.this)
				.setTitle(R.string.select_comment_type)
				.setItems(R.array.select_comment_types,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								saveCommentTitle(getResources().getStringArray(
										R.array.select_comment_types)[which]);
								showDialog(200);
							}

						}).show();
	}

	/**
	 * Returns an empty string, never null, when nothing has been saved yet.
	 */
	public String getCommentTitle() {
		SharedPreferences pf = PreferenceManager
				.getDefaultSharedPreferences(this);
		return pf.getString("comment_title", "");
	}

	public String getCommentText() {
		SharedPreferences pf = PreferenceManager
				.getDefaultSharedPreferences(this);
		return pf.getString("comment_text", "");
	}

	public void openHelpPage() {
		Uri uri = Uri
				.parse("http://m.safe.example/wap/?a=helpagj&type=android&from_union_id=5");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void openVipCenter() {
		Intent it = new Intent();
		it.setClassName(this, VipCenter.class.getName());
		startActivity(it);
	}

	/**
	 * Sets up the window, the menu and settings buttons and the four tabs. It then chooses a
	 * single start-up action from preferences, starts protection if enabled, and runs first-launch
	 * initialisation once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for the window to use it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guarder_main);

		firstSettingImage = (ImageView) findViewById(R.id.frist_setting_img);
		
		firstMenuImage = (ImageView) findViewById(R.id.frist_menu_img);

		firstSettingImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openSettings();
			}
		});

		firstMenuImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the menu image toggles the popup: it closes an open one and otherwise
				// builds a new one. Exceptions from dismiss are swallowed.
				if (menuPopup != null && menuPopup.isShowing()) {
					try {
						menuPopup.dismiss();
					} catch (Exception e) {
					}
				} else {
					showMenuPopup(R.id.frist_menu_img);
				}
			}
		});

		// This activity is its own gesture listener, and dispatchTouchEvent feeds it events.
		gestureDetector = new GestureDetector(this);
		tabHost = getTabHost();

		TabView t = new TabView(this, R.drawable.safe_protect_img_click,
				R.string.safe_protect);
		// Tab tags must be "0" to "3" in the order the tabs are added. The change listener parses
		// the tag as the tab position, and onFling assumes exactly four tabs.
		TabSpec tabSpec = tabHost.newTabSpec("0");
		tabSpec.setIndicator(t);
		tabSpec.setContent(new Intent(this, SafeProtect.class));

		TabView t1 = new TabView(this, R.drawable.system_optimize_img_click,
				R.string.system_optimize);
		TabSpec tabSpec1 = tabHost.newTabSpec("1");
		tabSpec1.setIndicator(t1);
		tabSpec1.setContent(new Intent(this, SystemOptimize.class));

		TabView t2 = new TabView(this, R.drawable.practical_tool_img_click,
				R.string.advanced_tools);
		TabSpec tabSpec2 = tabHost.newTabSpec("2");
		tabSpec2.setIndicator(t2);
		tabSpec2.setContent(new Intent(this, AdvancedTools.class));

		TabView t3 = new TabView(this, R.drawable.user_center_img_click,
				R.string.user_center);
		TabSpec tabSpec3 = tabHost.newTabSpec("3");
		tabSpec3.setIndicator(t3);
		tabSpec3.setContent(new Intent(this, UserCenter.class));

		tabHost.addTab(tabSpec);
		tabHost.addTab(tabSpec1);
		tabHost.addTab(tabSpec2);
		tabHost.addTab(tabSpec3);
		
        // 长期不使用时提示更新
		Date date = new Date(System.currentTimeMillis());
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.DATE, -14);
        // If the last update prompt is more than 14 days old, the update dialog takes over
        // start-up and no entry action runs this time. Building that dialog records the prompt
        // time.
        if (Prefs.getUpdatePromptTime(this) < ca.getTimeInMillis()) {
            showDialog(D_UPDATE);
        } else {
			// The stored entry action picks where to go: 1 opens the filter records, 2 runs the
			// VIP check, and 3 depends on what was recorded. Any other value does nothing.
			switch (Prefs.getEntryAction(this)) {
			case 1:
	        	//如果是过滤记录栏目，直接转到过滤记录
	        	openFilterRecords();
				break;
			case 2:
				checkVipExpiry();
				break;
			case 3:
				// Call records take priority over SMS records. The "sms" extra tells FilterRecords
				// which list to show. The VIP check runs only when neither list has entries and an
				// alarm or lock was triggered.
				if (AlertState.getCallRecordCount(this) > 0) {
					Intent it = new Intent();
					it.putExtra("sms", false);
					it.setClassName(this, FilterRecords.class.getName());
					startActivity(it);
				} else if (AlertState.getSmsRecordCount(this) > 0) {
					Intent it = new Intent();
					it.putExtra("sms", true);
					it.setClassName(this, FilterRecords.class.getName());
					startActivity(it);
				} else {
					if(AlertState.isAlarmTriggered(this) || AlertState.isLockTriggered(this)){
						checkVipExpiry();
					}
				}
				break;
			}
        }
        
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabStr) {
				// Recolours every tab label so that only the selected one is white. Each indicator
				// must contain a TextView with id 1000, or the cast or setTextColor fails.
				index = Integer.parseInt(tabStr);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) { 
					TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(1000);
					if (i == index) {
						tv.setTextColor(getResources().getColor(R.color.text_color_white));
					} else {
						tv.setTextColor(getResources().getColor(R.color.text_color_16177c));
					}
				}   
				// An open menu popup is closed whenever the tab changes.
				if (menuPopup != null && menuPopup.isShowing()) {
					try {
						menuPopup.dismiss();
					} catch (Exception e) {
					}
				}
			}
		});
        
        // 初始化选中第一个
        TabWidget tabWidget = tabHost.getTabWidget();
        // The listener was registered after the tabs were added and does not fire for the first
        // tab, so tab 0 is highlighted by hand.
        TextView tv = (TextView) tabWidget.getChildAt(0).findViewById(1000);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));

        if(Prefs.isLoggedIn(this)) {
        	// The account is refreshed only for a logged-in user.
        	ServiceHelper.refreshAccount(this);
        }
        
		// Protection starts only when the call/SMS service is not already running. When a
		// preference is off, a retry is posted for 100 ms later through message 2.
		if (SmCallService.running) {
		} else {
			if(Prefs.isServiceEnabled(this) && Prefs.isFilterEnabled(this)){
				ServiceHelper.startProtection(this);
			} else {
				handler.sendEmptyMessageDelayed(2, 100);
			}
		}

		// The initialised flag is set before init runs, so init is attempted at most once, even if
		// it returns false.
		if (!Prefs.isInitialized(this)) {
			Prefs.setInitialized(this);
			if(new AppHelper(this).init()){
				
			}
		}
	}

	/**
	 * Dialog ids. Elsewhere the same numbers appear as literals (700, 800 and
	 * 200), so changing a value here also means changing those calls.
	 */
	public static final int D_BURGLAR_PWD = 1000;
	public static final int D_UPDATE = 1100;
	public static final int D_SERVICE_START = 500;
	public static final int D_SERVICE_STOP = 600;
	public static final int D_ABOUT = 100;
	public static final int D_VIP_PASSWORD = 700;
	public static final int D_VIP_PASSWORD_OK = 800;
	public static final int D_VIP_PASSWORD_CODE = 1300;
	public static final int D_SPITE_PLAN = 1101;
	public static final int D_HEALTH_CHECK = 1200;
	
	
	
	/**
	 * Uses the activity's managed dialogs: each id is built here once and then reused by later
	 * showDialog calls. Values captured while building, such as field text or flags, stay fixed
	 * for that dialog. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog mDialog = null;
		switch (id) {
		case D_ABOUT: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View abt = factory.inflate(R.layout.about_page, null);
			((TextView) abt.findViewById(R.id.soft_version))
					.setText(this.getText(R.string.version).toString()
							+ Prefs.getVersionName(this));
			((TextView) abt.findViewById(R.id.area_version))
					.setText(this.getText(R.string.area_version).toString()
							+ AreaDatabase.getInstance(this).version);
			
			((TextView) abt.findViewById(R.id.bg_version))
				.setText(this.getText(R.string.bg_version).toString()
						+ BgDatabase.version);

			String product = AppHelper.getChannel(this);
			if (product != null) {
				if (product.startsWith("LianTong") || product.startsWith("LePhone")) {
					TextView tv = (TextView) abt.findViewById(R.id.copyfight);
					tv.setText(R.string.copyright1);
				}
			}

			mDialog = new DialogBuilder(SecurityGuarder.this).setTitle(
					R.string.app_name).setIcon(R.drawable.icon_small).setView(
					abt).setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();

		}
			break;

		// Confirming turns the service preference on. PlanTaskService is then started if it is not
		// running, or told through the plan-change broadcast to reschedule.
		case D_SERVICE_START: {

			mDialog = new DialogBuilder(SecurityGuarder.this).setTitle(
					R.string.notify_title).setMessage(
					R.string.start_service_text).setPositiveButton(
					R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// 刷新计划列表并设定下次执行时间
							Prefs.setServiceEnabled(SecurityGuarder.this, true);
							if (!PlanTaskService.running) {
								Intent intent = new Intent();
								intent.setClass(SecurityGuarder.this,
										PlanTaskService.class);
								SecurityGuarder.this.startService(intent);
							} else {
								Intent intent = new Intent(
										"com.belvatro.safe.planchange");
								SecurityGuarder.this.sendBroadcast(intent);
							}
							
						}
					}).setNegativeButton(
					R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();

		}
			break;

		// Confirming turns the service preference off and broadcasts the plan-change action, so
		// the plan service can act on it. Both buttons clear sShowing.
		case D_SERVICE_STOP: {

			mDialog = new DialogBuilder(SecurityGuarder.this).setTitle(
					R.string.notify_title).setMessage(R.string.stop_service_text)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									SecurityGuarder.this.sShowing = false;
									// 刷新计划列表并设定下次执行时间
									Prefs.setServiceEnabled(SecurityGuarder.this, false);
									Intent intent = new Intent(
											"com.belvatro.safe.planchange");
									SecurityGuarder.this
											.sendBroadcast(intent);
								}
							}).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SecurityGuarder.this.sShowing = false;
								}
							}).create();

		}
			break;

		// A notice with no action; OK and cancel both just clear sShowing.
		case 900:

			mDialog = new DialogBuilder(SecurityGuarder.this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.text0_0)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SecurityGuarder.this.sShowing = false;
								}
							}).setOnCancelListener(new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									SecurityGuarder.this.sShowing = false;
								}
							}).create();
			break;

		// "Yes" opens the alarm password settings screen with the "vip" flag set to true. "No"
		// only closes the dialog.
		case D_BURGLAR_PWD:

			mDialog = new DialogBuilder(SecurityGuarder.this).setTitle(
					R.string.notify_title).setMessage(
					R.string.burglarkavass_first_prompt).setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent();
							intent
									.setClassName(SecurityGuarder.this,
											VipSettingAlarmPassword.class
													.getName());
							Bundle mBundle = new Bundle();
							mBundle.putBoolean("vip", true);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}).setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();

			break;

		case D_VIP_PASSWORD:

			// passwordReset is copied when this dialog is first built. A later change to the field
			// does not alter the wording or the follow-up of an already-built dialog.
			final boolean cv = this.passwordReset;
			View vipPassword1 = inflateLayout(R.layout.confirm_pwd);
			final EditText ett1 = (EditText) vipPassword1
					.findViewById(R.id.confirm_pwd1);
			final EditText ett2 = (EditText) vipPassword1
					.findViewById(R.id.confirm_pwd2);
			ett1.setText("");
			ett2.setText("");
			CheckBox cb = (CheckBox) vipPassword1
					.findViewById(R.id.show_password);
			ett1.setTextColor(getResources().getColor(R.color.text_bg));
			ett2.setTextColor(getResources().getColor(R.color.text_bg));
			cb.setTextColor(getResources().getColor(R.color.text_bg));

			cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (!isChecked) {
								ett1
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());
								ett2
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());
							} else {
								ett1
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());
								ett2
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());

							}

						}
					});

			DialogInterface.OnClickListener off1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// Only the positive button validates. Cancel reaches this listener but matches
					// no case.
					case DialogInterface.BUTTON1:

						boolean passed = true;
						TextView tv1 = null;

						String pass1 = ett1.getEditableText().toString();
						String pass2 = ett2.getEditableText().toString();

						// The checks run in order and later failures overwrite tv1, so the error
						// lands on the last failing field. For example, "12a4" typed twice passes
						// the match and length checks but fails the character check, so the first
						// field shows the error.
						if (!pass1.equals(pass2)) {
							passed = false;
							tv1 = ett2;
						}
						// A valid password is 4 to 16 characters, each in character codes 49 to
						// 57, which are the digits '1' to '9'.
						if (pass1.length() < 4 || pass1.length() > 16) {
							passed = false;
							tv1 = ett1;
						}

						for (int i = 0; i < pass1.length(); i++) {
							if (pass1.charAt(i) < 49 || pass1.charAt(i) > 57) {
								passed = false;
								tv1 = ett1;
								break;
							}
						}
						if (passed == false) {
							tv1.requestFocus();
							tv1.setError(SecurityGuarder.this
									.getString(R.string.password_illegal));
						} else {
							// The reset flag is passed along with the password. After a reset the
							// user goes straight to the verification dialog (800).
							Prefs.saveVipPassword(SecurityGuarder.this, pass1, cv);
							dismissDialog(id);
							if(cv){
								showDialog(800);
							}
						}
						break;
					}
				}
			};

			final DialogBuilder builder1 = new DialogBuilder(
					SecurityGuarder.this);
			builder1.setTitle(R.string.notify_title);
			builder1.setView(vipPassword1);
			if (cv) {
				builder1.setMessage(R.string.pref_vip_security_password_reset);
			} else {
				builder1.setMessage(R.string.pref_vip_security_password_first);
			}
			builder1.setPositiveButton(android.R.string.ok,
					off1);
			builder1.setNegativeButton(android.R.string.cancel,
					off1);
			mDialog = builder1.create();

			break;

		// Asks for the stored VIP password and shows the VIP code in the message. OK verifies, the
		// neutral button starts the code-based reset, and cancel does nothing.
		case D_VIP_PASSWORD_OK:

			View vipPassword3 = inflateLayout(R.layout.vip_pwd);
			final EditText ett3 = (EditText) vipPassword3
					.findViewById(R.id.input_pwd);
			ett3.setText("");
			CheckBox cb1 = (CheckBox) vipPassword3
					.findViewById(R.id.show_password);
			cb1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (!isChecked) {
								ett3
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());

							} else {
								ett3
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());

							}

						}
					});

			DialogInterface.OnClickListener off3 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON1:

						String pass1 = ett3.getEditableText().toString();
						String pass2 = Prefs.getVipPassword(SecurityGuarder.this);
						TextView tv1 = null;
						boolean passed = true;

						// The match, length and digit checks run only when a password is stored.
						if (pass2 != null) {

							if (!pass2.equals(pass1)) {
								passed = false;
								tv1 = ett3;
							}

							if (pass1.length() < 4 || pass1.length() > 16) {
								passed = false;
								tv1 = ett3;
							}

							for (int i = 0; i < pass1.length(); i++) {
								if (pass1.charAt(i) < 49
										|| pass1.charAt(i) > 57) {
									passed = false;
									tv1 = ett3;
									break;
								}
							}
						}
						if (passed == false) {
							tv1.requestFocus();
							tv1.setError(SecurityGuarder.this
									.getString(R.string.password_error));

						} else {
							dismissDialog(id);
							Prefs.setVipVerified(
									SecurityGuarder.this, true);
							// A successful check sets the entry action to 2, so that later
							// launches go through checkVipExpiry.
							int action = Prefs.getEntryAction(SecurityGuarder.this);
							if (action != 2) {
								Prefs.setEntryAction(
										SecurityGuarder.this, 2);
							}
							openVipCenter();
						}
						break;
					// BUTTON3 is the neutral "forget password" button. It sets the reset flag
					// before opening the code entry dialog.
					case DialogInterface.BUTTON3:
						passwordReset = true;
						showDialog(D_VIP_PASSWORD_CODE);
						break;
					}
				}
			};

			final DialogBuilder builder3 = new DialogBuilder(
					SecurityGuarder.this);
			builder3.setTitle(R.string.notify_title);
			builder3.setView(vipPassword3);
			builder3
					.setMessage(getResources().getString(
							R.string.input_vip_password)
							+ Prefs.getVipCode(SecurityGuarder.this));
			builder3.setPositiveButton(R.string.ok, off3);
			builder3
					.setNeutralButton(R.string.forget_the_password, off3);
			builder3.setNegativeButton(R.string.cancel, off3);
			mDialog = builder3.create();

			break;

		case D_VIP_PASSWORD_CODE:

			View vipPassword4 = inflateLayout(R.layout.vip_pwd);
			final EditText ett4 = (EditText) vipPassword4
					.findViewById(R.id.input_pwd);
			ett4.setText("");
			// The input is always shown in plain text and its show-password box is hidden.
			ett4
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			CheckBox cb2 = (CheckBox) vipPassword4
					.findViewById(R.id.show_password);
			cb2.setVisibility(View.GONE);

			DialogInterface.OnClickListener off4 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON1:

						String pass1 = ett4.getEditableText().toString();
						String codeStr = Prefs.getVipCode(SecurityGuarder.this);
						
						// A correct code leads to the password setup dialog. A wrong code calls
						// showDialog on this same id again and shows a toast.
						if (CodePassword.verify(codeStr, pass1)) {
							dismissDialog(id);
							showDialog(D_VIP_PASSWORD);
						} else {
							showDialog(D_VIP_PASSWORD_CODE);
							Toast.makeText(SecurityGuarder.this,
									R.string.pref_vip_security_password_code_error, Toast.LENGTH_LONG).show();
						}
						break;

					}
				}
			};

			final DialogBuilder builder4 = new DialogBuilder(
					SecurityGuarder.this);
			builder4.setTitle(R.string.notify_title);
			builder4.setView(vipPassword4);
			builder4.setMessage(String.format(this
					.getString(R.string.pref_vip_security_password_code),
					Prefs.getVipCode(this)));
			builder4.setPositiveButton(R.string.ok, off4);
			builder4.setNegativeButton(R.string.cancel, off4);
			mDialog = builder4.create();

			break;

		// Confirming repeats the default-plan chain of handler message 1. Declining or cancelling
		// clears sShowing.
		case D_SPITE_PLAN:
			mDialog = new DialogBuilder(SecurityGuarder.this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.qtn_spitedb_plan_ask)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									showMenuPopup(R.id.frist_menu_img);
									addDefaultPlan(SecurityGuarder.this);
									ensurePlanExists();
								}
							})
					.setNegativeButton(
							R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SecurityGuarder.this.sShowing = false;
								}
							})
					.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							SecurityGuarder.this.sShowing = false;
						}
					}).create();

			break;

		// OK runs the VIP check; every way out clears sShowing.
		case D_HEALTH_CHECK:

			mDialog = new DialogBuilder(SecurityGuarder.this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.heath_check_first)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									checkVipExpiry();
									SecurityGuarder.this.sShowing = false;
								}
							}).setNegativeButton(
							R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SecurityGuarder.this.sShowing = false;
								}
							}).setOnCancelListener(new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									SecurityGuarder.this.sShowing = false;
								}
							}).create();
			break;
			
		case D_UPDATE:

			// 记录提示的日期
			Prefs.saveUpdatePromptTime(this);

			// Both buttons only close the dialog. The prompt time is saved when the dialog is
			// built, not when the user answers.
			mDialog = new DialogBuilder(SecurityGuarder.this)
					.setTitle(R.string.notify_title)
					.setMessage(R.string.ask_update_confirm)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(
							R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;
			
		// Fields are filled from the saved title and text when the dialog is first built. With no
		// onPrepareDialog, later opens show whatever the cached fields hold.
		case 200:
			LayoutInflater factory = LayoutInflater.from(this);
			final View commentView = factory.inflate(R.layout.comments, null);
			final TextView title = (TextView) commentView
					.findViewById(R.id.title);
			final TextView text = (TextView) commentView
					.findViewById(R.id.text);
			title.setText(getCommentTitle());
			text.setText(getCommentText());
			mDialog = new DialogBuilder(
					SecurityGuarder.this).setTitle(
					R.string.send_comment_title).setView(commentView).setPositiveButton(
					R.string.send_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Both buttons keep the draft in preferences; only the send button
							// also passes it to AppHelper.sendComment.
							saveCommentTitle(title.getText().toString());
							saveCommentText(text.getText().toString());
							sendComment(title.getText().toString(), text
									.getText().toString());
						}
					}).setNegativeButton(
					R.string.send_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							saveCommentTitle(title.getText().toString());
							saveCommentText(text.getText().toString());

						}
					}).create();
			break;			
		}
		return mDialog;
	}

	@Override
	protected void onDestroy() {
		// The stored login password and token are cleared when the saved login name is empty.
		String value = Prefs.getLoginName(this);
		if (value.length() <= 0) {
			Prefs.setLoginPassword(this, "");
			Prefs.setLoginToken(this, "");
		}
		// Resetting unlockTime means the next VIP access check asks for the password again.
		VipCenter.unlockTime = 0;
		super.onDestroy();
		AlertState.notifying = false;
	}

	@Override // 实现OnGestureListener接口需要实现的方法
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A horizontal fling changes tabs with wrap-around. It needs more than 60 pixels of travel, a
	 * horizontal speed above 30, and less than 280 pixels of vertical drift. For example, going
	 * from x=300 to x=200 is a left swipe, so tab 2 becomes 3 and tab 3 wraps to 0.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 30 && e1.getY() - e2.getY() < 280 && e2.getY() - e1.getY() < 280){
        	if(index < 3){
        		index ++;
        		tabHost.setCurrentTab(index);
        	}else{
        		index = 0;
        		tabHost.setCurrentTab(index);		
        	}
        }else if(e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 30 && e1.getY() - e2.getY() < 280 && e2.getY() - e1.getY() < 280){
        	if(index > 0){
        		index --;
        		tabHost.setCurrentTab(index);
        	}else{
        		index = 3;
        		tabHost.setCurrentTab(index);		
        	}
        }
        // Returns false so the fling is never treated as consumed.
        return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Each press of the options-menu key toggles the custom popup instead of showing a standard
	 * menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menuPopup != null && menuPopup.isShowing()) {
			try {
				menuPopup.dismiss();
			} catch (Exception e) {
			}
		} else {
			showMenuPopup(R.id.frist_menu_img);
		}
		// The result of super.onCreateOptionsMenu is returned here, and the menu itself is left
		// empty.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
