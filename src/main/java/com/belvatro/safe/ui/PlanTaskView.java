/*
 * Shows the plan tasks from PlanProvider whose type is not 6 in a list with two modes. In mode 1
 * tapping a row opens PlanDetailView for it. In mode 2 tapping a row toggles its id in selectedIds
 * and refreshes the select-all and action button labels. Static accessors give the listener and
 * handler objects built with this activity the mode, the id lists, the buttons, the adapter and
 * the private helpers. When the query returns no rows, the activity closes and opens PlanTaskAdd
 * instead.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ActionClickListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.PlanProvider;
import unnamed.PlanTask;
import unnamed.PlanTaskActions;
import unnamed.PlanTaskAdapter;
import unnamed.PlanTaskTitleListener;
import unnamed.PlanTaskViewHandler;
import unnamed.SelectClickListener;
import unnamed.ActivityTracker;
import unnamed.ServiceUtil;
import unnamed.Analytics;
import unnamed.AlertDialogBuilder;

public class PlanTaskView extends ListActivity {

	// 1: 普通模式, 2: 编辑模式
	private int mode = 1;
	/**
	 * Set true in onResume and false in onDestroy. Being static, it is one flag shared by every
	 * instance of this activity.
	 */
	public static boolean resumed = false;
	/**
	 * Columns read by the onCreate query, in this order. Cursor column indexes follow this order,
	 * so reordering it moves every index.
	 */
	public static final String[] PROJECTION = new String[] { "_id", "name", "type", "repeat", "time", "status", "week",
			"date", "month", "edata1", "edata2", "edata3", "end_time", "last_time", "last_type", "function_type" };

	private PlanTaskAdapter adapter;
	private Button actionButton;
	private Button selectButton;
	/**
	 * Holds boxed Integer row ids toggled in mode 2. The raw list accepts any object, so entries
	 * must stay Integer for contains and remove to match.
	 */
	private ArrayList selectedIds = new ArrayList();
	/**
	 * Only cleared here and compared by size against selectedIds. Other code reaches it through
	 * getAllIds.
	 */
	private ArrayList allIds = new ArrayList();
	private MyTitleView titleView;
	/**
	 * True while the select button offers to select everything. Set false once the selected count
	 * equals the allIds count.
	 */
	private boolean canSelectAll = true;
	private Handler handler = new PlanTaskViewHandler(this);

	/**
	 * Static accessors that let outside listener and handler classes read and write this
	 * activity's private state. Each setter returns the value it stored.
	 */
	public static int getMode(PlanTaskView view) {
		return view.mode;
	}

	public static ArrayList setSelectedIds(PlanTaskView view, ArrayList ids) {
		view.selectedIds = ids;
		return ids;
	}

	public static void applyMode(PlanTaskView view, int mode) {
		view.updateMode(mode);
	}

	public static void runPlanItem(PlanTaskView view, PlanTask planTask) {
		view.handlePlanItem(planTask);
	}

	public static boolean isInTimeRange(PlanTaskView view, int begin, int end, long now) {
		return view.checkInTimeRange(begin, end, now);
	}

	public static boolean setCanSelectAll(PlanTaskView view, boolean value) {
		view.canSelectAll = value;
		return value;
	}

	public static boolean arrayContains(PlanTaskView view, String[] strs, String v) {
		return view.contains(strs, v);
	}

	public static int setMode(PlanTaskView view, int mode) {
		view.mode = mode;
		return mode;
	}

	public static PlanTaskAdapter getAdapter(PlanTaskView view) {
		return view.adapter;
	}

	public static String getFormattedTime(PlanTaskView view, int time) {
		return view.formatTime(time);
	}

	public static ArrayList getAllIds(PlanTaskView view) {
		return view.allIds;
	}

	public static ArrayList getSelectedIds(PlanTaskView view) {
		return view.selectedIds;
	}

	public static void requestPlanRefresh(PlanTaskView view) {
		view.refreshPlanService();
	}

	public static Handler getHandler(PlanTaskView view) {
		return view.handler;
	}

	public static boolean getCanSelectAll(PlanTaskView view) {
		return view.canSelectAll;
	}

	public static Button getSelectButton(PlanTaskView view) {
		return view.selectButton;
	}

	public static Button getActionButton(PlanTaskView view) {
		return view.actionButton;
	}

	private void refreshPlanService() {
		// Looks up the service by class name. If it is not running, it is started. If it is
		// running, it gets the planchange broadcast and is not restarted.
		if (!ServiceUtil.isServiceRunning(PlanTaskView.this, PlanTaskService.class.getName())) {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(PlanTaskView.this, PlanTaskService.class);
			startService(serviceIntent);
		} else {
			PlanTaskView.this.sendBroadcast(new Intent("com.belvatro.safe.planchange"));
		}
	}

	private void handlePlanItem(PlanTask planTask) {

		// Task types 0 to 3 each go to their own PlanTaskActions method. Any other type does
		// nothing.
		switch (planTask.getType()) {
		case 0:
			PlanTaskActions.executeTypeZero(PlanTaskView.this, planTask);
			break;
		case 1:
			PlanTaskActions.executeTypeOne(PlanTaskView.this, planTask);
			break;
		case 2:
			PlanTaskActions.executeTypeTwo(PlanTaskView.this, planTask);
			break;
		case 3:
			PlanTaskActions.executeTypeThree(PlanTaskView.this, planTask);
			break;
		}

	}

	/**
	 * When end < begin the window crosses midnight and the time is inside if it is at or after
	 * begin or at or before end on the same calendar day. With begin 2230 and end 0600, 23:00 and
	 * 05:00 both give true. Both
	 * bounds are inclusive and zero the seconds, so with end 0600 the time 06:00:30 is outside.
	 */
	private boolean checkInTimeRange(int begin, int end, long now) {
		// All three dates are built from now, so begin and end land on the same calendar day as
		// now, in the default time zone.
		Date currentDate = new Date(now);
		long currentTime;
		long endTime;

		Date beginDate = new Date(now);
		// Times are encoded as HHMM integers: 2230 gives hour 22 and minute 30.
		beginDate.setHours(begin / 100);
		beginDate.setMinutes(begin % 100);
		beginDate.setSeconds(0);

		// For a same-day window such as begin 900 and end 1730, 12:00 is inside and 18:00 is
		// outside, because both conditions must hold.
		if (end < begin) {
			// 超过一天的
			currentTime = currentDate.getTime();
			long beginTime = beginDate.getTime();

			Date endDate = new Date(now);
			endDate.setHours(end / 100);
			endDate.setMinutes(end % 100);
			endDate.setSeconds(0);
			endTime = endDate.getTime();

			return (beginTime <= currentTime) || (currentTime <= endTime);
		} else {

			Date endDate = new Date(now);
			endDate.setHours(end / 100);
			endDate.setMinutes(end % 100);
			endDate.setSeconds(0);

			currentTime = currentDate.getTime();
			long beginTime = beginDate.getTime();
			endTime = endDate.getTime();

			return (beginTime <= currentTime) && (currentTime <= endTime);
		}
	}

	/**
	 * Linear scan that stops at the first equal element. An empty array gives false, and a null
	 * element throws when reached.
	 */
	private boolean contains(String[] strs, String v) {
		boolean exists = false;

		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equals(v)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);

		// The window feature must be requested before setContentView adds content, or the platform
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2130903246);
		Analytics.trackPage(this, "ptv");

		actionButton = (Button) findViewById(2131230884);
		selectButton = (Button) findViewById(2131230889);

		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.backup_nothing_selected);
		titleView.setButtonText(2131429287);
		titleView.setButton(2, 2130837577, new PlanTaskTitleListener(this));
		actionButton.setText(getString(2131429214));
		actionButton.setOnClickListener(new ActionClickListener(this));

		selectButton.setText(getString(2131428237));
		selectButton.setOnClickListener(new SelectClickListener(this));
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setText(2131428222);

		// The selection type<>6 leaves rows of type 6 out of this list.
		Cursor cursor = getContentResolver().query(PlanProvider.CONTENT_URI, PROJECTION, "type<>6", null, null);

		adapter = new PlanTaskAdapter(this, this, R.layout.input_edit_dialog, cursor);
		// Ties the cursor to the activity lifecycle, so the activity deactivates and closes it
		// instead of this code.
		this.startManagingCursor(cursor);
		this.setListAdapter(adapter);
		this.getListView().setOnCreateContextMenuListener(this);

		// finish only schedules the close, so the PlanTaskAdd start below still runs.
		if (cursor.getCount() == 0) {
			this.finish();
			Intent intent = new Intent();
			intent.setClass(this, PlanTaskAdd.class);
			this.startActivity(intent);
		}
    }

	/**
	 * Converts an HHMM integer to text on today's date; only hour and minute are shown, so 905
	 * becomes 09:05.
	 */
	private String formatTime(int time) {
		Date date = new Date();
		date.setHours(time / 100);
		date.setMinutes(time % 100);
		SimpleDateFormat dateFormate = new SimpleDateFormat("HH:mm");
		return dateFormate.format(date);
	}

	/**
	 * Mode 1 restores the labels and shows the secondary title button only when the adapter has
	 * rows. Mode 2 hides both title buttons. Any other value changes nothing.
	 */
	private void updateMode(int mode) {
		if (mode == 1) {

			actionButton.setText(getString(2131429214));
			selectButton.setText(getString(2131428237));
			titleView.setPrimaryButtonVisibility(View.VISIBLE);
			if (adapter.getCount() <= 0) {
				titleView.setSecondaryButtonVisibility(View.GONE);
			} else {
				titleView.setSecondaryButtonVisibility(View.VISIBLE);
			}
		} else if (mode == 2) {
			actionButton.setText(getString(R.string.vip_answer_question));
			selectButton.setText(getString(2131427475));
			titleView.setPrimaryButtonVisibility(View.GONE);
			titleView.setSecondaryButtonVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialogBuilder builder;

		// Only id 1 builds a dialog, with the system delete icon and the two delete listeners.
		// Other ids return null, so no dialog is shown for them.
		switch (id) {
		case 1:
			builder = new AlertDialogBuilder(this);
			builder.setIcon(android.R.drawable.ic_menu_delete).setTitle(2131427895).setMessage(R.string.flow_query_sent).setDialogType(3)
					.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this));
			dialog = builder.create();
			break;

		default:
			dialog = null;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resumed = false;
		ActivityTracker.unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in mode 2 returns to mode 1, resets select-all and redraws the list. It consumes
		// the key, so the activity stays open. In mode 1 Back takes the default path.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mode == 2)) {
			mode = 1;
			updateMode(mode);
			allIds.clear();
			canSelectAll = true;
			adapter.notifyDataSetChanged();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		if (mode == 1) {

			Intent intent = new Intent();
			intent.setClass(this, PlanDetailView.class);
			// The row id travels under the key id_, which PlanDetailView must read with the same
			// key.
			intent.putExtra("id_", id);
			this.startActivity(intent);
		} else if (mode == 2) {
			// Boxing to Integer makes contains compare by value and makes remove take the
			// remove(Object) overload instead of removing by index.
			Integer pos = (int) id;
			if (selectedIds.contains(pos)) {
				selectedIds.remove(pos);
			} else {
				selectedIds.add(pos);
			}

			String selAll = getString(2131427475);
			String unSelAll = getString(2131427476);

			// With 3 of 3 ids selected, the button switches to its unselect label and canSelectAll
			// becomes false. Any other count restores the select-all label.
			if (selectedIds.size() == allIds.size()) {
				selectButton.setText(unSelAll);
				canSelectAll = false;
			} else {
				selectButton.setText(selAll);
				canSelectAll = true;
			}

			// Appends the selection count, so two selected rows show the label followed by (2).
			actionButton.setText(getString(R.string.vip_answer_question) + "(" + selectedIds.size() + ")");

			// allIds is cleared only after the size comparison above, then the list is redrawn.
			allIds.clear();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the current mode so the labels and title buttons match it when the user comes
		// back to this screen.
		updateMode(mode);
		resumed = true;
	}
}
