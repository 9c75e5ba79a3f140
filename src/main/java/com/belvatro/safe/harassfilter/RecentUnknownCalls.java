/*
 * Shows recent call-log entries through a base-class list helper over callList, so the user can
 * select numbers and confirm with the OK button. onCreate starts LoadCallsTask to fill callList,
 * and loadUnknownCalls starts LoadUnknownTask only once that list has entries. RecentCallsHandler
 * receives messages, such as the selection change sent by toggleAllFor. Each row shows the
 * formatted number, name, relative time and call type. Its box is ticked when its raw number is in
 * selectedNumbers, and a mark icon shows when its normalized number is in markedNumbers.
 */
package com.belvatro.safe.harassfilter;

import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BackClickListener;
import unnamed.CallLogEntry;
import unnamed.CallViewHolder;
import unnamed.LabelClickListener;
import unnamed.ListHelper;
import unnamed.LoadCallsTask;
import unnamed.LoadUnknownTask;
import unnamed.NumberNormalizer;
import unnamed.RecentCallsHandler;
import unnamed.RowClickListener;
import unnamed.SelectAllClickListener;
import unnamed.ToastUtil;

public class RecentUnknownCalls extends BaseNormalAdapterListActivity {

	public static final String[] CALL_LOG_PROJECTION = new String[] { "_id",
			"number", "date", "duration", "type", "name", "numbertype",
			"numberlabel" };
	private MyTitleView titleView;
	private final int pickRequest = 100;
	private final int labelRequest = 101;
	private ArrayList callList;
	private Button labelButton;
	private CheckBox selectAllBox;
	private View selectAllLayout;
	private LinearLayout emptyLayout;
	/**
	 * One holder field, reassigned on each getItemView call, so it refers only to the row being
	 * built at that moment.
	 */
	CallViewHolder holder = null;
	/**
	 * Holds raw CallLogEntry numbers, not normalized ones; getItemView and toggleAllFor both use
	 * call.number directly.
	 */
	private ArrayList selectedNumbers = new ArrayList();
	/**
	 * Holds normalized numbers; getItemView compares them with each row's normalized number.
	 */
	private ArrayList markedNumbers = new ArrayList();
	private View emptyView;
	private View bottomBar;
	private boolean loading = true;
	private Handler handler = new RecentCallsHandler(this);
	/**
	 * Cached format type for the default locale, where -1 means not yet read. onCreate resets it
	 * so each launch reads the locale again.
	 */
	private static int formatType = -1;
	/**
	 * One buffer shared by every formatNumber call. It is cleared first and copied out with
	 * toString, so a returned string is not changed by the next call.
	 */
	private static final SpannableStringBuilder formatBuffer = new SpannableStringBuilder();

	private void loadUnknownCalls() {
		// Does nothing while callList is empty, so calling it before LoadCallsTask has filled the
		// list starts no task.
		if (callList.size() > 0) {
			new LoadUnknownTask(this).start();
		}

	}

	/**
	 * Formats the number in place in the shared buffer using the locale's format type, and null
	 * becomes an empty string. Under a North American locale, 6505551212 becomes 650-555-1212.
	 * With an unknown format type the text is left as given.
	 */
	private String formatNumber(String number) {
		if (formatType == -1) {
			formatType = PhoneNumberUtils.getFormatTypeForLocale(Locale
					.getDefault());
		}
		formatBuffer.clear();
		formatBuffer.append(number == null ? "" : number);

		PhoneNumberUtils.formatNumber(formatBuffer, formatType);

		return formatBuffer.toString();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.recent_calls_list;
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected boolean isLoading() {
		if (loading) {
		}
		return false;
	}

	/**
	 * Reuses convertView's holder when one is given, otherwise inflates the row and caches its
	 * views in a new holder. The number is normalized before the mark check and the row tag, then
	 * formatted only for display. The checkbox state uses the raw number, so it matches what
	 * selectedNumbers stores.
	 */
	protected View getItemView(CallLogEntry entry, View convertView,
			int position) {
		if (convertView == null) {
			holder = new CallViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.recent_calls_item,
					null);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.label_name);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.call_time);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.call_type);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.call_check);
			holder.labelText = (TextView) convertView
					.findViewById(R.id.label_text);
			// tagView and rowLayout both point at item_layout: one carries the normalized number
			// as its tag, the other the click listener.
			holder.tagView = convertView.findViewById(R.id.item_layout);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.markIcon = (ImageView) convertView
					.findViewById(R.id.mark_icon);
			convertView.setTag(holder);
		} else {
			holder = (CallViewHolder) convertView.getTag();
		}
		CallLogEntry call = (CallLogEntry) callList
				.get(position);
		String number = call.number;
		if (number != null) {
			number = NumberNormalizer.normalize(number);
		}
		if (markedNumbers.contains(number))
			holder.markIcon.setVisibility(View.VISIBLE);
		else
			holder.markIcon.setVisibility(View.GONE);
		// The listener takes this row's position and is replaced on every bind, so a recycled view
		// never keeps an old position.
		holder.rowLayout.setOnClickListener(new RowClickListener(this, position));
		// A missing name and the literal text null both show as empty.
		holder.nameText.setText((call.name == null || call.name
				.equals("null")) ? "" : call.name);
		// The checkbox ignores direct taps; its state comes only from selectedNumbers on each
		// bind.
		holder.checkBox.setClickable(false);

		holder.tagView.setTag(number);
		holder.labelText.setText("");

		number = formatNumber(number);
		holder.numberText.setText(number);
		int callType = call.type;

		long date = call.date;
		// Relative time against now, at minute resolution with abbreviated wording.
		holder.timeText.setText(ToastUtil.formatRelativeTime(date, System
				.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		// Incoming, outgoing and missed calls each get an icon. Any other type shows no icon.
		switch (callType) {
		case CallLog.Calls.INCOMING_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_incoming);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_outgoing);
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_missed);
			break;

		default:
			holder.typeIcon.setImageDrawable(null);
			break;

		}

		if (selectedNumbers.contains(call.number)) {
			holder.checkBox.setChecked(true);
		} else
			holder.checkBox.setChecked(false);
		return convertView;
	}

	/**
	 * Every item is a CallLogEntry, so the base-class call forwards to the typed version.
	 */
	@Override
	protected View getItemView(Object item, View convertView, int position) {
		return getItemView((CallLogEntry) item, convertView, position);
	}

	@Override
	protected List getItems() {

		// Returns the same list object that getCallList hands to other classes, so entries added
		// there reach the adapter.
		return callList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.recent_calls_title);
		titleView = (MyTitleView) findViewById(R.id.title_id);
		titleView.setBackClickListener(new BackClickListener(this));

		bottomBar = findViewById(R.id.recent_bottom_bar);
		labelButton = (Button) findViewById(R.id.button_left);
		Button removeButton = (Button) findViewById(R.id.button_right);
		emptyLayout = (LinearLayout) findViewById(R.id.list_empty);
		emptyLayout.setVisibility(View.GONE);
		removeButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(android.R.id.list);
		removeButton.setText(getString(R.string.remove_item));
		labelButton.setText(getString(R.string.ok));

		titleView.setTitleResource(R.string.recent_calls_title);

		// Forces formatNumber to read the locale again for this instance.
		formatType = -1;
		emptyView = findViewById(android.R.id.empty);
		emptyView.setVisibility(View.GONE);

		titleView.hideLeftContainer(0);
		titleView.setSubtitle("选择要标记的号码");
		labelButton.setOnClickListener(new LabelClickListener(this));
		initSelectAllBar();

		// callList is created before LoadCallsTask starts, because getItems and getCallList both
		// return this same list.
		callList = new ArrayList();
		bottomBar.setVisibility(View.VISIBLE);
		new LoadCallsTask(this).start();

	}

	private void initSelectAllBar() {
		selectAllLayout = findViewById(R.id.select_all_layout);
		selectAllLayout.setVisibility(View.GONE);
		selectAllBox = (CheckBox) findViewById(R.id.checkbox);
		// The select-all row starts hidden; tapping it runs SelectAllClickListener.
		selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
	}

	private boolean hasSelection() {
		boolean ret = false;
		int size = selectedNumbers.size();
		if (size > 0) {
			ret = true;
		}
		return ret;
	}

	/**
	 * getController, getDelegate, getLoader, getPresenter and getManager all return the same
	 * base-class list helper.
	 */
	public static unnamed.ListHelper getController(
			RecentUnknownCalls instance) {
		return instance.getListHelper();
	}

	/**
	 * The lists are returned directly rather than copied, so changes made through these accessors
	 * are seen by getItemView on the next bind.
	 */
	public static LinearLayout getEmptyLayout(RecentUnknownCalls instance) {
		return instance.emptyLayout;
	}

	public static View getBottomBar(RecentUnknownCalls instance) {
		return instance.bottomBar;
	}

	public static View getEmptyView(RecentUnknownCalls instance) {
		return instance.emptyView;
	}

	public static boolean hasSelectedCalls(RecentUnknownCalls instance) {
		return instance.hasSelection();
	}

	public static View getSelectAllLayout(RecentUnknownCalls instance) {
		return instance.selectAllLayout;
	}

	public static CheckBox getSelectAllBox(RecentUnknownCalls instance) {
		return instance.selectAllBox;
	}

	public static Button getLabelButton(RecentUnknownCalls instance) {
		return instance.labelButton;
	}

	public static ArrayList getSelectedNumbers(
			RecentUnknownCalls instance) {

		return instance.selectedNumbers;
	}

	public static ArrayList getCallList(RecentUnknownCalls instance) {
		return instance.callList;
	}

	public static ArrayList getMarkedNumbers(
			RecentUnknownCalls instance) {
		return instance.markedNumbers;
	}

	public static unnamed.ListHelper getDelegate(RecentUnknownCalls instance) {
		return instance.getListHelper();
	}

	public static unnamed.ListHelper getLoader(RecentUnknownCalls instance) {
		return instance.getListHelper();
	}

	public static unnamed.ListHelper getPresenter(RecentUnknownCalls instance) {
		return instance.getListHelper();
	}

	public static unnamed.ListHelper getManager(RecentUnknownCalls instance) {
		return instance.getListHelper();
	}

	public static void triggerLoad(RecentUnknownCalls instance) {
		instance.loadUnknownCalls();
	}

	public static Handler getHandler(RecentUnknownCalls instance) {
		return instance.handler;
	}

	/** The select-all row (SelectAllClickListener): checks every call, or none when all are. */
	public static void toggleAllFor(RecentUnknownCalls instance) {
		// Example: with three calls all selected, the selection ends empty. With one of three
		// selected, it ends with all three numbers. An empty call list always ends with no
		// selection. The handler message is sent in every case.
		boolean all = !instance.callList.isEmpty() && instance.selectedNumbers.size() == instance.callList.size();
		instance.selectedNumbers.clear();
		if (!all) {
			for (Object o : instance.callList) {
				instance.selectedNumbers.add(((CallLogEntry) o).number);
			}
		}
		getHandler(instance).sendEmptyMessage(RecentCallsHandler.MSG_SELECTION);
	}
}
