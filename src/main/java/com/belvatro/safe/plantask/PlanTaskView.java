/*
 * Shows the plan tasks stored in a content provider as a list, leaving out rows whose type is 6,
 * and lets the user switch, quick-run, open or multi-select them. getCursor queries the provider,
 * newView caches each row's child views in a ViewHolder with this activity as listener, and
 * bindView fills the row by reading columns at their index in projection. A long click switches
 * mode to edit, where row clicks add or remove ids in selectedIds and bindView shows selection
 * boxes; the back key or exitSelectMode returns to normal mode. A quick-run click may run the
 * plan's action, then flips its status in the provider, refreshes the adapter and notifies the
 * plan service. Static helpers at the end let the separate listener classes reach the selection,
 * the mode switches and the list.
 */
package com.belvatro.safe.plantask;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.uibase.list.BaseCursorAdapterListActivity;
import com.belvatro.safe.view.TitleActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.PlanTaskHandler;
import unnamed.ActionBarCallback;
import unnamed.LeftButtonListener;
import unnamed.RightButtonListener;
import unnamed.ActionBarClickListener;
import unnamed.PlanDataObserver;
import unnamed.ViewHolder;
import unnamed.PlanContract;
import unnamed.PlanActionHelper;
import unnamed.ToastUtil;
import unnamed.ServiceUtil;
import unnamed.Logger;
import unnamed.PlanItem;
import unnamed.AppPrefs;

/**
 * Acts as click and long-click listener for every row and for the select bar, and dispatches in
 * onClick by view id.
 */
public class PlanTaskView extends BaseCursorAdapterListActivity implements
		OnClickListener, OnLongClickListener {

	/**
	 * Checked only when every listed row id is in selectedIds; onClick, a row toggle and
	 * enterSelectMode keep it in step.
	 */
	private CheckBox selectAllBox;

	/**
	 * Static, so it is shared by all instances: set true in onResume and false only in onDestroy.
	 */
	public static boolean resumed = false;

	private View selectBar;
	private TitleActionBar actionBar;
	/**
	 * Assigned only by getCursor; the quick-run handler reads rows from this field, while other
	 * handlers use the adapter's cursor.
	 */
	private Cursor cursor;

	/**
	 * bindView and onClick read columns by position, so the order here must match every getInt and
	 * getString index, such as 12 for end_time and 15 for function_type.
	 */
	public static final String[] projection = new String[] { "_id", // 0
			"name", // 1 任务名称
			"type", // 2 任务类型
			"repeat", // 3 重复模式
			"time", // 4 任务开始时间
			"status", // 5 任务执行状态
			"week", // 6
			"date", // 7
			"month", // 8
			"edata1", // 9
			"edata2", // 10
			"edata3", // 11
			"end_time", // 12 任务结束时间
			"last_time", // 13
			"last_type", // 14
			"function_type" // 15
	};

	/**
	 * mode picks how bindView draws rows and what a row click, a long click and the back key do.
	 */
	private static final int MODE_NORMAL = 1;
	private static final int MODE_EDIT = 2;
	private int mode = MODE_NORMAL;
	/**
	 * Holds Integer row ids boxed from column 0; contains and remove compare by value.
	 */
	private ArrayList selectedIds = new ArrayList();

	private Button leftButton;
	private Button rightButton;
	private View bottomBar;
	private Handler handler = new PlanTaskHandler(this);

	private PlanDataObserver dataObserver;

	/**
	 * time packs hour and minute as HHMM; for example 930 gives h=9, m=30 and "09:30". Only the
	 * hour and minute of the Date are printed.
	 */
	private String formatTime(int time) {
		int h = time / 100;
		int m = time % 100;

		Date d = new Date();
		d.setHours(h);
		d.setMinutes(m);

		DateFormat f = new SimpleDateFormat("HH:mm");

		return f.format(d);
	}

	/**
	 * 指定计划事件
	 */
	private void handlePlanAction(PlanItem item) {

		// Only types 0 to 3 start an action; any other type does nothing.
		switch (item.getType()) {
		case 0:
			PlanActionHelper.runProcessClear(this, item);
			break;

		case 1:
			PlanActionHelper.runNetState(this, item);
			break;

		case 2:
			PlanActionHelper.runProfile(this, item);
			break;
		case 3:
			PlanActionHelper.runTraffic(this, item);
			break;

		default:
			break;

		}
	}

	/**
	 * 判断当前的时间是否在连续时段范围内
	 * 
	 * @param s
	 *            开始时间
	 * @param e
	 *            结束时间
	 * @return true：在该时段范围内，false：不在该时段范围内
	 */
	private boolean isInTimeRange(int s, int e, long curTime) {

		// s and e use the same HHMM packing as formatTime; both bounds are placed on the day of
		// curTime with seconds set to zero.
		int sh = s / 100;
		int sm = s % 100;

		Date sd = new Date(curTime);

		sd.setHours(sh);
		sd.setMinutes(sm);
		sd.setSeconds(0);

		// When the end is earlier than the start, the range runs past midnight. The time is in
		// range after today's start or before today's end.
		if (e < s) {
			// 结束时间在第二天，判断起始时间或结束时间
			int eh = e / 100;
			int em = e % 100;

			Date ed = new Date(curTime);
			ed.setHours(eh);
			ed.setMinutes(em);
			ed.setSeconds(0);

			// Example: s=2200, e=600. At 23:00 the time is after the start, at 05:00 it is before
			// the end, so both are in range; 12:00 is neither and falls through to false.
			if (sd.getTime() <= curTime || curTime <= ed.getTime()) {
				return true;
			}

		} else {
			// 结束时间在当天，判断起始时间，结束时间
			int eh = e / 100;
			int em = e % 100;

			Date ed = new Date(curTime);
			ed.setHours(eh);
			ed.setMinutes(em);
			ed.setSeconds(0);

			// Both bounds are inclusive; with s=900, e=1700, 12:00 is in range and 18:00 is not.
			if (sd.getTime() <= curTime && curTime <= ed.getTime()) {
				return true;
			}

		}

		return false;
	}

	/**
	 * 判断指定的字符串数组中是否包含指定的值
	 */
	private boolean containsValue(String[] ss, String s) {
		// Exact string match, scanned in order; an empty array gives false. Elements come from
		// String.split, which never yields null.
		boolean has = false;

		for (int i = 0; i < ss.length; i++) {
			if (ss[i].equals(s)) {
				has = true;
				break;
			}

		}

		return has;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.plan_task_item;
	}

	@Override
	protected View newView(Context context, Cursor cursor, ViewGroup parent, View view) {
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.plan_item_icon);
		holder.title = (TextView) view.findViewById(R.id.plan_item_title);
		holder.statusBox = (CheckBox) view.findViewById(R.id.plan_item_ck);
		holder.quickRunButton = view.findViewById(R.id.quick_run_btn);
		holder.time = (TextView) view.findViewById(R.id.plan_item_time);
		holder.selectBox = (CheckBox) view.findViewById(R.id.select_plan_box);
		holder.divider = view.findViewById(R.id.divider_);
		holder.selectMask = view.findViewById(R.id.select_mask);
		holder.contentItem = view.findViewById(R.id.plan_content_item);
		holder.itemLayout = view.findViewById(R.id.plan_item);

		holder.quickRunButton.setOnClickListener(this);
		holder.contentItem.setOnClickListener(this);
		holder.contentItem.setOnLongClickListener(this);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// Normal mode hides all selection UI and shows the quick-run button and status box.
		if (mode == MODE_NORMAL) {
			holder.selectMask.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.GONE);
			holder.quickRunButton.setVisibility(View.VISIBLE);
			holder.statusBox.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.itemLayout.setBackgroundDrawable(null);
		} else if (mode == MODE_EDIT) {
			holder.selectMask.setVisibility(View.VISIBLE);
			holder.selectBox.setVisibility(View.VISIBLE);
			holder.quickRunButton.setVisibility(View.GONE);
			holder.statusBox.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);

			holder.itemLayout.setBackgroundResource(R.drawable.select_plan_bg);

			// Each row's select box mirrors whether its id is in selectedIds; it is changed only
			// when it differs.
			int id = cursor.getInt(0);
			if (selectedIds.contains(id)) {
				if (!holder.selectBox.isChecked())
					holder.selectBox.setChecked(true);

			} else {
				if (holder.selectBox.isChecked())
					holder.selectBox.setChecked(false);
			}
		}

		String plan_name = cursor.getString(1);

		int plan_start_time = cursor.getInt(4);
		int plan_end_time = cursor.getInt(12);

		String time = "";
		// function_type 0 or less shows one start time with the suffix "启动"; otherwise a range,
		// e.g. start 800 and end 1730 give "08:00 ~ 17:30".
		if (cursor.getInt(15) <= 0) {
			time = formatTime(plan_start_time) + "启动";
		} else {
			time = formatTime(plan_start_time) + " ~ "
					+ formatTime(plan_end_time);
		}

		holder.time.setText(time);

		int status = cursor.getInt(5);
		if (status > 0) {
			holder.statusBox.setChecked(true);
		} else {
			holder.statusBox.setChecked(false);
		}

		int plan_type = cursor.getInt(2);
		// Types not listed, including 6, leave whatever icon the reused view already had.
		switch (plan_type) {
		case 0:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_mem));
			break;

		case 1:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_nm_traffic));
			break;

		case 2:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_profile));
			break;

		case 3:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_call));
			break;

		case 4:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_sms));
			break;

		case 5:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_app));
			break;

		case 7:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.plan_shutdown));
			break;

		case 8:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_nm_disk));
			break;
		case 9:
			holder.icon.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_nm_battery));
			break;
		default:
			break;
		}

		int repeatType = cursor.getInt(3);

		StringBuilder sb = new StringBuilder();

		String[] repeat_type_desc = this.getResources().getStringArray(
				R.array.item_repeat_type);

		// repeatType indexes the item_repeat_type array directly, so a value outside its bounds
		// throws.
		String timeDesc = repeat_type_desc[repeatType];
		sb.append(timeDesc);

		switch (repeatType) {

		case 0: {
			// The stored integer is split into three fields: date/10000 for the year, date/100%100
			// for the month and date%100 for the day; e.g. 1150312 gives 115, 3 and 12.
			int date = cursor.getInt(7);

			Date d = new Date();
			d.setYear(date / 10000);
			d.setMonth(date / 100 % 100);
			d.setDate(date % 100);

			DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

			sb.append(f.format(d));

			break;
		}

		case 2: {
			String s = cursor.getString(6);
			// The week column is a comma list of indexes into item_week; "1,3" yields the labels
			// at 1 and 3 joined by a comma. An empty entry adds no label but keeps its comma.
			String[] ss = s.split(",");

			String[] weekday_array = this.getResources().getStringArray(
					R.array.item_week);

			for (int i = 0; i < ss.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				if (ss[i] == null) {
					continue;
				}
				String weekday = "";
				if (!"".equals(ss[i])) {
					weekday = weekday_array[Integer.parseInt(ss[i])];
				}

				sb.append(weekday);
			}

			break;
		}

		case 3: {
			// Same decoding as the week list, with indexes into item_month.
			String s = cursor.getString(8);
			String[] ss = s.split(",");

			String[] month_array = this.getResources().getStringArray(
					R.array.item_month);
			for (int i = 0; i < ss.length; i++) {
				if (i > 0) {
					sb.append(",");
				}

				String month = "";
				if (!"".equals(ss[i])) {
					month = month_array[Integer.parseInt(ss[i])];
				}

				sb.append(month);
			}

			break;
		}

		default:
			break;
		}

		// Position tags let onClick move a cursor back to this row.
		holder.contentItem.setTag(Integer.valueOf(cursor.getPosition()));
		holder.quickRunButton.setTag(Integer.valueOf(cursor.getPosition()));
		holder.statusBox.setTag(Integer.valueOf(cursor.getPosition()));
		// The title is the plan name directly followed by the repeat label and its date, weekday
		// or month details.
		holder.title.setText(plan_name + sb.toString());

	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plan_task_list_layout;
	}

	@Override
	protected Cursor getCursor() {
		// A null resolver returns the field's previous value; a failed query closes any open
		// cursor and returns null.
		ContentResolver resolver = this.getContentResolver();
		if (resolver != null) {
			try {

				cursor = resolver.query(PlanContract.CONTENT_URI, projection,
						"type<>6", null, null);
			} catch (Exception e) {
				e.printStackTrace();

				if (cursor != null && !cursor.isClosed())
					cursor.close();

				cursor = null;
			}
		}
		return cursor;
	}

	public void initActionBar() {
		actionBar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.uninstall_select,
                new ActionBarClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the select bar, a quick-run button or a row body.
		switch (v.getId()) {
		case R.id.select_plan:
			// A select-bar click flips the box, then either adds every row id or empties the
			// selection.
			selectAllBox.setChecked(!selectAllBox.isChecked());
			if (selectAllBox.isChecked()) {
				Cursor cursor = this.getCursorAdapter().getCursor();

				// Walks the whole adapter cursor; the contains check stops ids from being added
				// twice.
				if (cursor.moveToFirst()) {
					do {
						int id = cursor.getInt(0);
						if (!selectedIds.contains(id))
							selectedIds.add(id);

					} while (cursor.moveToNext());
				}

			} else {
				selectedIds.clear();
			}
			updateTitle();
			this.getCursorAdapter().refresh();

			break;

		case R.id.quick_run_btn: {
			Cursor cursor = this.cursor;
			// The row position comes from the button's tag; if the cursor cannot move there
			// nothing happens.
			if (cursor.moveToPosition(Integer.parseInt(v.getTag().toString()))) {
				int plan_id = cursor.getInt(0);

				int plan_type = cursor.getInt(2);
				int status = cursor.getInt(5);

				int functionType = cursor.getInt(15);

				// The action runs now only for range plans (function_type above 0) of type 0 to 3
				// whose time range holds the current time and whose repeat rule matches today; the
				// status flip below happens in every case.
				if (functionType > 0 && plan_type < 4) {
					int start_time = cursor.getInt(4);
					int end_time = cursor.getInt(12);

					long cur = System.currentTimeMillis();

					if (isInTimeRange(start_time, end_time, cur)) {
						// 判断当前时间是否满足
						int repeat_type = cursor.getInt(3);
						int date = cursor.getInt(7);

						String weekday = cursor.getString(6);
						String month = cursor.getString(8);

						boolean ruleMatches = false;

						switch (repeat_type) {
						// The stored date gets today's time of day with seconds zeroed; it matches
						// when that moment has passed but lies less than one day back.
						case 0: {
							Date d = new Date(cur);
							d.setYear(date / 10000);
							d.setMonth(date / 100 % 100);
							d.setDate(date % 100);
							d.setSeconds(0);

							long dl = d.getTime();
							if (dl < cur) {
								// 设置的天已经没有，或者已经过去了

								Calendar cal1 = Calendar.getInstance();
								cal1.setTime(d);

								cal1.add(Calendar.DAY_OF_MONTH, 1);
								long cl = cal1.getTimeInMillis();

								if (cl > cur) {
									ruleMatches = true;
								}
							}

							break;
						}

						case 1: {

							// Repeat type 1 matches on every day.
							ruleMatches = true;

							break;
						}

						case 2: {

							String[] ss = weekday.split(",");

							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(cur);

							// DAY_OF_WEEK runs 1 to 7 from Sunday, so minus one gives 0 to 6;
							// Sunday is compared as "0".
							if (containsValue(ss, (cal.get(Calendar.DAY_OF_WEEK) - 1) + "")) {
								ruleMatches = true;
							}

							break;
						}

						case 3: {
							String[] ss = month.split(",");

							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(cur);

							// Day of month minus one is compared, so the 15th looks for "14" in
							// the stored list.
							if (containsValue(ss, (cal.get(Calendar.DAY_OF_MONTH) - 1) + "")) {
								ruleMatches = true;
							}

							break;
						}

						default:
							break;
						}

						if (ruleMatches) {
							PlanItem item = new PlanItem(plan_type, this);
							item.setId(cursor.getLong(0));
							item.setName(cursor.getString(1));

							// data1 comes from last_type (column 14) when the plan is on and from
							// edata1 (column 9) when it is off.
							if (status > 0) {
								item.setData1(cursor.getString(14));
								item.setEnabled(false);
							} else {
								item.setData1(cursor.getString(9));
								item.setEnabled(false);
							}

							item.setData2(cursor.getString(10));
							item.setData3(cursor.getString(11));

							item.setRepeatType(repeat_type);

							handlePlanAction(item);
						}

					}
				}

				// Status flips: any value above 0 becomes 0, and 0 or less becomes 1.
				int status_ = 0;
				if (status > 0) {
					status_ = 0;

				} else {
					status_ = 1;
				}

				ContentValues values = new ContentValues();
				values.put("status", status_);

				try {
					Uri uri = ContentUris.withAppendedId(
							PlanContract.CONTENT_URI, plan_id);

					// The row is updated by id; the list is refreshed and the service notified
					// only if the update does not throw, and a failure is only printed.
					getContentResolver().update(uri, values, null, null);

					this.getCursorAdapter().refresh();

					notifyPlanChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
		}

		case R.id.plan_content_item: {
			// The position comes from the tag set in bindView.
			int position = (Integer) v.getTag();
			Cursor cursor = this.getCursorAdapter().getCursor();
			cursor.moveToPosition(position);
			int id = cursor.getInt(0);
			// Normal mode opens PlanDetailView with the row id in the "id_" extra.
			if (mode == MODE_NORMAL) {
				Intent intent = new Intent();
				intent.setClass(PlanTaskView.this, PlanDetailView.class);
				intent.putExtra("id_", id);
				PlanTaskView.this.startActivity(intent);
			} else if (mode == MODE_EDIT) {
				// Boxing to Integer makes remove drop that value instead of treating the id as a
				// list index.
				Integer idObj = id;
				if (selectedIds.contains(idObj)) {
					selectedIds.remove(idObj);
				} else {
					selectedIds.add(idObj);
				}

				// The select-all box is checked only when every row is selected and there is at
				// least one row.
				if (selectedIds.size() == this.getCursorAdapter().getCount()
						&& selectedIds.size() > 0) {
					selectAllBox.setChecked(true);
				} else {
					selectAllBox.setChecked(false);
				}
				updateTitle();
				this.getCursorAdapter().refresh();
			}

			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		hintView = (TextView) findViewById(R.id.plan_hint);
		hintView.setText(R.string.plan_had_host);
		bottomBar = findViewById(R.id.bottom_bar);
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.middle_button);

		selectAllBox = (CheckBox) this.findViewById(R.id.select_plan_box);
		selectBar = this.findViewById(R.id.select_plan);
		selectBar.setOnClickListener(this);

		actionBar = new TitleActionBar(this);
		this.actionBar.setTitle(R.string.plan_task_title);
		this.actionBar.setConfirmListener(new ActionBarCallback(this));

		leftButton.setText(getString(R.string.plan_add_btn));
		leftButton.setOnClickListener(new LeftButtonListener(this));

		rightButton.setText(getString(R.string.btn_delete));
		rightButton.setOnClickListener(new RightButtonListener(this));

		TextView emptyView = (TextView) this.findViewById(android.R.id.empty);
		emptyView.setText(R.string.plan_none_data_txt);

		// The field is non-null here only if getCursor already ran during super.onCreate.
		if (cursor != null) {
			this.startManagingCursor(cursor);
		}

		listView.setOnCreateContextMenuListener(this);

		dataObserver = new PlanDataObserver(this);

		this.getCursorAdapter().registerDataSetObserver(dataObserver);

		// With no plans, or a failed query, this screen finishes and opens PlanTaskAdd instead.
		if (cursor == null || cursor.getCount() == 0) {
			// 直接进入计划新建界面
			this.finish();
			Intent intent = new Intent();
			intent.setClass(PlanTaskView.this, PlanTaskAdd.class);
			startActivity(intent);
		}
	}

	TextView hintView;

	private void updateTitle() {
		String s = getString(R.string.select_title);

		// Each "X" in the select_title string becomes the selection count, e.g. 3.
		s = s.replace("X", "" + selectedIds.size());

		actionBar.setEditTitle(s);
	}

	/**
	 * The selection is cleared and the box unchecked before mode changes and the list refreshes,
	 * so every row redraws unchecked.
	 */
	private void enterSelectMode() {
		initActionBar();

		this.actionBar.setEditMode(true);
		this.bottomBar.setVisibility(View.GONE);
		this.selectBar.setVisibility(View.VISIBLE);
		this.hintView.setVisibility(View.GONE);

		selectAllBox.setChecked(false);
		selectedIds.clear();
		updateTitle();

		mode = MODE_EDIT;

		Logger.debug("planlog", "showActionBar()  update");
		this.getCursorAdapter().refresh();
	}

	private void exitSelectMode() {
		// Does nothing unless the action bar is in edit mode; selectedIds is kept here and is
		// cleared the next time select mode starts.
		if (actionBar.isEditMode()) {

			if (mode == MODE_EDIT) {
				mode = MODE_NORMAL;

				Logger.debug("planlog", "hideActionBar()  update");
				this.getCursorAdapter().refresh();
			}

			this.actionBar.setEditMode(false);
			this.selectBar.setVisibility(View.GONE);
			this.hintView.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlanTaskView.resumed = false;

		// Removes the observer registered in onCreate.
		if (dataObserver != null) {
			getCursorAdapter()
					.unregisterDataSetObserver(
							dataObserver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean super_ = false;

		// In edit mode the back key only leaves select mode and is reported handled; otherwise the
		// base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == MODE_EDIT) {
				exitSelectMode();
				super_ = true;
				return super_;
			}
		}

		super_ = super.onKeyDown(keyCode, event);

		return super_;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean super_ = false;

		// Long clicks work only in normal mode; an empty list shows a toast, and true is returned
		// only when select mode starts.
		if (mode == MODE_NORMAL) {
			if (this.getCursorAdapter().getCount() == 0) {
				ToastUtil.show(this
						.getApplicationContext(), R.string.no_plan_task_toast);
			} else {
				enterSelectMode();
				super_ = true;
			}

		}

		return super_;
	}

	private void notifyPlanChanged() {

		// Starts PlanTaskService when it is not running and plans are enabled in AppPrefs; in
		// every other case it sends the plan-change broadcast instead.
		if (!ServiceUtil.isServiceRunning(this, PlanTaskService.class.getName())
				&& AppPrefs.isPlanEnabled(this)) {

			Intent intent = new Intent();
			intent.setClass(PlanTaskView.this,
					PlanTaskService.class);
			this.startService(intent);

		} else {

			Intent intent = new Intent(
					"com.belvatro.safe.planchange");
			this.sendBroadcast(intent);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		PlanTaskView.resumed = true;
	}

	/**
	 * Static entry points for the listener classes: the selection and the select mode.
	 */
	public static ArrayList getSelectedIds(PlanTaskView v) { return v.selectedIds; }
	public static void enterSelectModeFor(PlanTaskView v) { v.enterSelectMode(); }
	public static void exitSelectModeFor(PlanTaskView v) { v.exitSelectMode(); }
	public static void notifyPlanChangedFor(PlanTaskView v) { v.notifyPlanChanged(); }
	/**
	 * Rebinds every row, so mode or selection changes made by a listener show at once.
	 */
	public static void refreshList(PlanTaskView v) { v.getCursorAdapter().refresh(); }
	/**
	 * Counts the rows currently in the adapter, not the selected ones.
	 */
	public static int getPlanCount(PlanTaskView v) { return v.getCursorAdapter().getCount(); }

	/**
	 * Opens PlanTaskAdd on top of this screen without finishing it.
	 */
	public static void openPlanTaskAdd(PlanTaskView v) { v.startActivity(new Intent(v, PlanTaskAdd.class)); }
}
