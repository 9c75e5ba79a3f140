/*
 * Lets the user pick a label from the labels content provider and assign it to every phone number
 * passed in the numbers extra, finishing with result code 2. Rows come from a cursor over
 * LabelsTable. Clicking a row writes one NumbersTable row per number, replacing any existing row
 * for that number. Labels can be added through a dialog, where insertLabel refuses an existing
 * name. User labels can be deleted after confirmation, which removes the label and every number
 * row carrying its id. With no numbers supplied the activity finishes at once.
 */
package com.belvatro.safe.harassfilter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseCursorAdapterListActivity;

import java.util.ArrayList;

import unnamed.AddLabelCancelListener;
import unnamed.AddLabelConfirmListener;
import unnamed.AddLabelListener;
import unnamed.AlertDialogBuilder;
import unnamed.CodeActions;
import unnamed.ContactNameResolver;
import unnamed.DeleteLabelCancelListener;
import unnamed.DeleteLabelConfirmListener;
import unnamed.LabelViewHolder;
import unnamed.LabelsProjection;
import unnamed.LabelsTable;
import unnamed.NumbersTable;
import unnamed.RemoveLabelTask;
import unnamed.SaveNumbersTask;
import unnamed.TitleBackListener;
import unnamed.ToastUtil;

public class LabelsView extends BaseCursorAdapterListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Name of the label whose delete icon was last tapped. The delete dialog's message and
	 * getLabelName read it.
	 */
	private String labelName;
	/**
	 * Dialog ids for showDialog: 10 is the add-label dialog, 20 the delete confirmation.
	 */
	private final int addDialogId = 10;
	private final int deleteDialogId = 20;
	/**
	 * Phone numbers to label, from the launch intent. onCreate finishes when it is null or empty,
	 * so later handlers see at least one.
	 */
	private ArrayList numbers;
	/**
	 * Cursor last returned by getCursor, kept so onCreate can hand it to managed-cursor handling.
	 */
	private Cursor cursor = null;
	private MyTitleView titleView;

	@Override
	protected int getItemLayoutId() {

		return R.layout.label_item;
	}

	/**
	 * Builds one holder per row view and makes this activity the delete icon's click listener.
	 * bindView later fills the holder for each row.
	 */
	@Override
	protected View newView(Context context, Cursor cursor, ViewGroup parent,
			View rootView) {
		LabelViewHolder holder = new LabelViewHolder();
		holder.nameView = (TextView) rootView.findViewById(R.id.labelName);
		holder.iconView = (ImageView) rootView.findViewById(R.id.labelIcon);
		holder.deleteView = (ImageView) rootView.findViewById(R.id.labelDelete);
		holder.deleteView.setOnClickListener(this);
		rootView.setTag(holder);
		return rootView;

	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		LabelViewHolder holder = (LabelViewHolder) view.getTag();
		// In the LABELS projection, column 1 is the label name and column 2 its type.
		String name = cursor.getString(1);
		holder.nameView.setText(name);
		// only labels added by the user (type 1) can be deleted
		if (cursor.getInt(2) == 1) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		// The name travels on the delete icon's tag, so onClick knows which label to delete.
		holder.deleteView.setTag(name);
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	/**
	 * Queries all labels. On any exception the partly opened cursor is closed and null is
	 * returned, leaving the list without data.
	 */
	@Override
	protected Cursor getCursor() {
		try {

			cursor = getContentResolver()
					.query(LabelsTable.CONTENT_URI,
							LabelsProjection.LABELS, null, null, null);
			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;

		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numbers = getIntent().getStringArrayListExtra("numbers");

		// When no numbers are given the activity finishes, and the else branch keeps setup from
		// touching views in that case.
		if (numbers == null || numbers.size() <= 0) {
			finish();
		} else {
			titleView = (MyTitleView) findViewById(R.id.title_id);
			titleView.setBackClickListener(new TitleBackListener(this));
			titleView.setTitle("选择标记");
			titleView.hideLeftContainer(0);
			titleView.setSubtitle("点+增加新的标记名称");
			View bottomPanel = findViewById(R.id.bottom_bar);
			Button cancelbtn = (Button) bottomPanel
					.findViewById(R.id.button_left);
			cancelbtn.setOnClickListener(this);
			cancelbtn.setText("取消");
			Button confirmbtn = (Button) bottomPanel
					.findViewById(R.id.button_right);
			// Only the cancel button is used; picking a label confirms directly through
			// onItemClick.
			confirmbtn.setVisibility(View.GONE);
			titleView.addDefaultActionIcon(1,
					R.drawable.label_add_icon, new AddLabelListener(this));
			// Hands the cursor held in the field, which getCursor sets, to the activity's
			// managed-cursor lifecycle.
			startManagingCursor(cursor);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	protected int getLayoutId() {

		return R.layout.labels_view;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case addDialogId:
			LayoutInflater inflater = LayoutInflater.from(this);
			View vView = inflater.inflate(R.layout.add_label_dialog, null);
			EditText editText = (EditText) vView
					.findViewById(R.id.add_label_r);
			// New label names are limited to 6 characters.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			TextView textview = (TextView) vView.findViewById(R.id.label_desc);
			textview.setText("请输入标记名称:");
			dialog = new unnamed.AlertDialogBuilder(this)
					.setTitle("添加新标记")
					.setView(vView)
					.setPositiveButton(R.string.ok,
							new AddLabelConfirmListener(this, editText))
					.setNegativeButton(R.string.cancel,
							new AddLabelCancelListener(this, editText)).create();

			break;
		// labelName is built into the message when the dialog is created, which is why onClick
		// removes the cached dialog before showing it again.
		case deleteDialogId:
			dialog = new unnamed.AlertDialogBuilder(this)
					.setTitle(R.string.delete_label_title)
					.setMessage("是否确定删除标记\"" + labelName + "\"?")
					.setPositiveButton(R.string.delete_item,
							new DeleteLabelConfirmListener(this))
					.setNegativeButton(android.R.string.cancel,
							new DeleteLabelCancelListener(this)).create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Returns false and inserts nothing when a label with the same name exists. For a new name it
	 * inserts a user label (type 1, which bindView shows as deletable) with the current time and
	 * fid 0, then returns true.
	 */
	private boolean insertLabel(String label) {
		boolean ret = true;
		Cursor cursor = null;
		try {
			// The escaped name is placed inline in the selection string.
			String escapedLabel = CodeActions.escapeSql(label);
			cursor = getContentResolver()
					.query(LabelsTable.CONTENT_URI, null, "name='" + escapedLabel + "'", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		// If the query threw, cursor is null and the label is inserted without a duplicate check.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			ret = false;
		} else {
			ToastUtil.closeCursor(cursor);
			ContentValues values = new ContentValues();
			values.put("name", label);
			values.put("type", 1);
			values.put("time", System.currentTimeMillis());
			values.put("fid", 0);
			getContentResolver().insert(LabelsTable.CONTENT_URI,
					values);
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.labelDelete:
			labelName = v.getTag().toString();
			// Discards the cached delete dialog so showDialog rebuilds it with this label's name.
			// Without this, the first name shown would be repeated.
			removeDialog(deleteDialogId);
			showDialog(deleteDialogId);
			break;
		case R.id.button_left:
			// Cancel closes the screen without setting a result.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the adapter's cursor to the clicked row to read the label id from column 0. It writes
	 * that id for every number, starts SaveNumbersTask, then returns result 2 and finishes.
	 * Example: numbers A and B with a row whose id is 5 give two NumbersTable rows with label 5.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		getCursorAdapter().getCursor().moveToPosition(position);
		int lid = getCursorAdapter().getCursor().getInt(0);
		int size = numbers.size();
		for (int i = 0; i < size; i++) {
			String number = (String) numbers.get(i);
			saveNumberLabel(number, lid);
		}
		new SaveNumbersTask(this).start();
		setResult(2);
		finish();
	}

	/**
	 * Replaces any existing row for the number: matching rows are deleted first, then one row is
	 * inserted. The new row has type 0, net 0, the current time, the label id and the area from
	 * ContactNameResolver. If the lookup query fails, nothing is deleted and the insert still
	 * runs. Returns true whenever it completes.
	 */
	private boolean saveNumberLabel(String number, int lid) {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(NumbersTable.CONTENT_URI,
					null, "number=?", new String[] { number }, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				getContentResolver().delete(NumbersTable.CONTENT_URI, "number=?",
						new String[] { number });
			}
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", 0);
		values.put("time", System.currentTimeMillis());
		values.put("label", lid);
		values.put("area", ContactNameResolver.getInstance(this).getArea(number));

		values.put("net", 0);
		getContentResolver().insert(NumbersTable.CONTENT_URI,
				values);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter's current cursor if it is still open.
		Cursor cursor = getCursorAdapter().getCursor();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	/**
	 * Looks up the label id by name and collects the numbers that carry that id. It then deletes
	 * the label row and those number rows, and passes the collected numbers and the name to
	 * RemoveLabelTask. The numbers are read before the deletes, since afterwards nothing would be
	 * left to find.
	 */
	private void removeLabel(String label) {

		Cursor cursor = null;
		int lid = 0;
		try {
			cursor = getContentResolver().query(LabelsTable.CONTENT_URI,
					LabelsProjection.LABELS, "name=?", new String[] { label },
					null);
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		if (cursor != null) {
			// Only the first matching row's id is used. If none matches, lid stays 0 and no
			// numbers are collected.
			if (cursor.moveToNext())
				lid = cursor.getInt(0);
			cursor.close();
		}
		ArrayList numbers = new ArrayList();
		if (lid > 0) {
			try {
				cursor = getContentResolver().query(NumbersTable.CONTENT_URI,
						LabelsProjection.NUMBERS, "label=" + lid, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Column 1 of the NUMBERS projection holds the phone number.
					String number = cursor.getString(1);
					numbers.add(number);
				}
				cursor.close();
			}
		}
		getContentResolver().delete(LabelsTable.CONTENT_URI,
				"name=?", new String[] { label });
		getContentResolver().delete(NumbersTable.CONTENT_URI,
				"label=" + lid, null);

		new RemoveLabelTask(this, numbers, label).start();
	}

	/**
	 * These static accessors let other classes read labelName and run the private insert and
	 * remove operations.
	 */
	public static String getLabelName(LabelsView instance) {

		return instance.labelName;
	}

	public static boolean insertLabelFor(LabelsView instance, String label) {
		return instance.insertLabel(label);
	}

	public static void removeLabelFor(LabelsView instance, String label) {
		instance.removeLabel(label);
	}

	public static void requeryLabels(LabelsView instance) {
		// Re-runs the list cursor's query so an added or removed label appears in the list.
		instance.getCursorAdapter().getCursor().requery();
	}
}
