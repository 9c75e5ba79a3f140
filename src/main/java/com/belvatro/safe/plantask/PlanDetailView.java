/*
 * Edits one scheduled plan task row, or creates a new one, in the PlanContract content provider.
 * onCreate loads the row by id or builds defaults into a PlanItem, attaches a listener object to
 * each form field, and calls populateForm. populateForm shows the panels that match the task type
 * and repeat mode and renders the task's values. The listener classes call back through the static
 * accessors at the end of the class to open wheel dialogs, option popups or managed dialogs, and
 * they change the shared PlanItem. saveTask validates the form for the task type, inserts or
 * updates the row, and then starts PlanTaskService or broadcasts a change.
 */
package com.belvatro.safe.plantask;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvatro.safe.R;
import com.belvatro.safe.common.ExecuteRoot;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.subproductor.BatteryView;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppPrefs;
import unnamed.BatteryClickListener;
import unnamed.CancelClickListener;
import unnamed.CheckChangeListener;
import unnamed.CommonDialog;
import unnamed.CommonDialogBuilder;
import unnamed.DateDialogCancelListener;
import unnamed.DateDialogOkListener;
import unnamed.DateEditListener;
import unnamed.DatePickerCancelListener;
import unnamed.DatePickerNowListener;
import unnamed.DatePickerOkListener;
import unnamed.DialogKeyListener;
import unnamed.EndTimeEditListener;
import unnamed.EndTimePickerCancelListener;
import unnamed.EndTimePickerNowListener;
import unnamed.EndTimePickerOkListener;
import unnamed.ErrorLogger;
import unnamed.ExitCancelListener;
import unnamed.ExitOkListener;
import unnamed.ExtraClickListener;
import unnamed.GreetingClickListener;
import unnamed.ListKeyListener;
import unnamed.Logger;
import unnamed.MessageTextWatcher;
import unnamed.ModeCancelListener;
import unnamed.ModeSelectListener;
import unnamed.MonthCancelListener;
import unnamed.MonthEditListener;
import unnamed.MonthOkListener;
import unnamed.MonthSelectListener;
import unnamed.NumberWheelAdapter;
import unnamed.Option0CancelListener;
import unnamed.Option0ClickListener;
import unnamed.Option0SelectListener;
import unnamed.Option1ClickListener;
import unnamed.Option2CancelListener;
import unnamed.Option2ClickListener;
import unnamed.Option2SelectListener;
import unnamed.Option3CancelListener;
import unnamed.Option3ClickListener;
import unnamed.Option3SelectListener;
import unnamed.OptionCancelListener;
import unnamed.OptionItemClickListener;
import unnamed.OptionSelectListener;
import unnamed.PlanContract;
import unnamed.PlanDetailHandler;
import unnamed.PlanItem;
import unnamed.RecipientsClickListener;
import unnamed.RecipientsFocusListener;
import unnamed.RepeatEditListener;
import unnamed.RuleCancelListener;
import unnamed.RuleClickListener;
import unnamed.RuleSelectListener;
import unnamed.SaveButtonListener;
import unnamed.ServiceUtils;
import unnamed.StringWheelAdapter;
import unnamed.TimeDialogCancelListener;
import unnamed.TimeDialogOkListener;
import unnamed.TimeEditListener;
import unnamed.TimePickerCancelListener;
import unnamed.TimePickerNowListener;
import unnamed.TimePickerOkListener;
import unnamed.TitleBackListener;
import unnamed.ToastUtil;
import unnamed.WeekCancelListener;
import unnamed.WeekEditListener;
import unnamed.WeekOkListener;
import unnamed.WeekSelectListener;
import unnamed.WheelChangeListener;

/**
 * Times are held as HHmm integers, for example 1730 for 17:30. Dates are held in the offset form
 * produced by encodeDate, so that setDateText and dialog 5 can split them back into java.util.Date
 * and DatePicker fields.
 */
public class PlanDetailView extends AbstractActivity
{
	private final int		requestPickTime	= 1101;
	private final int		requestPickDate	= 1102;

	private MyTitleView		titleView;
	private FormEdit		nameEdit;
	private FormOperationEdit	timeEdit;
	private FormOperationEdit	endTimeEdit;
	private FormOperationEdit	repeatEdit;
	private FormOperationEdit	weekEdit;
	private FormOperationEdit	monthEdit;
	private FormOperationEdit	dateEdit;

	private Button	okButton;
	private Button	cancelButton;

	private View	intervalPanel;
	private View	rangePanel;
	private View	repeatPanel;
	private FormOperationEdit option0Edit;
	private FormOperationEdit option1Edit;
	private FormOperationEdit option2Edit;
	private FormOperationEdit option3Edit;
	private FormEdit		recipientsEdit;
	private FormEdit		messageEdit;
	private FormOperationEdit ruleEdit;
	private FormOperationEdit batteryEdit;
	private ListView		listView = null;
	public ArrayList<Map<String, Object>> pickerItems;
	public ArrayList<Map<String, Object>> batteryItems;

	/**
	 * Unregistered in onDestroy whenever it is non-null, so any code that assigns a receiver here
	 * must have registered it on this activity.
	 */
	public SelectAppReceiver			selectAppReceiver	= null;
	private FormOperationEdit extraEdit;

	private PopupWindow popupWindow;

	private final int								resultOk	= 1;

	/**
	 * Read from the "id_" extra. A value above 0 means an existing row is being edited and
	 * saveTask updates it; 0 means a new task and saveTask inserts one.
	 */
	private long	taskId;

	/**
	 * The task type chooses which panels populateForm shows, which checks saveTask runs (4 needs
	 * recipients and a message, 5 needs a point, 7 and 8 need root), and whether confirmExit asks
	 * before leaving.
	 */
	private int		taskType;

	/**
	 * The single PlanItem shared by this screen and its listeners through getTask. It is null only
	 * when the row for taskId could not be read, and onCreate then finishes the activity.
	 */
	private PlanItem task;

	public static boolean							sFlag	   = false;

	private String	taskName;

	/**
	 * Static, so it outlives this activity instance. populateForm puts it back into the message
	 * field of a new type-4 task, setPendingText replaces it, and saveTask clears it after a
	 * type-4 save.
	 */
	private static String						pendingText	= "";

	/**
	 * The handler is given this activity when it is created, so any messages it handles can reach
	 * this screen.
	 */
	private Handler						handler	= new PlanDetailHandler(this);
	
	/**
	 * Turns a yyyyMMdd integer into (year - 1900) * 10000 + (month - 1) * 100 + day, which matches
	 * the year offset and zero-based month that java.util.Date uses. For example, 20001231 gives
	 * 100 * 10000 + 11 * 100 + 31 = 1001131. An input that is not eight digits makes substring or
	 * parseInt throw; the error is logged and 0 is returned.
	 */
	private int encodeDate(int date)
	{
		int res = 0;
		String str = date + "";
		try
		{
			int year = Integer.parseInt(str.substring(0, 4));
			int month = Integer.parseInt(str.substring(4, 6));
			int day = Integer.parseInt(str.substring(6, 8));
			res = (year - 1900) * 10000 + (month - 1) * 100 + day;
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
		return res;
	}
	

	/**
	 * Opens the hour, minute and AM/PM wheel dialog filled from the "H:M" text in the given field;
	 * text in any other form starts the wheels at 0:00. A timetype of "end" also shows the "not
	 * set" checkbox row. TimeDialogOkListener gets every wheel, the 24-hour flag, the field and
	 * the dialog, so that it can write the chosen time back.
	 */
	private void showTimePicker(final EditText text, final String timetype)
	{
		String time = text.getText().toString();

		int hour = 0;
		int minute = 0;

		// Text such as "7:05" gets through; any other content, including the "not set" label,
		// leaves hour and minute at 0.
		if (time != null && time.matches("\\d{1,2}:\\d{1,2}"))
		{
			String[] arr = time.split(":", 2);
			try
			{
				hour = Integer.parseInt(arr[0]);
				minute = Integer.parseInt(arr[1]);
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}

		final boolean is24h = DateFormat.is24HourFormat(PlanDetailView.this);
		LayoutInflater factory = (LayoutInflater) PlanDetailView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.date_time_picker, null);
		final WheelView hours = (WheelView)view.findViewById(R.id.hours);
		final WheelView mins = (WheelView)view.findViewById(R.id.mins);
		final WheelView berry = (WheelView)view.findViewById(R.id.berry);
		final CheckBox  iscancle = (CheckBox) view.findViewById(R.id.isCancle);
		final String cancleRes = getResources().getString(R.string.action_setting);
		String content = text.getText().toString();
		// setEndTimeText(false) writes this same action_setting string into the end-time field. So
		// a field showing it opens with the checkbox ticked and the wheels drawn as disabled.
		if(cancleRes.equals(content)){
			iscancle.setChecked(true);
			hours.setDisabledStyle(true);
			mins.setDisabledStyle(true);
			berry.setDisabledStyle(true);
		}
		// The listener holds all three wheels so that it can switch their disabled style when the
		// box is toggled.
		iscancle.setOnCheckedChangeListener(new CheckChangeListener(this, hours, mins, berry));

		final RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.ll_isCancle);
		if ("end".equals(timetype))
		{
			ll.setVisibility(View.VISIBLE);
		}
		else
		{
			ll.setVisibility(View.GONE);
		}

		//hours
		if (is24h)
		{
			NumberWheelAdapter adapter = new NumberWheelAdapter(0, 23);
			hours.setAdapter(adapter);
			hours.setCurrentItem(hour);
		} else {
			NumberWheelAdapter adapter = new NumberWheelAdapter(1, 12);
			hours.setAdapter(adapter);
			if(hour > 12){
				hours.setCurrentItem(hour - 13);
			}else if(hour == 0){
				hours.setCurrentItem(11);
			}else{
				hours.setCurrentItem(hour - 1);
			}
		}
		hours.setCyclic(true);

		//mins
		NumberWheelAdapter adapter = new NumberWheelAdapter(0, 59, "%02d");
		mins.setAdapter(adapter);
		mins.setCyclic(true);
		mins.setCurrentItem(minute);
		
		// The AM/PM wheel is set up in both modes, but its frame is hidden in 24-hour mode.
		if(is24h){
			FrameLayout f = (FrameLayout) view.findViewById(R.id.fl_berry);
			f.setVisibility(View.GONE);
		}

		//amPm
		String[] items = new String[] { "AM", "PM" };
		StringWheelAdapter adapters = new StringWheelAdapter(items);
		berry.setAdapter(adapters);
		berry.setCyclic(false);
		// PM is chosen from 12 on, so noon opens as 12 PM.
		if(hour >= 12){
			berry.setCurrentItem(1);
		}else{
			berry.setCurrentItem(0);
		}

		final CommonDialog dlg = new CommonDialogBuilder(PlanDetailView.this).create();

		dlg.setView(view);
		dlg.setTitle(R.string.time);
		// The buttons are wired after show(), and each listener is given the dialog so that it can
		// dismiss it.
		dlg.show();

		Button b = (Button) view.findViewById(R.id.wheel_ok);
		b.setOnClickListener(new TimeDialogOkListener(this, berry, is24h, text, hours, mins, timetype, ll, iscancle, dlg));
		b = (Button) view.findViewById(R.id.wheel_cancel);
		b.setOnClickListener(new TimeDialogCancelListener(this, dlg));
	}


	/**
	 * Shows a drop-down popup beside show_view that lists the items of the string array res_id.
	 * The value 1000 is a special id that uses batteryItems instead. pickerItems is rebuilt on
	 * every call, and OptionItemClickListener is given res_id and show_view to handle the pick.
	 * Nothing is shown when the list is empty, or when batteryItems was never filled.
	 */
	private void showOptionList(TextView show_view, int res_id)
	{
		pickerItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> one;
		if (res_id == 1000)
		{
			// This reuses the batteryItems list filled in populateForm for type 9; it is not
			// copied.
			pickerItems = batteryItems;
		}
		else
		{
			String[] list = getResources().getStringArray(res_id);
			for (int i = 0; i < list.length; i++)
			{
				one = new HashMap<String,Object>();
				one.put("title", list[i]);
				pickerItems.add(one);
			}
		}

		if (pickerItems != null && pickerItems.size() > 0)
		{
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layfilter = (ViewGroup) layoutInflater.inflate(R.layout.select_option_dialog, null, true);
			ListView list = (ListView) layfilter.findViewById(R.id.options);
			SimpleAdapter adapter = new SimpleAdapter(this, pickerItems, R.layout.dialog_time_list_item,
					new String[] { "title"}, new int[] {R.id.tv_time_title});
			list.setAdapter(adapter);

			list.setOnItemClickListener(new OptionItemClickListener(this, res_id, show_view));

			LinearLayout l = (LinearLayout)layfilter.findViewById(R.id.options_ll);
			l.setFocusable(true);
			l.setFocusableInTouchMode(true);//这个和下面的这个命令必须要设置了，才能监听back事件。
			// The key listeners on both the inner layout and the root let the back key reach this
			// screen while the popup holds focus.
			l.setOnKeyListener(new ListKeyListener(this));
			layfilter.setOnKeyListener(new DialogKeyListener(this));

			int itemHeight = 0;
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// item height in pixels, chosen by screen width
			if (metric.widthPixels == 800)
			{
				itemHeight = 87;
			}
			else if(metric.widthPixels > 485)
			{
				itemHeight = 66;
			}else if(metric.widthPixels > 330){
				itemHeight = 65;
			}else if(metric.widthPixels > 250){
				itemHeight = 44;
			}else{
				itemHeight = 33;
			}
			layfilter.getWidth();
			
			Rect rect = new Rect();
			View v = getWindow().getDecorView();
			v.getWindowVisibleDisplayFrame(rect);
			// The top of the visible display frame is used as the status bar height. The later y
			// positions are measured below it.
			int tatusBarHeight = rect.top;

			int[] loc = new int[2];
			show_view.getLocationOnScreen(loc);
			int x = loc[0];
			int y = loc[1];
			Logger.debug ("popuplog", "show_view.getHeight()" + show_view.getHeight() + ";y="+y + ";factor="+itemHeight+";list.size:" + pickerItems.size());
			int offsetHeight = 0; 
			int offsetWidth = 0;
			
			//设置宽
			offsetWidth =  show_view.getWidth() + ToastUtil.dp2px(this, 20);
			int sHeight = metric.heightPixels - tatusBarHeight;
			boolean isUpPop = false;
			// the popup opens below the view when the view sits in the upper half of the screen
			if(sHeight/2 > y - tatusBarHeight + show_view.getHeight()/2){
				isUpPop = true;
				offsetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			}else{
				// When opening upward, the list is estimated at n * itemHeight plus a 3dp gap
				// between rows. For example, 4 items at 66px with 3dp = 9px give 264 + 27 = 291px.
				// If that is more than the space above the view, the height is capped to that
				// space plus 9dp; otherwise the list wraps its content.
				if(pickerItems.size() * itemHeight + ToastUtil.dp2px(this, 3) * (pickerItems.size() - 1)> Math.abs(y - tatusBarHeight)){
					offsetHeight = Math.abs(y - tatusBarHeight) + ToastUtil.dp2px(this, 9);
					isUpPop = false;
				}else{
					offsetHeight =  ViewGroup.LayoutParams.WRAP_CONTENT;
					isUpPop = false;
				}
			}
			
			popupWindow = new PopupWindow(layfilter, offsetWidth, offsetHeight, true);
			// Giving the focusable popup a background drawable lets it close on outside touches
			// and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			if(isUpPop){
				popupWindow.setAnimationStyle(R.style.options_popupanim);
				// The downward popup starts 4dp above the bottom edge of the view. The upward
				// popup is placed by the same height estimate used above, so its bottom lines up
				// with the top of the view.
				popupWindow.showAtLocation(show_view, Gravity.NO_GRAVITY, x - ToastUtil.dp2px(this, 11), y + show_view.getHeight() - ToastUtil.dp2px(this, 4));
			}else{
				popupWindow.setAnimationStyle(R.style.options_down_popupanim);
				popupWindow.showAtLocation(show_view, Gravity.NO_GRAVITY, x - ToastUtil.dp2px(this, 11), y - itemHeight * pickerItems.size() - ToastUtil.dp2px(this, 3) * (pickerItems.size() - 1 ));
			}
			popupWindow.update();
		}
	}


	/**
	 * Refills the day wheel with 1 to the number of days in the chosen month and year, then keeps
	 * the selected day inside that range. For example, day 31 becomes 30 after a switch to a
	 * 30-day month. The month wheel's current index is used as Calendar's zero-based month.
	 */
	private void updateDayRange(WheelView dateview, WheelView month, WheelView day)
	{
		Calendar c = Calendar.getInstance();
		// Setting the day to 1 before year and month stops Calendar from rolling over. Without it,
		// a calendar on the 31st that is set to a 30-day month would land in the next month and
		// report the wrong length.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, dateview.getCurrentYear());
		c.set(Calendar.MONTH, month.getCurrentIndex());
		int numDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		NumberWheelAdapter dayAdapter = new NumberWheelAdapter(1, numDays);
		day.setAdapter(dayAdapter);
		int dayIndex = day.getCurrentIndex();
		int selectedDay = dayIndex + 1;
		int targetDay = Math.min(numDays, selectedDay);
		day.setCurrentItem(targetDay - 1, true);
	}

	/**
	 * Opens the year, month and day wheel dialog filled from "yyyy-MM-dd" text.
	 * DateDialogOkListener later writes the chosen date back into show_view. The same change
	 * listener is added to the year and month wheels, and it is given all three wheels.
	 */
	private void showDatePicker(TextView show_view)
	{
		String date = show_view.getText().toString();

		int year = 0;
		int month = 0;
		int day = 0;

		String[] arr = date.split("-", 4);
		LayoutInflater factory = (LayoutInflater) PlanDetailView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.wheel_date_picker, null);
		final WheelView years = (WheelView) view.findViewById(R.id.year);
		final WheelView months = (WheelView) view.findViewById(R.id.month);
		final WheelView days = (WheelView) view.findViewById(R.id.day);
		WheelChangeListener listener = new WheelChangeListener(this, years, months, days);

		// Each wheel is set up in order inside a single try block. If the text has a part that is
		// missing or not a number, parsing stops there, the error is logged, and the later wheels
		// get no adapter.
		try
		{		
			year = Integer.parseInt(arr[0]);
			NumberWheelAdapter adapter = new NumberWheelAdapter(1990,2100);
			years.setAdapter(adapter);
			years.addChangingListener(listener);
			years.setCyclic(true);
			years.setCurrentYear(year);

			month = Integer.parseInt(arr[1]);
			adapter = new NumberWheelAdapter(1, 12);
			months.setAdapter(adapter);
			months.addChangingListener(listener);
			months.setCyclic(true);
			months.setCurrentMonth(month);

			day = Integer.parseInt(arr[2]);
			// The day adapter is built from the year and month that were just set, so the current
			// day must be set only after this call.
			updateDayRange(years, months, days);
			days.setCyclic(true);
			days.setCurrentDay(day);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}

		final CommonDialog dlg = new CommonDialogBuilder(this).create();

		dlg.setView(view);
		dlg.setTitle(R.string.date);
		dlg.show();

		Button b = (Button) view.findViewById(R.id.wheel_ok);
		b.setOnClickListener(new DateDialogOkListener(this, years, months, days, show_view, dlg));

		b = (Button) view.findViewById(R.id.wheel_cancel);
		b.setOnClickListener(new DateDialogCancelListener(this, dlg));
	}

	/**
	 * Closes the screen, unless the task is a type-4 task whose message has more than two
	 * characters while its stored recipients (edata1, trimmed) have fewer than two. In that case
	 * managed dialog 101 asks the user to confirm. Both the back key and the title back button
	 * come here.
	 */
	private void confirmExit()
	{
		ToastUtil.hideKeyboard(titleView);
		if (taskType == 4)
		{
			String message = messageEdit.getText().toString();
			if (message != null && message.length() > 2 && task.getEdata1().toString().trim().length() < 2)
			{
				showDialog(101);
			}else{
				finish();
			}
		}
		else
		{
			finish();
		}
	}
	
	/**
	 * Keeps only the first copy of each comma-separated recipient and puts a comma after every
	 * entry that is kept. For example, "a,b,a" becomes "a,b,". The check wraps unique with a
	 * leading comma, so ",a,b," contains ",a," and the second "a" is dropped. Entries are compared
	 * exactly, so "a" and " a" both stay.
	 */
	private  String dedupeRecipients(String recipients){
		String[] parts = recipients.split(",");
		if(parts != null){
			String unique = "";
			for (String s : parts) {
				if(!("," + unique).contains("," + s + ",")){
					unique = unique + s + ",";
				}
			}
			recipients = unique;
		}
		return recipients;
	}

	@Override
	public void onBackPressed()
	{
			this.confirmExit();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing the popup here keeps it from outliving the window it is attached to.
		super.onDestroy();
		if(popupWindow != null)
		{
			popupWindow.dismiss();
		}
		
		if (selectAppReceiver != null)
		{
			unregisterReceiver(selectAppReceiver);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Validates the form, writes the task row, and then either starts the plan service or tells it
	 * that something changed. On every path the activity closes, except when a validation toast is
	 * shown, which leaves the form open. The plan-task preference is switched on first, so it is
	 * on even when validation fails.
	 */
	public void saveTask()
	{
			AppPrefs.setPlanTaskEnabled(this,true);

		// Types 7 and 8 need root. A non-null result from execute(), or an exception, shows the
		// need_root toast and closes the screen without saving.
		if (taskType == 8 || taskType == 7)
		{
			ExecuteRoot root = ExecuteRoot.getInstance(true);
			try
			{
				if (root.execute() != null)
				{
					ToastUtil.show(getApplicationContext(), R.string.need_root);
					finish();
					return;
				}
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
				ToastUtil.show(getApplicationContext(), R.string.need_root);
				finish();
				return;
			}
		}
		task.setName(nameEdit.getText());

		String name = nameEdit.getText();
		if (name == null || name.length() <= 0)
		{
			ToastUtil.show(getApplicationContext(), R.string.tip_input_flag);
			return;
		}

		task.setName(name);

		if (taskType == 4)
		{
			String recipients = recipientsEdit.getText().toString();
			String message = messageEdit.getText().toString();
			if (recipients == null || recipients.length() <= 0 || message == null || message.length() <= 0)
			{
				ToastUtil.show(getApplicationContext(), R.string.tip_input_mms);
				return;
			}
			recipients = dedupeRecipients(recipients);
			task.setEdata1(recipients);
			task.setEdata2(message);
			pendingText = "";	//重置缓存 
		}
		else if (taskType == 5)
		{
			String point = task.getEdata2();
			if (point == null || point.length() <= 0)
			{
				ToastUtil.show(getApplicationContext(), R.string.tip_select_point);
				return;
			}
		}

		ContentValues values = new ContentValues();
		values.put("name", task.getName());
		values.put("time", task.getTime());
		values.put("end_time", task.getEndTime());
		values.put("repeat", task.getRepeat());
		values.put("date", task.getDate());
		values.put("month", task.getMonth());
		values.put("week", task.getWeek());
		values.put("type", task.getType());
		values.put("edata1", task.getEdata1());
		values.put("edata2", task.getEdata2());
		values.put("edata3", task.getEdata3());

		values.put("last_type", task.getLastType());
		values.put("last_time", task.getLastTime());
		values.put("function_type", task.getFunctionType());
		// Status is always written as 1, so saving enables the task whatever its earlier status
		// was.
		values.put("status", 1);

		if (taskId > 0)
		{
			getContentResolver().update(ContentUris.withAppendedId(PlanContract.CONTENT_URI, taskId), values, null, null);
		}
		else
		{
			try {
				getContentResolver().insert(PlanContract.CONTENT_URI, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The service is started only when it is not already running and its preference is on. In
		// every other case, including a stopped service with the preference off, the change
		// broadcast is sent.
		if (!ServiceUtils.isServiceRunning(this, PlanTaskService.class.getName()) && AppPrefs.isPlanServiceEnabled(this))
		{
			Intent intent = new Intent();
			intent.setClass(this, PlanTaskService.class);
			startService(intent);
		}
		else
		{
			sendBroadcast(new Intent("com.belvatro.safe.planchange"));
		}

		finish();
	}

	/**
	 * Renders task.getDate() in encodeDate form as yyyy-MM-dd. For example, 1001131 splits into
	 * year field 100, zero-based month 11 and day 31, which prints as 2000-12-31.
	 */
	public void setDateText(TextView view)
	{
		Date date = new Date();
		// The day is set to 1 before year and month so that the current day cannot push setMonth
		// into the next month. For example, the 31st set to a 30-day month would roll over.
		date.setDate(1);
		date.setYear(task.getDate() / 10000);
		date.setMonth(task.getDate() / 100 % 100);
		date.setDate(task.getDate() % 100);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		view.setText(sdf.format(date));
	}

	/**
	 * When showValue is true, shows the HHmm end time as "HH:mm", so 1730 prints as 17:30.
	 * Otherwise it shows the action_setting label, which showTimePicker reads as "end time not
	 * set".
	 */
	public void setEndTimeText(boolean showValue)
	{
		if (showValue)
		{
			Date date = new Date();
			date.setHours(task.getEndTime() / 100);
			date.setMinutes(task.getEndTime() % 100);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			endTimeEdit.setText(sdf.format(date));
		}
		else
		{
			endTimeEdit.setTextResource(R.string.action_setting);
		}
	}

	public boolean containsItem(String[] values, String value)
	{
		boolean hasValue = false;
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].equals(value))
			{
				hasValue = true;
				break;
			}
		}
		
		return hasValue;
	}
	
	public void setWeekText()
	{
		// The week string holds indexes into week_names, as in the default "1,2,3,4,5".
		String[] weeks = task.getWeek().split(",");

		StringBuilder names = new StringBuilder();
		String[] allWeeks = getResources().getStringArray(R.array.week_names);
		for (int i = 0; i < weeks.length; ++i)
		{
			// A comma is added before every entry after the first, even before an entry that is
			// then skipped as empty or fails to parse. So "1,,2" shows two commas between the
			// names.
			if (i > 0)
			{
				names.append(",");
			}

			try
			{
				if (!"".equals(weeks[i]) && weeks[i].length() > 0)
				{
				names.append(allWeeks[Integer.parseInt(weeks[i])]);
				}
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}
		weekEdit.setText(names.toString());
	}

	public void setMonthText()
	{
		// The month string holds indexes into repeat_month, as in the default "0,1,2".
		String[] months = task.getMonth().split(",");

		StringBuilder names = new StringBuilder();
		String[] allMonths = getResources().getStringArray(R.array.repeat_month);
		for (int i = 0; i < months.length; ++i)
		{
			if (i > 0)
			{
				names.append(",");
			}

			try
			{
				if (!"".equals(months[i]) && months[i].length() > 0)
				{
				names.append(allMonths[Integer.parseInt(months[i])]);
				}
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
		}
		monthEdit.setText(names.toString());
	}

	/**
	 * Shows the HHmm start time as "HH:mm". Only hours and minutes are changed on the current
	 * Date, so the rest of it does not matter.
	 */
	public void setTimeText()
	{
		Date date = new Date();
		date.setHours(task.getTime() / 100);
		date.setMinutes(task.getTime() % 100);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		timeEdit.setText(sdf.format(date));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Logger.info("planlog", "PlanDetailView requestCode==" + requestCode + "  resultCode==" + resultCode);
		// Only resultCode is checked; requestCode is logged but not used. Result 101 appends
		// contacts from FestivalSmsContact, and result 102 replaces the message with the "content"
		// extra.
		if (resultCode == 101)
		{
			//节日短信
			String recipients = recipientsEdit.getText().toString();
			// A comma is added to a non-empty list that lacks one, so the appended names start a
			// new entry.
			if (recipients != null && recipients.length() > 0)
			{
				String str = String.valueOf(recipients.charAt(recipients.length() - 1));
				if (!str.endsWith(","))
				{
					recipients += ",";
				}
			}
			String festivalNames = new String();
			for (int i = 0; i < FestivalSmsContact.festivalContacts.size(); i++)
			{
				String name = (String) FestivalSmsContact.festivalContacts.get(i);
				// The check is a substring test on the whole recipients text, so a name is added
				// only when it does not already appear anywhere in it.
				if (!recipients.contains(name))
				{
					festivalNames += name + ",";
				}
			}

			recipients += festivalNames;
			recipientsEdit.setText(recipients);
		}
		else if (102 == resultCode)
		{
			String content = data.getStringExtra("content");
			messageEdit.setText(content);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_detail);
		titleView = (MyTitleView) findViewById(R.id.custom_title);
		titleView.setBackClickListener(new TitleBackListener(this));
		// The id is read as an int extra with default 0. The default takes the new-task branch.
		taskId = getIntent().getIntExtra("id_", 0);
		if (taskId > 0)
		{
			Cursor cursor = null;
			
			try {
				cursor = getContentResolver().query(
						ContentUris.withAppendedId(PlanContract.CONTENT_URI, taskId),
						new String[] { "name", "type", "repeat", "time", 
								"status", "week", "date", "month",
								"edata1", "edata2", "edata3", "end_time",
								"last_time", "last_type", "function_type" }, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					// Column indexes follow the projection above: 1 is type, 0 is name, 11 is
					// end_time, and so on. If the projection order changes, these getters must
					// change with it. An empty cursor leaves task null, and the check below then
					// finishes the activity.
					taskType = cursor.getInt(1);
					task = new PlanItem(taskType, this);

					task.setName(cursor.getString(0));
					task.setRepeat(cursor.getInt(2));
					task.setTime(cursor.getInt(3));
					task.setEndTime(cursor.getInt(11));
					task.setLastTime(cursor.getLong(12));
					task.setLastType(cursor.getInt(13));
					task.setFunctionType(cursor.getInt(14));
					task.setEnabled(cursor.getInt(4) > 0);

					task.setWeek(cursor.getString(5));
					task.setDate(cursor.getInt(6));
					task.setMonth(cursor.getString(7));
					task.setEdata1(cursor.getString(8));
					task.setEdata2(cursor.getString(9));
					task.setEdata3(cursor.getString(10));
				}

				cursor.close();
			}
		}
		else
		{
			taskType = getIntent().getIntExtra("type", 0);
			taskName = getIntent().getStringExtra("task_name");
			titleView.setTitle(taskName);
			task = new PlanItem(taskType, this);
			// A last time of -1 marks a task that was never saved. populateForm relies on it to
			// restore pendingText and attach the message watcher.
			task.setLastTimeMillis(-1L);

			task.setRepeat(1);
			Date now = new Date(System.currentTimeMillis());

			Calendar tempDate = Calendar.getInstance();
			tempDate.setTime(now);
			// The default start is two minutes from now. Time and date are both taken from that
			// shifted instant, so a start that crosses midnight also moves the date forward a day.
			tempDate.add(Calendar.MINUTE, 2);
			task.setTime(tempDate.getTime().getHours() * 100 + tempDate.getTime().getMinutes());
			task.setDate(encodeDate(tempDate.get(Calendar.YEAR) * 10000 + (tempDate.get(Calendar.MONTH) + 1) * 100 + tempDate.getTime().getDate()));
			// The two minutes are taken off again before adding eight hours, so the default end
			// time is now plus eight hours, as HHmm.
			tempDate.add(Calendar.MINUTE, -2);
			tempDate.add(Calendar.HOUR, 8);
			task.setEndTime(tempDate.getTime().getHours() * 100 + tempDate.getTime().getMinutes());
			task.setMonth("0,1,2");
			task.setWeek("1,2,3,4,5");
		}

		if (task == null)
		{
			finish();
			return;
		}

		repeatPanel = findViewById(R.id.layout_for_repeat);

		// Types 7 and 8 never show the repeat settings.
		if (taskType == 7 || taskType == 8)
		{
			repeatPanel.setVisibility(View.GONE);
		}

		nameEdit = (FormEdit) findViewById(R.id.name);

		timeEdit = (FormOperationEdit) findViewById(R.id.time);

		timeEdit.setListener(new TimeEditListener(this));

		endTimeEdit = (FormOperationEdit) findViewById(R.id.interval_end_time);

		endTimeEdit.setListener(new EndTimeEditListener(this));

		repeatEdit = (FormOperationEdit) findViewById(R.id.repeat);

		repeatEdit.setListener(new RepeatEditListener(this));
		weekEdit = (FormOperationEdit) findViewById(R.id.repeat_week);

		weekEdit.setListener(new WeekEditListener(this));

		monthEdit = (FormOperationEdit) findViewById(R.id.repeat_month);

		monthEdit.setListener(new MonthEditListener(this));

		dateEdit = (FormOperationEdit) findViewById(R.id.date);
		
		dateEdit.setListener(new DateEditListener(this));
		
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setText(getString(R.string.ok));
		okButton.setOnClickListener(new SaveButtonListener(this));

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setText(getString(R.string.cancel));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		intervalPanel = findViewById(R.id.layout_for_interval);
		rangePanel = findViewById(R.id.layout_for_range);

		option0Edit = (FormOperationEdit) findViewById(R.id.interval_option0);

		option0Edit.setListener(new Option0ClickListener(this));

		option1Edit = (FormOperationEdit) findViewById(R.id.interval_option1);
		option1Edit.setListener(new Option1ClickListener(this));

		option2Edit = (FormOperationEdit) findViewById(R.id.interval_option2);
		option2Edit.setListener(new Option2ClickListener(this));

		option3Edit = (FormOperationEdit) findViewById(R.id.interval_option3);
		option3Edit.setListener(new Option3ClickListener(this));

		recipientsEdit = (FormEdit) findViewById(R.id.recipients);
		recipientsEdit.setListener(new RecipientsClickListener(this));
		recipientsEdit.setOnFocusChangeListener(new RecipientsFocusListener(this));

		messageEdit = (FormEdit) findViewById(R.id.message);
		messageEdit.setListener(new GreetingClickListener(this));
		extraEdit = (FormOperationEdit) findViewById(R.id.extra);
		extraEdit.setListener(new ExtraClickListener(this));
		
		ruleEdit = (FormOperationEdit) findViewById(R.id.rule);
		ruleEdit.setListener(new RuleClickListener(this));

		batteryEdit = (FormOperationEdit) findViewById(R.id.battery);
		batteryEdit.setListener(new BatteryClickListener(this));

		populateForm();
		
	}

	/**
	 * Fills every field from the task, whatever is visible: the repeat-mode fields, the panel for
	 * the task type, times, date, week, month and extra text. For types 0, 1, 2, 3 and 5, edata1
	 * is read as an index into that type's mode array; a value that cannot be parsed is logged and
	 * leaves the field empty. The end-time field shows a value only when functionType is above 0.
	 */
	void populateForm()
	{
		nameEdit.setText(task.getName());

		final String[] repeat_mode = getResources().getStringArray(R.array.repeat_mode);
		repeatEdit.setText(repeat_mode[task.getRepeat()]);
		// Repeat 0 shows the date field, 2 the week field and 3 the month field. Any other value
		// shows none of them.
		switch (task.getRepeat())
		{
			case 0:
				dateEdit.setVisibility(View.VISIBLE);
				break;
			case 2:
				weekEdit.setVisibility(View.VISIBLE);
				break;
			case 3:
				monthEdit.setVisibility(View.VISIBLE);
				break;

		}

		switch (taskType)
		{
			case 0:
				option0Edit.setVisibility(View.VISIBLE);
				endTimeEdit.setVisibility(View.VISIBLE);
				try{
				final String[] sleep_mode = getResources().getStringArray(R.array.feature_sleep_items);
				option0Edit.setText(sleep_mode[Integer.parseInt(task.getEdata1())]);
				}catch(Exception e){ErrorLogger.logError(e);}
				break;

			case 1:
				option1Edit.setVisibility(View.VISIBLE);
				endTimeEdit.setVisibility(View.VISIBLE);
				try{
				final String[] clean_mode = getResources().getStringArray(R.array.feature_clean_items);
				option1Edit.setText(clean_mode[Integer.parseInt(task.getEdata1())]);
				}catch(Exception e){ErrorLogger.logError(e);}
				break;

			case 2:
				option2Edit.setVisibility(View.VISIBLE);
				endTimeEdit.setVisibility(View.VISIBLE);
				try{
				final String[] netcut_mode = getResources().getStringArray(R.array.feature_netcut_items);
				option2Edit.setText(netcut_mode[Integer.parseInt(task.getEdata1())]);
				}catch(Exception e){ErrorLogger.logError(e);}
				break;

			case 3:
				option3Edit.setVisibility(View.VISIBLE);
				endTimeEdit.setVisibility(View.VISIBLE);
				try{
				final String[] protect_mode = getResources().getStringArray(R.array.feature_protection_items);
				option3Edit.setText(protect_mode[Integer.parseInt(task.getEdata1())]);
				}catch(Exception e){ErrorLogger.logError(e);}
				break;

			case 4:
				intervalPanel.setVisibility(View.VISIBLE);
				break;

			case 5:
				rangePanel.setVisibility(View.VISIBLE);
				try{
					final String[] rule_mode = getResources().getStringArray(R.array.feature_rule_items);
					ruleEdit.setText(rule_mode[Integer.parseInt(task.getEdata1())]);
					}catch(Exception e){ErrorLogger.logError(e);}
				break;
			case 9:
				
				batteryEdit.setVisibility(View.VISIBLE);
				// Without the battery package, BatteryView is opened and this screen finishes. The
				// break only leaves the switch, so the text setup below still runs.
				if (!ToastUtil.isInstalled(this, "com.belvatro.safe.battery"))
				{
					Intent intent = new Intent();
					intent.setClassName(this, BatteryView.class.getName());
					startActivity(intent);
					finish();
					break;
				}
				// Column 1 of each provider row becomes a "title" map, the same shape
				// showOptionList builds for res_id 1000. Errors are swallowed, which can leave
				// batteryItems partly filled.
				try
				{
					Cursor c;
					batteryItems = new ArrayList<Map<String, Object>>();
					c = getContentResolver().query(Uri.parse("content://com.belvatro.safe.battery.Provider/battery"),
							null, null, null, null);
					while(c != null && c.moveToNext())
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", c.getString(1));
						batteryItems.add(map);
					}
					startManagingCursor(c);
				}catch(Exception e){}
				batteryEdit.setText(task.getEdata1());
				break;
		}

		setTimeText();
		if (task.getFunctionType() > 0)
		{
			setEndTimeText(true);
		}
		else
		{
			setEndTimeText(false);
		}

		setWeekText();

		setDateText(dateEdit.getEditText());

		setMonthText();

		setExtraText();

		if (taskType == 4)
		{
			// A stored recipients value of "0" is shown as an empty field.
			if (task.getEdata1().toString().trim().equals("0"))
			{
				recipientsEdit.setText((String)null);
			}
			else
			{
				recipientsEdit.setText(task.getEdata1());
			}
			messageEdit.setText(task.getEdata2());
			// Only a task that was never saved gets the draft text back and the watcher attached.
			if (task.getLastTimeMillis() == -1)
			{
				if (!TextUtils.isEmpty(pendingText))
				{
					messageEdit.setText(pendingText);
				}
				messageEdit.addTextWatcher(new MessageTextWatcher(this));
			}
		}
		nameEdit.requestFocus();
		// The name field takes focus, but the keyboard stays hidden until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	protected void setExtraText()
	{
		if (taskType == 5)
		{
			String point_name = task.getEdata3();
			if (point_name != null && point_name.length() > 0)
			{
				extraEdit.setText(point_name);
			}
		}
	}

	/**
	 * Builds the managed dialogs opened by showDialog. 101 confirms leaving an unsent group
	 * message, 1 and 11 pick start and end time, 2 picks the repeat mode, 3 and 4 pick weekdays
	 * and month days, 5 picks a date, and 6 to 10 pick the mode from edata1 for each feature.
	 * Activity caches each dialog after it is first created, so the starting values here reflect
	 * the task at that moment.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		int index;

		switch (id)
		{
			case 101:
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.tip)
				.setMessage("您尚有群发短信任务没有完成，确定要退出吗")
				.setPositiveButton(R.string.ok, new ExitOkListener(this))
				.setNegativeButton(android.R.string.cancel, new ExitCancelListener(this)).create();
				break;
			case 1:
			{
				LayoutInflater dialogFactory = LayoutInflater.from(this);
				View dialogContent = dialogFactory.inflate(R.layout.time_picker, null);
				final TimePicker picker = (TimePicker) dialogContent.findViewById(R.id.time_picker);
				// The current HHmm time is split into the picker's hour and minute, so 1730 starts
				// it at 17 and 30.
				picker.setIs24HourView(true);
				picker.setCurrentHour(task.getTime() / 100);
				picker.setCurrentMinute(task.getTime() % 100);

				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setIcon(R.drawable.logo)
				.setTitle(R.string.time)
				.setView(dialogContent).create();

				Button b = (Button) dialogContent.findViewById(R.id.ok);
				b.setOnClickListener(new TimePickerOkListener(this, picker));

				b = (Button) dialogContent.findViewById(R.id.cancel);
				b.setOnClickListener(new TimePickerCancelListener(this, dialog));

				b = (Button) dialogContent.findViewById(R.id.now);
				b.setOnClickListener(new TimePickerNowListener(this, picker, dialog));
			}
				break;

			case 11:
			{
				LayoutInflater dialogFactory = LayoutInflater.from(this);
				View dialogContent = dialogFactory.inflate(R.layout.time_picker, null);
				final TimePicker picker = (TimePicker) dialogContent.findViewById(R.id.time_picker);

				picker.setIs24HourView(true);
				picker.setCurrentHour(task.getEndTime() / 100);
				picker.setCurrentMinute(task.getEndTime() % 100);
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setIcon(R.drawable.logo)
				.setTitle(R.string.interval_choice_end_time)
				.setView(dialogContent).create();

				Button b = (Button) dialogContent.findViewById(R.id.ok);
				// In the end-time dialog the OK button is relabelled with the action_setting text.
				b.setText(R.string.action_setting);
				b.setOnClickListener(new EndTimePickerOkListener(this, picker, dialog));

				b = (Button) dialogContent.findViewById(R.id.cancel);
				b.setOnClickListener(new EndTimePickerCancelListener(this, dialog));

				b = (Button) dialogContent.findViewById(R.id.now);
				b.setOnClickListener(new EndTimePickerNowListener(this, picker, dialog));		
			}		
				break;
			case 2:
				dialog = new CommonDialogBuilder(PlanDetailView.this).setTitle(R.string.choose_repeat_mode)
				.setSingleChoiceItems(R.array.repeat_mode, task.getRepeat(), new OptionSelectListener(this))
				.setNegativeButton(android.R.string.cancel, new OptionCancelListener(this)).create();
				break;
			case 3:
				
				final boolean[] originWeek = new boolean[7];
				for (int i = 0; i < originWeek.length; ++i)
				{
					originWeek[i] = false;
				}

				String[] allWeeks = task.getWeek().split(",");
				for (index = 0; index < allWeeks.length; ++index)
				{
					try
					{
						if (allWeeks[index].length() > 0 && !"".equals(allWeeks[index]))
						{
						originWeek[Integer.parseInt(allWeeks[index])] = true;
						}
					}
					catch (Exception e)
					{
						ErrorLogger.logError(e);
					}

				}
				dialog = new CommonDialogBuilder(PlanDetailView.this).setTitle(R.string.choose_repeat_week)
				.setMultiChoiceItems(R.array.weeks, originWeek, new WeekSelectListener(this))
				.setPositiveButton(android.R.string.ok, new WeekOkListener(this))
				.setNegativeButton(android.R.string.cancel, new WeekCancelListener(this)).create();
				// The choice list is kept so that the week and month listeners can reach it
				// through getChoiceList.
				listView = ((CommonDialog) dialog).getListView();

				break;
			case 4:

				// There are 32 slots, enough for indexes 0 to 31. Each index in the month string
				// ticks one slot; an index outside the array is caught and logged.
				final boolean[] originMonth = new boolean[32];
				for (int i = 0; i < originMonth.length; ++i)
				{
					originMonth[i] = false;
				}
				String[] months = task.getMonth().split(",");
				for (index = 0; index < months.length; ++index)
				{
					try
					{
						if (months[index].length() > 0 && !"".equals(months[index]))
						{
						originMonth[Integer.parseInt(months[index])] = true;
						}
					}
					catch (Exception e)
					{
						ErrorLogger.logError(e);
					}

				}
				dialog = new CommonDialogBuilder(PlanDetailView.this).setTitle(R.string.choose_repeat_month)
				.setMultiChoiceItems(R.array.repeat_month, originMonth, new MonthSelectListener(this))
				.setPositiveButton(android.R.string.ok, new MonthOkListener(this))
				.setNegativeButton(android.R.string.cancel, new MonthCancelListener(this)).create();
				listView = ((CommonDialog) dialog).getListView();
				break;

			case 5:
			{
				LayoutInflater dialogFactory = LayoutInflater.from(this);
				View dialogContent = dialogFactory.inflate(R.layout.date_picker, null);
				final DatePicker picker = (DatePicker) dialogContent.findViewById(R.id.date_picker);

				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setIcon(R.drawable.logo).setTitle(R.string.date)
				.setView(dialogContent).create();
				// The stored date splits straight into DatePicker arguments. The year field gets
				// 1900 added back, and the month is already zero-based as DatePicker expects. So
				// 1001131 opens the picker on 2000, month index 11, day 31.
				picker.updateDate(task.getDate() / 10000 + 1900, task.getDate() / 100 % 100, task.getDate() % 100);

				Button b = (Button) dialogContent.findViewById(R.id.ok);
				b.setOnClickListener(new DatePickerOkListener(this, picker));

				b = (Button) dialogContent.findViewById(R.id.cancel);
				b.setOnClickListener(new DatePickerCancelListener(this));

				b = (Button) dialogContent.findViewById(R.id.now);
				b.setOnClickListener(new DatePickerNowListener(this, picker));
			}
				break;
			case 6:
			{
				// An empty edata1 starts the list on item 0. Text that is not a number makes
				// parseInt throw here.
				String edata1 = (TextUtils.isEmpty(task.getEdata1()))?"0":task.getEdata1();
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.choose_clean_mode)
				.setSingleChoiceItems(R.array.feature_clean_items, Integer.parseInt(edata1),
						new ModeSelectListener(this))
						.setNegativeButton(android.R.string.cancel, new ModeCancelListener(this)).create();
				break;
			}
			case 7:
			{
				String edata1 = (TextUtils.isEmpty(task.getEdata1()))?"0":task.getEdata1();
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.choose_sleep_mode)
				.setSingleChoiceItems(R.array.feature_sleep_items,Integer.parseInt(edata1),
						new Option0SelectListener(this))
						.setNegativeButton(android.R.string.cancel, new Option0CancelListener(this)).create();
				break;
			}
			case 8:
			{
				String edata1 = (TextUtils.isEmpty(task.getEdata1()))?"0":task.getEdata1();
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.choose_netcut_mode)
				.setSingleChoiceItems(R.array.feature_netcut_items,Integer.parseInt(edata1),
						new Option2SelectListener(this))
						.setNegativeButton(android.R.string.cancel, new Option2CancelListener(this)).create();
				break;
			}
			case 9:
			{
				String edata1 = (TextUtils.isEmpty(task.getEdata1()))?"0":task.getEdata1();
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.choose_protect_mode)
				.setSingleChoiceItems(R.array.feature_protection_items, Integer.parseInt(edata1),
						new Option3SelectListener(this))
						.setNegativeButton(android.R.string.cancel, new Option3CancelListener(this)).create();
				break;
			}
			case 10:
			{
				String edata1 = (TextUtils.isEmpty(task.getEdata1()))?"0":task.getEdata1();
				dialog = new CommonDialogBuilder(PlanDetailView.this)
				.setTitle(R.string.choose_rule_mode)
				.setSingleChoiceItems(R.array.feature_rule_items,Integer.parseInt(edata1),
						new RuleSelectListener(this))
						.setNegativeButton(android.R.string.cancel, new RuleCancelListener(this)).create();
				break;
			}
		}
		return dialog;
	}


	/**
	 * Static entry points so the listener classes can reach this screen's task, fields and private
	 * pickers.
	 */
	public static PlanItem getTask(PlanDetailView v) { return v.task; }
	public static FormOperationEdit getTimeEdit(PlanDetailView v) { return v.timeEdit; }
	public static FormOperationEdit getEndTimeEdit(PlanDetailView v) { return v.endTimeEdit; }
	public static FormOperationEdit getRepeatEdit(PlanDetailView v) { return v.repeatEdit; }
	public static FormOperationEdit getWeekEdit(PlanDetailView v) { return v.weekEdit; }
	public static FormOperationEdit getMonthEdit(PlanDetailView v) { return v.monthEdit; }
	public static FormOperationEdit getDateEdit(PlanDetailView v) { return v.dateEdit; }
	/**
	 * Types 0 to 3 map to the matching option field and type 5 to the rule field. Every other
	 * value, including 4, returns the battery field.
	 */
	public static FormOperationEdit getOptionEdit(PlanDetailView v, int type) {
		return type == 0 ? v.option0Edit : type == 1 ? v.option1Edit : type == 2 ? v.option2Edit
				: type == 3 ? v.option3Edit : type == 5 ? v.ruleEdit : v.batteryEdit;
	}
	public static FormEdit getRecipientsEdit(PlanDetailView v) { return v.recipientsEdit; }
	public static ListView getChoiceList(PlanDetailView v) { return v.listView; }
	public static PopupWindow getPopupWindow(PlanDetailView v) { return v.popupWindow; }
	public static void setPendingText(String text) { pendingText = text; }
	public static void showTimePickerFor(PlanDetailView v, EditText text, String timetype) { v.showTimePicker(text, timetype); }
	public static void showDatePickerFor(PlanDetailView v, TextView view) { v.showDatePicker(view); }
	public static void showOptionListFor(PlanDetailView v, TextView view, int resId) { v.showOptionList(view, resId); }
	public static void updateDayRangeFor(PlanDetailView v, WheelView year, WheelView month, WheelView day) { v.updateDayRange(year, month, day); }
	public static void confirmExitFor(PlanDetailView v) { v.confirmExit(); }
}
