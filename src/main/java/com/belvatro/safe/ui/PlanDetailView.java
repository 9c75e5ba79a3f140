/*
 * Builds the screen for creating or editing one scheduled plan, and on save writes that plan back
 * to the plan content provider. For an existing id, onCreate loads the row into a PlanTask;
 * otherwise it fills in defaults built from the current clock. Once every view is found,
 * populateViews renders that PlanTask into the form. Wheel pickers, list dialogs and an anchored
 * popup let the user change values, and the listener objects wired here reach the activity's
 * private fields and methods through the static accessor methods. save() checks the input, inserts
 * or updates the row, then starts the plan service or broadcasts a change so the schedule is
 * reloaded.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.PlanHandler;
import unnamed.CancelClickListener;
import unnamed.OpenDialog7Listener;
import unnamed.OpenDialog6Listener;
import unnamed.OpenDialog8Listener;
import unnamed.OpenDialog9Listener;
import unnamed.PickContactListener;
import unnamed.SelectAppListener;
import unnamed.OpenDialogEdataListener;
import unnamed.OpenDialog10Listener;
import unnamed.ConfirmStartTimeListener;
import unnamed.CloseListener;
import unnamed.DismissDialogListener;
import unnamed.ApplyStartTimeListener;
import unnamed.ConfirmEndTimeListener;
import unnamed.DismissEndTimeListener;
import unnamed.ApplyEndTimeListener;
import unnamed.CancelRepeatDialogListener;
import unnamed.SelectRepeatListener;
import unnamed.CancelWeekDialogListener;
import unnamed.ConfirmWeekListener;
import unnamed.SelectWeekListener;
import unnamed.OpenStartTimeListener;
import unnamed.CancelMonthDialogListener;
import unnamed.ConfirmMonthListener;
import unnamed.SelectMonthListener;
import unnamed.ConfirmDateListener;
import unnamed.CancelDateListener;
import unnamed.ApplyDateListener;
import unnamed.CancelOption7Listener;
import unnamed.SelectOption7Listener;
import unnamed.CancelOption6Listener;
import unnamed.SelectOption6Listener;
import unnamed.OpenEndTimeListener;
import unnamed.CancelOption8Listener;
import unnamed.SelectOption8Listener;
import unnamed.CancelOption9Listener;
import unnamed.SelectOption9Listener;
import unnamed.CancelOption10Listener;
import unnamed.SelectOption10Listener;
import unnamed.OptionItemClickListener;
import unnamed.BackKeyListener;
import unnamed.GroupKeyListener;
import unnamed.ConfirmTimeSetListener;
import unnamed.CancelTimeSetListener;
import unnamed.OpenRepeatDialogListener;
import unnamed.DateWheelChangeListener;
import unnamed.ConfirmDateSetListener;
import unnamed.CancelDateSetListener;
import unnamed.OpenWeekDialogListener;
import unnamed.OpenMonthDialogListener;
import unnamed.OpenDateDialogListener;
import unnamed.SaveListener;
import unnamed.ActivityTracker;
import unnamed.ServiceUtil;
import unnamed.ArrayWheelAdapter;
import unnamed.NumericWheelAdapter;
import unnamed.PlanQuota;
import unnamed.PlanTask;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.Analytics;
import unnamed.PlanProvider;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class PlanDetailView extends Activity {
	
	private ListView listView = null;
    private PopupWindow optionPopup;
    private EditText nameEdit;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private EditText firstEditText;
    private EditText secondEditText;
    private int planType;
    private long planId;
    private String taskName;
    private View typeRow0View;
    private View typeRow1View;
    private View typeRow2View;
    private View typeRow3View;
    private View typeRow4View;
    private View typeRow5View;
    private View optionRowView;
    private Button saveButton;
    private Button cancelButton;
    private TextView optionText0;
    private TextView optionText1;
    private TextView optionText2;
    private TextView optionText3;
    private TextView optionText5;
    private TextView dateText;
    private TextView extraTextView;
    private TextView weekText;
    private TextView monthText;
    private TextView repeatText;
    private View repeatSectionView;
    private ImageView pickAppButton;
    private ImageView pickContactButton;
    private ImageView functionIconView;
    private View dailyRowView;
    private View monthlyRowView;
    private View weeklyRowView;
    /**
     * Working copy of every plan column. save() takes the name from nameEdit, and for type 4 the
     * two extra fields from their edit texts, but reads every other column from this object, so a
     * change made in a dialog only persists if it reaches this object.
     */
    private PlanTask planTask;
	MyTitleView titleView;
	/**
	 * Registered outside the code shown; onDestroy unregisters it only when this field is
	 * non-null.
	 */
	public SelectAppReceiver selectAppReceiver = null;
    private final int requestCodeTime = 1101;
    private final int requestCodeContact = 1102;
    private final int requestCodeDefault = 1;
    public static boolean isRunning = false;
    /**
     * Built with this activity and handed out through getHandler, so messages it handles can reach
     * the activity's state.
     */
    private Handler handler= new PlanHandler(this);    
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 101 is handled, and the request code is not checked. Each entry in
    	// FestivalSmsContact.selectedNumbers is joined with a trailing semicolon, so two numbers a
    	// and b give "a;b;", and the result replaces whatever the first extra field held.
    	if(resultCode==101)    	
    	{
    		String numbers=new String();
    		int i;
			for(i=0;i<FestivalSmsContact.selectedNumbers.size();i++)
			{
				numbers+=FestivalSmsContact.selectedNumbers.get(i)+";";
			}
			firstEditText.setText(numbers);
    		
    	}
    }
    
    
    // Converts a yyyyMMdd number into the stored form (year - 1900) * 10000 + (month - 1) * 100 + day.
    private int toPlanDate(int time){
    	// The digits are cut by position, so the input must have exactly eight digits. For
    	// example, 20240415 gives (2024 - 1900) * 10000 + (4 - 1) * 100 + 15 = 1240315, which
    	// updateDateText and the date dialog later read back.
    	String text = time+"";
    	return (Integer.parseInt(text.substring(0,4))-1900)*10000+(Integer.parseInt(text.substring(4,6))-1)*100+Integer.parseInt(text.substring(6,8));
	}

    /**
     * These static bridges expose private fields and methods to code outside the class. Each takes
     * the activity as its first argument, and the setter also returns the popup it stores.
     */
    public static int accessToPlanDate(PlanDetailView view, int time) {
        return view.toPlanDate(time);
    }

    public static ImageView getPickContactButton(PlanDetailView view) {
        return view.pickContactButton;
    }

    public static PopupWindow setOptionPopup(PlanDetailView view, PopupWindow popup) {
        view.optionPopup = popup;
        return popup;
    }

    public static void accessShowTimePicker(PlanDetailView view, EditText edit, String bundleKey) {
        view.showTimePicker(edit, bundleKey);
    }

    public static void accessShowDatePicker(PlanDetailView view, TextView textView) {
        view.showDatePicker(textView);
    }

    public static void accessShowOptionPopup(PlanDetailView view, TextView textView, int listResId) {
        view.showOptionPopup(textView, listResId);
    }

    public static void accessUpdateDayWheel(PlanDetailView view, WheelView year, WheelView month, WheelView day) {
        view.updateDayWheel(year, month, day);
    }

    public static PopupWindow getOptionPopup(PlanDetailView view) {
        return view.optionPopup;
    }

    public static ImageView getFunctionIconView(PlanDetailView view) {
        return view.functionIconView;
    }

    public static PlanTask getPlanTask(PlanDetailView view) {
        return view.planTask;
    }

    public static EditText getStartTimeEdit(PlanDetailView view) {
        return view.startTimeEdit;
    }

    public static EditText getEndTimeEdit(PlanDetailView view) {
        return view.endTimeEdit;
    }

    public static TextView getRepeatText(PlanDetailView view) {
        return view.repeatText;
    }

    public static TextView getDateText(PlanDetailView view) {
        return view.dateText;
    }

    public static TextView getOptionText0(PlanDetailView view) {
        return view.optionText0;
    }

    public static TextView getOptionText1(PlanDetailView view) {
        return view.optionText1;
    }

    public static TextView getOptionText2(PlanDetailView view) {
        return view.optionText2;
    }

    public static Handler getHandler(PlanDetailView view) {
        return view.handler;
    }

    public static TextView getOptionText5(PlanDetailView view) {
        return view.optionText5;
    }

    public static View getDailyRowView(PlanDetailView view) {
        return view.dailyRowView;
    }

    public static View getWeeklyRowView(PlanDetailView view) {
        return view.weeklyRowView;
    }

    public static View getMonthlyRowView(PlanDetailView view) {
        return view.monthlyRowView;
    }

    public static ListView getListView(PlanDetailView view) {
        return view.listView;
    }

    public static EditText getNameEdit(PlanDetailView view) {
        return view.nameEdit;
    }

    public static TextView getOptionText3(PlanDetailView view) {
        return view.optionText3;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.planedit);
		titleView = new MyTitleView(PlanDetailView.this);
        functionIconView = (ImageView) findViewById(R.id.plandetail_item_arrow);
		FrameLayout closeButton = (FrameLayout) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new CloseListener(this));
		// A missing "id_" extra reads as 0, which selects the new-plan branch. Any positive id
		// loads that existing row instead.
		planId = getIntent().getLongExtra("id_",0);

		if(planId > 0){
			// The getInt and getString indexes below follow the order of this projection, for
			// example index 1 is "type" and index 11 is "end_time", so the two lists must change
			// together.
			Cursor dbCursor = getContentResolver().query(
					ContentUris.withAppendedId(PlanProvider.CONTENT_URI, planId),
					 new String[] { "name", "type", "repeat", "time", "status", "week", "date", "month", "edata1", "edata2", "edata3", "end_time", "last_time", "last_type", "function_type" }, 
					 null, 
					 null,
					 null
			);
			if(dbCursor != null && dbCursor.moveToFirst()){
				// The type is read before anything else because the PlanTask constructor needs it.
				planType = dbCursor.getInt(1);
				planTask = new PlanTask(planType, this);
				planTask.setName(dbCursor.getString(0));
				planTask.setRepeat(dbCursor.getInt(2));
				planTask.setTime(dbCursor.getInt(3));
				planTask.setEndTime(dbCursor.getInt(11));
				planTask.setLastTime(dbCursor.getLong(12));
				planTask.setLastType(dbCursor.getInt(13));
				planTask.setFunctionType(dbCursor.getInt(14));
				// Any positive stored status counts as enabled.
				planTask.setEnabled(dbCursor.getInt(4) > 0);
				planTask.setWeek(dbCursor.getString(5));
				planTask.setDate(dbCursor.getInt(6));
				planTask.setMonth(dbCursor.getString(7));
				planTask.setEdata1(dbCursor.getString(8));
				planTask.setEdata2(dbCursor.getString(9));
				planTask.setEdata3(dbCursor.getString(10));
				dbCursor.close();
			}
		}else{
			planType = getIntent().getIntExtra("type", 0);
			taskName = getIntent().getStringExtra("task_name");
			titleView.setTitle(taskName);
			planTask = new PlanTask(planType, this);
			// A new plan starts with last time -1 and repeat index 1, which populateViews treats
			// as showing none of the daily, weekly or monthly rows.
			planTask.setLastTime(-1L);
			planTask.setRepeat(1);
			Date dt = new Date(System.currentTimeMillis());

			Calendar ca = Calendar.getInstance();
			ca.setTime(dt);
			// Times are stored as hour * 100 + minute. At 9:58 the clock moves to 10:00, so the
			// start time becomes 1000.
			ca.add(Calendar.MINUTE, 2);
			planTask.setTime(ca.getTime().getHours() * 100 + ca.getTime().getMinutes());
			// The two minutes are taken back before adding eight hours, so at 9:58 the end time is
			// 17:58, stored as 1758.
			ca.add(Calendar.MINUTE, -2);
			ca.add(Calendar.HOUR, 8);
			planTask.setEndTime(ca.getTime().getHours() * 100 + ca.getTime().getMinutes());		
			
			// The date is taken from the calendar after the eight-hour shift, so from 16:00 onward
			// the default date is the next day. The yyyyMMdd number built here is converted into
			// the stored form.
			planTask.setDate(toPlanDate(ca.get(Calendar.YEAR)*10000+(ca.get(Calendar.MONTH) + 1)*100+ca.getTime().getDate()));	
			// Default selections are stored as comma-separated indexes, which updateMonthText and
			// updateWeekText map into their string arrays.
			planTask.setMonth("0,1,2");
			planTask.setWeek("1,2,3,4,5");
		}
		
		repeatSectionView = findViewById(R.id.plandetail_view_rep);
		
		// Plan types 7 and 8 have no repeat section. These are also the types that save() checks
		// against PlanQuota.
		if(planType == 7 || planType == 8){
			repeatSectionView.setVisibility(View.GONE);
		}
		
		nameEdit = (EditText) findViewById(R.id.editPlanName);
		startTimeEdit = (EditText) findViewById(R.id.editPlanStartTime);
		optionRowView = findViewById(R.id.plandetail_view_option);
		// Each listener is built with this activity, and the static bridges give it access to the
		// fields and pickers it needs.
		startTimeEdit.setOnClickListener(new OpenStartTimeListener(this));
		endTimeEdit = (EditText) findViewById(R.id.editPlanEndTime);
		endTimeEdit.setOnClickListener(new OpenEndTimeListener(this));
		repeatText = (TextView) findViewById(R.id.editPlanRepeat);
		repeatText.setOnClickListener(new OpenRepeatDialogListener(this));
		weekText = (TextView) findViewById(R.id.editPlanWeek);
		weekText.setOnClickListener(new OpenWeekDialogListener(this));
		monthText = (TextView) findViewById(R.id.editPlanMonth);
		monthText.setOnClickListener(new OpenMonthDialogListener(this));
		dateText = (TextView) findViewById(R.id.editPlanDate);
		dateText.setOnClickListener(new OpenDateDialogListener(this));
		saveButton = (Button) findViewById(R.id.confirmButton);
		saveButton.setText(getString(R.string.common_ok));
		saveButton.setOnClickListener(new SaveListener(this));
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setText(getString(R.string.common_cancel));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		typeRow0View = findViewById(R.id.plandetail_view_type_0);
		typeRow1View = findViewById(R.id.plandetail_view_type_1);
		typeRow2View = findViewById(R.id.plandetail_view_type_2);
		typeRow3View = findViewById(R.id.plandetail_view_type_3);
		typeRow4View = findViewById(R.id.plandetail_view_type_4);
		typeRow5View = findViewById(R.id.plandetail_view_type_5);
		dailyRowView = findViewById(R.id.plandetail_view_default);
		monthlyRowView = findViewById(R.id.plandetail_view_month);
		weeklyRowView = findViewById(R.id.plandetail_view_weekly);
		optionText0 = (TextView) findViewById(R.id.plandetail_edit_7);
		optionText0.setOnClickListener(new OpenDialog7Listener(this));
		optionText1 = (TextView) findViewById(R.id.plandetail_edit_6);
		optionText1.setOnClickListener(new OpenDialog6Listener(this));
		optionText2 = (TextView) findViewById(R.id.plandetail_edit_8);
		optionText2.setOnClickListener(new OpenDialog8Listener(this));
		optionText3 = (TextView) findViewById(R.id.plandetail_edit_9);
		optionText3.setOnClickListener(new OpenDialog9Listener(this));
		firstEditText = (EditText) findViewById(R.id.plandetail_edit_edata1);
		secondEditText = (EditText) findViewById(R.id.plandetail_edit_edata2);
		pickContactButton = (ImageView) findViewById(R.id.plandetail_edit_pickcontact);
		pickContactButton.setOnClickListener(new PickContactListener(this));
		pickAppButton = (ImageView) findViewById(R.id.plandetail_edit_selectapp);
		pickAppButton.setOnClickListener(new SelectAppListener(this));
		extraTextView = (TextView) findViewById(R.id.plandetail_edit_app);
		extraTextView.setOnClickListener(new OpenDialogEdataListener(this));
		optionText5 = (TextView) findViewById(R.id.plandetail_edit_10);
		optionText5.setOnClickListener(new OpenDialog10Listener(this));
		
		// This must run last, because it writes into every view looked up above.
		populateViews();
	}
	
    private void showTimePicker(final EditText edit, final String bundleKey) {
        int oraHoras = 0;
        int oraMin = 0;
        int amOrPm = 0;
        String str = edit.getText().toString();
        String[] parts = null;

        // Only text shaped like H:M with one or two digits each is parsed. Anything else opens the
        // wheels at 0:00.
        if (str != null && str.matches("\\d{1,2}:\\d{1,2}")) {
            parts = str.split(":", 2);
            oraHoras = Integer.parseInt(parts[0]);
            oraMin = Integer.parseInt(parts[1]);
        }

        // The AM/PM wheel starts from the current clock's half of the day, not from the parsed
        // text.
        amOrPm = Calendar.getInstance().get(Calendar.AM_PM);
        boolean is24HView = DateFormat.is24HourFormat(this);

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.time_picker, null);
        final WheelView hours = (WheelView) textEntryView.findViewById(R.id.hour);
        if (is24HView) {
        	hours.setViewAdapter(new NumericWheelAdapter(0, 23));
        	hours.setCurrentItem(oraHoras);
        } else {
        	hours.setViewAdapter(new NumericWheelAdapter(1, 12));
        	// In 12-hour mode, the 24-hour value is folded into 1 to 12 and the wheel index is that
        	// hour minus one, because the adapter starts at 1.
        	hours.setCurrentItem((oraHoras + 11) % 12);
        }

        hours.setCyclic(true);
        final WheelView mins = (WheelView) textEntryView.findViewById(R.id.mins);
        mins.setViewAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setCyclic(true);
        mins.setCurrentItem(oraMin);
        
        final WheelView amPm = (WheelView) textEntryView.findViewById(R.id.amPm);
        final FrameLayout ampmLayer = (FrameLayout) textEntryView.findViewById(R.id.ampmLayer);
        if(is24HView) {
        	// In 24-hour mode the AM/PM wheel is hidden, but it is still filled below.
        	ampmLayer.setVisibility(View.GONE);
        }
        final String[] values = {"AM", "PM"};
        amPm.setViewAdapter(new ArrayWheelAdapter(values));
        amPm.setCyclic(false);
        amPm.setCurrentItem(amOrPm);

        final AlertDialogWrapper alertDia = new AlertDialogBuilder(this).create();
        alertDia.setCustomView(textEntryView);
        alertDia.setTitle(R.string.select_time);
        alertDia.show();   

        final Button posBt = (Button) textEntryView.findViewById(R.id.confirm);        
        // The confirm listener receives the hour and minute wheels, the 12/24-hour flag, the
        // target edit text, the bundle key and the dialog. It does not receive the AM/PM wheel.
        posBt.setOnClickListener(new ConfirmTimeSetListener(this,is24HView, edit,hours,mins,bundleKey,alertDia ));

        final Button negBt = (Button) textEntryView.findViewById(R.id.btn_cancel);
        negBt.setOnClickListener(new CancelTimeSetListener(this,alertDia));
    }
	
	private void showOptionPopup(TextView textView, int listResId) {
		ViewGroup popupMenuView = (ViewGroup) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.planlist_option_menu, null, true);

                // Each string of the chosen array becomes one row map under the key "title", which
                // the SimpleAdapter binds to the row's title view.
                ArrayList<Map<String, String>> listData = new ArrayList<Map<String, String>>();
                String[] titles = getResources().getStringArray(listResId);
                for (int i = 0; i < titles.length; i++) {
                    Map<String, String> option = new HashMap<String, String>();
                    option.put("title", titles[i]);
                    listData.add(option);
                }

                ListView listView = (ListView) popupMenuView.findViewById(R.id.plan_option_menu_listview);
                SimpleAdapter adapter = new SimpleAdapter(this, listData, R.layout.planlist_option_menu_item, new String[]{"title"}, new int[]{R.id.plan_option_menu_item_title});
                listView.setAdapter(adapter);
                // The click listener receives the array id, the row data and the anchor text view,
                // so it can turn the clicked row into a value for that field.
                listView.setOnItemClickListener(new OptionItemClickListener(this,listResId,listData,textView));

		LinearLayout popupMenuLayout = (LinearLayout) popupMenuView.findViewById(R.id.plan_option_menu_layout);
		popupMenuLayout.setFocusable(true);
		popupMenuLayout.setFocusableInTouchMode(true);
		// The inner layout is made focusable so that its key listener can receive key events, such
		// as the back key, while the popup is open.
		popupMenuLayout.setOnKeyListener(new BackKeyListener(this));
		popupMenuView.setOnKeyListener(new GroupKeyListener(this));

		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm); 

        // 按分辨率取的条目高度估值, popupMenuView为包裹内容, 显示前无法获得宽高
        int itemWidth;
        // For example, a 720-pixel-wide screen takes the first branch, so each row is estimated at
        // 80 pixels.
        if(dm.widthPixels > 485){
        	itemWidth = 80;
        }else if(dm.widthPixels > 330){
        	itemWidth = 65;
        }else if(dm.widthPixels > 250){
        	itemWidth = 42;
        }else{
        	itemWidth = 35;
        }
        
		popupMenuView.getWidth();
		Rect outRect = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);  
		// The top of the visible frame is used as the status bar height. It is subtracted below so
		// that positions are measured within the usable area.
		int statusBarHeight = outRect.top;  

		int[] location = new int[2];
		
		textView.getLocationOnScreen(location);
		int xpos = location[0];
		int ypos = location[1];
		int itemHeight = textView.getHeight();
		int anchorWidth = textView.getWidth();
		
		boolean firstQuarter;
		// This compares the anchor's vertical centre with the middle of the usable height. On a
		// 1280-pixel screen with a 50-pixel status bar, the middle is (1280 - 50) / 2 = 615. An
		// anchor at y = 300 with height 80 gives 250 + 40 = 290, which is less than 615, so the
		// popup opens below the anchor.
		if(((dm.heightPixels-statusBarHeight)/2) > ((ypos-statusBarHeight)+(itemHeight/2))){
			firstQuarter = true;
		}else{
			firstQuarter = false;
		}
        // The popup takes the anchor's width and wraps its height. The true argument makes it
        // focusable, so it takes key input while shown.
        optionPopup = new PopupWindow(popupMenuView, anchorWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
  
        optionPopup.setBackgroundDrawable(new BitmapDrawable()); //非常重要,设置背景 不然点击外面无法取消popupwindow
        if(firstQuarter){
        	optionPopup.setAnimationStyle(R.style.planadd_popwindow_anim_style);
        	optionPopup.showAtLocation(textView, Gravity.NO_GRAVITY, xpos, ypos+itemHeight);
        }else{
        	optionPopup.setAnimationStyle(R.style.planadd_upwindow_anim_style);
        	// When opening upward, the popup is lifted by the estimated row height times the
        	// number of rows. For example, 5 rows at 80 pixels places its top 400 pixels above the
        	// anchor.
        	optionPopup.showAtLocation(textView, Gravity.NO_GRAVITY, xpos, ypos-(itemWidth*titles.length));
        }
        optionPopup.update();
	}
	
	private void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the year and month change. Otherwise, on the 31st, choosing a
		// 30-day month would roll the calendar into the next month and give the wrong day count.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Wheel index 0 is 1990, matching the adapter range in showDatePicker. Month indexes are
		// 0-based, as Calendar expects.
		calendar.set(Calendar.YEAR, year.getCurrentItem() + 1990);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumericWheelAdapter(1, maxDays));
		// The selected day is clamped to the new month's length. For example, day 31 moved to
		// February 2023 gives min(28, 31) = 28, which is index 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItemAnimated(curDay - 1, true);
	}
	
	private void showDatePicker(final TextView textView) {
		// The text must be in the yyyy-MM-dd form that updateDateText writes. Any other shape
		// leaves too few parts or a non-number, and the parsing below throws.
		String dateText = textView.getText().toString();
		String[] split = dateText.split("-", 4);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.date_picker, null);
        final WheelView year = (WheelView) textEntryView.findViewById(R.id.year);
        final WheelView month = (WheelView) textEntryView.findViewById(R.id.month);
        final WheelView day = (WheelView) textEntryView.findViewById(R.id.day);
        // One listener object is shared by all three wheels and is given all three, so a change to
        // any of them can resize the day wheel.
        DateWheelChangeListener listener = new DateWheelChangeListener(this,year,month,day);
        
        int curYear = Integer.parseInt(split[0]);
        year.setViewAdapter(new NumericWheelAdapter(1990, 2100));
        year.addChangingListener(listener);
        year.setCyclic(true);
        year.setCurrentYear(curYear);
        Log.i("tag_1", "curYear = " + curYear);
        
        int curMonth = Integer.parseInt(split[1]);
        month.setViewAdapter(new NumericWheelAdapter(1, 12));
        month.addChangingListener(listener);
        month.setCyclic(true);
        month.setCurrentMonth(curMonth);
        Log.i("tag_1", "curMonth = " + curMonth);
        
        int curDay = Integer.parseInt(split[2]);
        // The day wheel gets an adapter sized for the chosen year and month before its current day
        // is set.
        updateDayWheel(year,month,day);

        day.setCyclic(true);
        day.setCurrentDay(curDay);
      Log.i("tag_1", "curMonth = " + curDay);
        
        final AlertDialogWrapper alertDia = new AlertDialogBuilder(this).create();
        alertDia.setCustomView(textEntryView);
        alertDia.setTitle(R.string.select_date);
        alertDia.show();

        final Button posBt = (Button) textEntryView.findViewById(R.id.confirm);
        posBt.setOnClickListener(new ConfirmDateSetListener(this,year,month,day,textView,alertDia));

        final Button negBt = (Button) textEntryView.findViewById(R.id.btn_cancel);
        negBt.setOnClickListener(new CancelDateSetListener(this,alertDia));
	}
	
	
	public void save(){
		// The edited flag is set before any check, so it is set even when this call returns early.
		AppPreferences.setPlanEdited(this, true);
		// For plan types 7 and 8, a non-null plan from PlanQuota, or any exception while reading
		// it, shows a "not supported" message and closes the screen without saving.
		if(planType == 8 || planType == 7){
			PlanQuota pq = PlanQuota.getInstance(true);
			try {
				if(pq.getPlan() != null){
					Toast.makeText(this,
							R.string.function_not_supported,
							Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
				Toast.makeText(this,
						R.string.function_not_supported,
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		// The name is copied before the empty check, but it is only written to the provider once
		// the checks pass.
		planTask.setName(nameEdit.getText().toString());
		String name = nameEdit.getText().toString();
		if(name != null && name.length() > 0) {
			planTask.setName(name);
			// Type 4 needs both extra edit fields to be non-empty. If either is empty, a message
			// is shown, the screen stays open and nothing is saved.
			if(planType == 4) {
				String edata1 = firstEditText.getText().toString();
				String edata2 = secondEditText.getText().toString();
				if(edata1 != null && edata1.length() > 0
									&& edata2 != null
									&& edata2.length() > 0) {
					planTask.setEdata1(edata1);
					planTask.setEdata2(edata2);
				}else{
					Toast.makeText(this, getResources().getString(R.string.plan_can_not_empty), Toast.LENGTH_SHORT).show();
					return;
				}
        	} else if(planType == 5) {
    			// For type 5 the value is taken from planTask, not from a view. It is filled when
    			// SelectAppReceiver gets a non-empty package name.
    			String edata2 = planTask.getEdata2();
    			if(edata2 == null || edata2.length() <= 0){
    				Toast.makeText(this, getResources().getString(R.string.plan_function_can_not_empty), Toast.LENGTH_SHORT).show();
    				return;
    			}
    		}
			ContentValues contentValues = new ContentValues();

			contentValues.put("name", planTask.getName());
			contentValues.put("time", planTask.getTime());
			contentValues.put("end_time", planTask.getEndTime());
			contentValues.put("repeat", planTask.getRepeat());
			contentValues.put("date", planTask.getDate());
			contentValues.put("month", planTask.getMonth());
			contentValues.put("week", planTask.getWeek());
			contentValues.put("type", planTask.getType());
			contentValues.put("edata1", planTask.getEdata1());
			contentValues.put("edata2", planTask.getEdata2());
			contentValues.put("edata3", planTask.getEdata3());
			contentValues.put("last_type", planTask.getLastType());
			contentValues.put("last_time", planTask.getLastTime());
			contentValues.put("function_type", planTask.getFunctionType());
			// Saving always writes status 1, so saving a plan also marks it enabled, whatever its
			// loaded status was.
			contentValues.put("status",1);
			// A positive id means the plan already exists and its row is updated. Otherwise a new
			// row is inserted and the addition is reported to Analytics.
			if(planId > 0){
				getContentResolver().update(ContentUris.withAppendedId(PlanProvider.CONTENT_URI, planId), contentValues, null, null);
			}else{
				getContentResolver().insert(PlanProvider.CONTENT_URI, contentValues);
				Analytics.onPlanAdded(this);
			}
			// If the plan service is not running it is started. If it is already running it gets
			// the "planchange" broadcast instead, so one of the two happens after every successful
			// save.
			if(!ServiceUtil.isServiceRunning(this, PlanTaskService.class.getName())){
				Intent intent = new Intent();
				intent.setClass(this, PlanTaskService.class);
				startService(intent);
			}else{
				sendBroadcast(new Intent("com.belvatro.safe.planchange"));
			}
			finish();
		}else{
			Toast.makeText(this, getResources().getString(R.string.plan_name_can_not_empty), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void updateDateText(TextView textView) {
		Date dt = new Date();
		// The day is set to 1 before the year and month change so that no month rollover happens
		// while fields change. The stored form already matches Date's year-minus-1900 and 0-based
		// month, so 1240315 shows as "2024-04-15".
		dt.setDate(1);
		dt.setYear((planTask.getDate()/10000));
		dt.setMonth((planTask.getDate()/100)%100);
		dt.setDate(planTask.getDate()%100);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		textView.setText(df.format(dt));
	}
	
	public void updateEndTimeText(boolean show) {
		if(show){
			Date dt = new Date();
			// Only hours and minutes are replaced on the current date, so 1730 shows as "17:30".
			dt.setHours(planTask.getEndTime()/100);
			dt.setMinutes(planTask.getEndTime()%100);
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			endTimeEdit.setText(df.format(dt));
		}else{
			endTimeEdit.setText(R.string.plan_function_disable_time);
		}
	}
	
	/**
	 * Returns true on the first element equal to string. An empty array returns false.
	 */
	public boolean containsString(String[] stringArray, String string) {
		boolean b = false;
		
		for (int i = 0; i < stringArray.length; i++) {
			if(stringArray[i].equals(string)){
				b=true;
				break;
			}
		}
		
		return b;
	}
	
	public void updateWeekText() {
		String str = planTask.getWeek();
		// The stored value holds comma-separated indexes into the weeks array. An empty string
		// splits into one empty part, which is skipped, so no day shows.
		String [] weekData = str.split(",");
		StringBuilder sb = new StringBuilder();
		String[] weeks = getResources().getStringArray(R.array.weeks);
		for (int i = 0; i < weekData.length; i++) {
			// A comma is added before every part after the first, even when that part is skipped
			// or fails. A bad entry therefore leaves an empty slot between commas.
			if(i > 0){
				sb.append(",");
			}
			try {
				if(!"".equals(weekData[i]) && weekData[i].length() > 0){
					// A non-numeric or out-of-range entry is caught here and logged, and the rest
					// of the list is still shown.
					sb.append(weeks[Integer.parseInt(weekData[i])]);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		weekText.setText(sb.toString());
	}
	
	public void updateMonthText() {
		String str = planTask.getMonth();
		// This works like updateWeekText, but maps the indexes through the months array.
		String [] monthData = str.split(",");
		StringBuilder sb = new StringBuilder();
		String[] months = getResources().getStringArray(R.array.months);
		for (int i = 0; i < monthData.length; i++) {
			if(i > 0){
				sb.append(",");
			}
			try {
				if(!"".equals(monthData[i]) && monthData[i].length()>0){
					sb.append(months[Integer.parseInt(monthData[i])]);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		monthText.setText(sb.toString());
	}
	
	public void updateStartTimeText() {
		Date dt = new Date();
		// The start time is stored as hour * 100 + minute and shown as HH:mm.
		dt.setHours(planTask.getTime()/100);
		dt.setMinutes(planTask.getTime()%100);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		startTimeEdit.setText(df.format(dt));
	}
	
	protected void updateExtraText(){
		// Only type 5 shows this text, which SelectAppReceiver sets from the selected label. An
		// empty or null label leaves the current text unchanged.
		if(planType==5) {
			String str = planTask.getEdata3();
			if(str != null && str.length() > 0){
				extraTextView.setText(str);
			}
		}
	}
	
	void populateViews() {
		nameEdit.setText(planTask.getName());
		// The repeat value is used directly as an index into repeat_types. Only 0, 2 and 3 show an
		// extra row; 1 and any other value show none.
		repeatText.setText(getResources().getStringArray(R.array.repeat_types)[planTask.getRepeat()]);
		switch(planTask.getRepeat()) {
		case 0:
			dailyRowView.setVisibility(View.VISIBLE);
			break;
		case 2:
			weeklyRowView.setVisibility(View.VISIBLE);
			break;
		case 3:
			monthlyRowView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Only the row for the current type is made visible. Types 0 to 3 also show the shared
		// option row, and types 6 and up show no type row.
		switch(planType) {
		case 0:
			typeRow0View.setVisibility(View.VISIBLE);
			optionRowView.setVisibility(View.VISIBLE);
			// For types 0, 1, 2, 3 and 5, edata1 must hold a numeric index into that type's array;
			// a null or non-numeric value makes parseInt throw here.
			optionText0.setText(getResources().getStringArray(R.array.plan_sms_type)[Integer.parseInt(planTask.getEdata1())]);
			break;
		case 1:
			typeRow1View.setVisibility(View.VISIBLE);
			optionRowView.setVisibility(View.VISIBLE);
			optionText1.setText(getResources().getStringArray(R.array.plan_sms_inteprect)[Integer.parseInt(planTask.getEdata1())]);
			break;
		case 2:
			typeRow2View.setVisibility(View.VISIBLE);
			optionRowView.setVisibility(View.VISIBLE);
			optionText2.setText(getResources().getStringArray(R.array.plan_firewall)[Integer.parseInt(planTask.getEdata1())]);
			break;
		case 3:
			typeRow3View.setVisibility(View.VISIBLE);
			optionRowView.setVisibility(View.VISIBLE);
			optionText3.setText(getResources().getStringArray(R.array.plan_reject_phone)[Integer.parseInt(planTask.getEdata1())]);
			break;
		case 4:
			typeRow4View.setVisibility(View.VISIBLE);
			break;
		case 5:
			typeRow5View.setVisibility(View.VISIBLE);
			optionText5.setText(getResources().getStringArray(R.array.plan_auto_function)[Integer.parseInt(planTask.getEdata1())]);
			break;
		default:
			break;
		}
		
		updateStartTimeText();
		
		// A positive function type shows the end time and the function icon. Otherwise the end
		// field shows the "disabled" text instead.
		if(planTask.getFunctionType() > 0) {
			updateEndTimeText(true);
			functionIconView.setVisibility(View.VISIBLE);
		} else {
			updateEndTimeText(false);
		}
		
		updateWeekText();
		
		updateDateText(dateText);
		
		updateMonthText();

		updateExtraText();
		if(planType == 4) {
			firstEditText.setText(planTask.getEdata1());
			secondEditText.setText(planTask.getEdata2());
		}

		nameEdit.requestFocus();
		
		// The name field gets focus, but the soft keyboard is kept hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialogWrapper dialog = null;
		
		// Ids 1 and 11 are the start and end time pickers, 2 is repeat, 3 is week, 4 is month, 5
		// is date, and 6 to 10 are the per-type option lists. Any other id returns null.
		switch(id) {
		case 1: {
            final LayoutInflater inflater = LayoutInflater.from(this);
    		View v = inflater.inflate(R.layout.time_picker_alg, null);
    		TimePicker timeData = (TimePicker) v.findViewById(R.id.tp);
    		timeData.setIs24HourView(true);
    		// The picker opens at the stored start time, split as hour * 100 + minute.
    		timeData.setCurrentHour(planTask.getTime()/100);
    		timeData.setCurrentMinute(planTask.getTime()%100);
            dialog = new AlertDialogBuilder(this).setIcon(R.drawable.dialog_icon)
    				.setTitle(R.string.select_time).setView(v).create();
            Button ok = (Button)v.findViewById(R.id.ok);
			ok.setOnClickListener(new ConfirmStartTimeListener(this,timeData));
            Button cancel = (Button)v.findViewById(R.id.cancel);
            cancel.setOnClickListener(new DismissDialogListener(this,dialog));
            Button apply = (Button)v.findViewById(R.id.apply);
            apply.setOnClickListener(new ApplyStartTimeListener(this,timeData,dialog));
			break;
		}
		case 2: {
			dialog = new AlertDialogBuilder(this).setTitle(R.string.select_repeat).setSingleChoiceItems(R.array.repeat_types, planTask.getRepeat(), new SelectRepeatListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelRepeatDialogListener(this)).create();
			break;
		}
		case 3: {
			// There is one flag for each of the seven week_choices. Each stored index marks its
			// flag, so "1,2,3,4,5" checks items 1 through 5.
			boolean[] week_be_selected = new boolean[7];
			for (int i = 0; i < 7; i++) {
				week_be_selected[i] = false;
			}
			String str = planTask.getWeek();
			String [] weekData = str.split(",");
			for (int i = 0; i < weekData.length; i++) {
					try {
						if(weekData[i].length()>0 && !"".equals(weekData[i])){
							// An index outside 0 to 6, or a non-number, is caught and logged, and
							// that entry is skipped.
							week_be_selected[Integer.parseInt(weekData[i])] = true;
						}
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
			}
			dialog = new AlertDialogBuilder(this).setTitle(R.string.plan_week_selected).setMultiChoiceItems(R.array.week_choices, week_be_selected, new SelectWeekListener(this))
					.setPositiveButton(android.R.string.ok, new ConfirmWeekListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelWeekDialogListener(this)).create();
			// The choice list is kept in the listView field and exposed through getListView, so
			// code outside this class can read which items are checked.
			listView=dialog.getChoiceListView();
			break;
		}
		case 4: {
			// There are 32 flags, indexed directly by the stored value, so any index from 0 to 31
			// can be marked.
			boolean[] monthDays_be_selected = new boolean[32];
			for (int i = 0; i < 32; i++) {
				monthDays_be_selected[i] = false;
			}
			String str = planTask.getMonth();
			String [] monthDays = str.split(",");
			for (int i = 0; i < monthDays.length; i++) {
					try {
						if(monthDays[i].length() > 0 && !"".equals(monthDays[i])){
							monthDays_be_selected[Integer.parseInt(monthDays[i])] = true;
						}
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
			}
			dialog = new AlertDialogBuilder(this).setTitle(R.string.plan_month_days_selected).setMultiChoiceItems(R.array.months, monthDays_be_selected, new SelectMonthListener(this))
					.setPositiveButton(android.R.string.ok, new ConfirmMonthListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelMonthDialogListener(this)).create();
			listView=dialog.getChoiceListView();
			break;
		}
		case 5: {
            final LayoutInflater inflater = LayoutInflater.from(this);
    		View v = inflater.inflate(R.layout.date_picker_alg, null);
    		DatePicker dateData = (DatePicker) v.findViewById(R.id.dp);
            dialog = new AlertDialogBuilder(this).setIcon(R.drawable.dialog_icon)
    				.setTitle(R.string.select_date).setView(v).create();
    		// The stored date is unpacked into year + 1900, a 0-based month and the day, which is
    		// the argument order DatePicker expects. For example, 1240315 gives 2024, 3 and 15.
    		dateData.updateDate(planTask.getDate()/10000+1900, (planTask.getDate()/100)%100, planTask.getDate()%100);
            Button ok = (Button)v.findViewById(R.id.ok);
            ok.setOnClickListener(new ConfirmDateListener(this, dateData));
            Button cancel = (Button)v.findViewById(R.id.cancel);
            cancel.setOnClickListener(new CancelDateListener(this));
            Button apply = (Button)v.findViewById(R.id.apply);
            apply.setOnClickListener(new ApplyDateListener(this, dateData));
			break;
		}
		case 6: {
			// The preselected item is the numeric value of edata1, so edata1 must parse as an
			// index into that array. Dialogs 7 to 10 follow the same pattern with their own
			// arrays.
			dialog = new AlertDialogBuilder(this).setTitle(R.string.plan_option_title).setSingleChoiceItems(R.array.plan_sms_inteprect, Integer.parseInt(planTask.getEdata1()), new SelectOption6Listener(this))
					.setNegativeButton(android.R.string.cancel, new CancelOption6Listener(this)).create();
			break;
		}
		case 7: {
			dialog = new AlertDialogBuilder(this).setTitle(R.string.option_sms_type).setSingleChoiceItems(R.array.plan_sms_type, Integer.parseInt(planTask.getEdata1()), new SelectOption7Listener(this))
					.setNegativeButton(android.R.string.cancel, new CancelOption7Listener(this)).create();
			break;
		}
		case 8: {
			dialog = new AlertDialogBuilder(this).setTitle(R.string.plan_firewall_title).setSingleChoiceItems(R.array.plan_firewall, Integer.parseInt(planTask.getEdata1()), new SelectOption8Listener(this))
					.setNegativeButton(android.R.string.cancel, new CancelOption8Listener(this)).create();
			break;
		}
		case 9: {
			dialog = new AlertDialogBuilder(this).setTitle(R.string.plan_reject_phone_title).setSingleChoiceItems(R.array.plan_reject_phone, Integer.parseInt(planTask.getEdata1()), new SelectOption9Listener(this))
					.setNegativeButton(android.R.string.cancel, new CancelOption9Listener(this)).create();
			break;
		}
		case 10: {
			dialog = new AlertDialogBuilder(this).setTitle(R.string.option_function_title).setSingleChoiceItems(R.array.plan_auto_function, Integer.parseInt(planTask.getEdata1()), new SelectOption10Listener(this))
					.setNegativeButton(android.R.string.cancel, new CancelOption10Listener(this)).create();
			break;
		}
		case 11: {
            final LayoutInflater inflater = LayoutInflater.from(this);
    		View v = inflater.inflate(R.layout.time_picker_alg, null);
    		TimePicker timeData = (TimePicker) v.findViewById(R.id.tp);
    		timeData.setIs24HourView(true);
    		// The picker opens at the stored end time, using the same hour * 100 + minute form as
    		// the start time.
    		timeData.setCurrentHour(planTask.getEndTime()/100);
    		timeData.setCurrentMinute(planTask.getEndTime()%100);
            dialog = new AlertDialogBuilder(this).setIcon(R.drawable.dialog_icon)
    				.setTitle(R.string.plan_setendtime).setView(v).create();
            Button ok = (Button)v.findViewById(R.id.ok);
			// In the end-time dialog, the ok button is relabelled with the "disabled time" text.
			ok.setText(R.string.plan_function_disable_time);
			ok.setOnClickListener(new ConfirmEndTimeListener(this,timeData,dialog));
            Button cancel = (Button)v.findViewById(R.id.cancel);
            cancel.setOnClickListener(new DismissEndTimeListener(this,dialog));
            Button apply = (Button)v.findViewById(R.id.apply);
            apply.setOnClickListener(new ApplyEndTimeListener(this,timeData,dialog));
			break;
		}
		default:
			return null;
		}
		
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only when one was set, and before this activity is removed
		// from ActivityTracker.
		if(selectAppReceiver != null)
		{
			unregisterReceiver(selectAppReceiver);
		}
		ActivityTracker.unregister(this);
	}

	/**
	 * Static nested receiver that holds the activity it was built with, so it can reach planTask
	 * and refresh the extra text.
	 */
	public static class SelectAppReceiver extends BroadcastReceiver
	{
		final PlanDetailView planDetailView;
		public SelectAppReceiver(PlanDetailView view)
	    {
	        super();
	        this.planDetailView = view;
	    }
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Both values are read from the intent's extras bundle under the keys "pname" and
			// "plabel".
			String selectPackage = intent.getExtras().getString("pname");
			String selectlabel = intent.getExtras().getString("plabel");
			if (selectPackage != null && selectPackage.length() > 0)
			{
				planDetailView.planTask.setEdata2(selectPackage);
				planDetailView.planTask.setEdata3(selectlabel);
				planDetailView.updateExtraText();
			}
		}

	}
}
