/*
 * Lists the numbers of one module. The intent's index extra selects a ModuleInfo from
 * ContactNameResolver, whose name becomes the title and whose items feed the base list activity
 * through getItems and getItemView. An out-of-range index finishes the activity at once. Tapping a
 * row records its position and shows dialog 1000; performAction then dials that row's number or
 * saves it through one of two CodeActions.saveNumber overloads.
 */
package com.belvatro.safe.advancedtools;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.CallClickListener;
import unnamed.CodeActions;
import unnamed.CodeItem;
import unnamed.CodeViewHolder;
import unnamed.CommonCodeBackListener;
import unnamed.ContactNameResolver;
import unnamed.ModuleInfo;
import unnamed.OperationCancelListener;
import unnamed.OperationChoiceListener;
import unnamed.ToastUtil;

public class CommonCodeListActivity extends BaseNormalAdapterListActivity
{	
	MyTitleView titleView;
	/**
	 * Items of the selected module; left null when the index was invalid, which getItemCount
	 * treats as an empty list.
	 */
	private ArrayList items;
	/**
	 * Stays -1 until a row is tapped; performAction ignores any value outside the adapter's range.
	 */
	private int selectedIndex = -1;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing. With three modules, index 2 is accepted and
		// index 3 finishes the activity.
		int index = getIntent().getIntExtra("index", 0);
		if (index >= 0
				&& ContactNameResolver.getInstance(CommonCodeListActivity.this).getModules().size() > index) {
			title = ((ModuleInfo) ContactNameResolver.getInstance(CommonCodeListActivity.this).getModules().get(index)).name;
			items = ((ModuleInfo) ContactNameResolver.getInstance(CommonCodeListActivity.this).getModules().get(index)).items;
			titleView=(MyTitleView)findViewById(R.id.mytitleview);
			titleView.setBackClickListener(new CommonCodeBackListener(this));
			titleView.setTitle(title);
		} else {
			finish();
		}
	}
	@Override
	protected int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	/** A tap on a number offers its actions (dialog 1000): dial, or add it to the white or black list. */
	@Override
	protected void onItemClick(Object item, int position, View v) {
		selectedIndex = position;
		showDialog(1000);
	}

	@Override
	protected View getEmptyView(){
		return findViewById(R.id.common_code_empty);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.common_numbers_list;
	}
	@Override
	protected boolean isDataReady() {
		// Reports ready at once, because the items come straight from the module in onCreate.
		return true;
	}
	@Override
	protected List getItems() {
		return items;
	}
	@Override
	protected View getItemView(Object item, View convertView, int position) {
		return bindItemView((CodeItem) item, convertView, position);
	}
	protected View bindItemView(CodeItem pi, View convertView, int position){
		
		CodeViewHolder holder;
		// A new row is inflated and its child views are cached in a CodeViewHolder kept as the
		// view's tag; a recycled row takes the holder back from that tag.
		if (null == convertView) {
			convertView = getLayoutInflater().inflate(
					R.layout.common_code_item, null);
			holder = new CodeViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.callView = convertView.findViewById(R.id.code_call_layout);
			holder.numberText = (TextView) convertView.findViewById(R.id.code_number);
			holder.messageIcon = (ImageView) convertView.findViewById(R.id.code_sms_icon);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.code_add_icon);
			// The add icon is hidden only when the row is first created.
			holder.addIcon.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (CodeViewHolder) convertView.getTag();
		}
		holder.position = position;

		// A new CallClickListener is attached on every bind, and the number is stored as the call
		// view's tag each time. A recycled view therefore always carries the number of the row it
		// currently shows.
		holder.callView.setOnClickListener(new CallClickListener(this));
		// Reads the entry from items by position rather than from the item argument.
		CodeItem item = (CodeItem)items.get(position);
		holder.nameText.setText(item.name);
		holder.numberText.setText(item.number);
		holder.messageIcon.setTag(item.number);
		holder.callView.setTag(item.number);
		
		return convertView;
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1000:
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.dialog_select)
					.setItems(R.array.common_code_operations, new OperationChoiceListener(this))
					.setNegativeButton(R.string.cancel, new OperationCancelListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;

	}
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call; null or
	 * empty numbers are ignored.
	 */
	private void dialNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			Uri dataUri = Uri.fromParts("tel", number, null);
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, dataUri);
			ToastUtil.startActivitySafely(CommonCodeListActivity.this, dialIntent);
		}
	}
	/**
	 * which 0 dials the number. 1 and 2 save the number through different saveNumber overloads,
	 * then show the white-list or black-list toast. Any other value does nothing.
	 */
	public void performAction(int which) {
		if (selectedIndex >= 0 && selectedIndex < getAdapter().getCount()) {
			CodeItem item = (CodeItem)getAdapter().getItem(selectedIndex);
			switch (which) {
			case 0:
				dialNumber(item.number);
				break;
			case 1:
				CodeActions.saveNumber(CommonCodeListActivity.this, item.number, item.name, 0, 0);			
				ToastUtil.showToast(getApplicationContext(), R.string.code_added_white);
				break;
			case 2:
			{
				CodeActions.saveNumber(CommonCodeListActivity.this, item.number, item.name, 0, 0, 0);			
				ToastUtil.showToast(getApplicationContext(), R.string.code_added_black);
			}
				break;
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the module name from onCreate; it is null when onCreate finished on a bad
		// index.
		if (title != null) {
			this.setTitle(title);
		}
	}
	public static void invokeDialNumber(CommonCodeListActivity activity, String number) {
		activity.dialNumber(number);
	}
}
