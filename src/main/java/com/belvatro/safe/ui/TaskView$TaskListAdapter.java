package com.belvatro.safe.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.AppUtils;
import unnamed.IconClickListener;
import unnamed.ProcessInfo;
import unnamed.ProcessItem;

/**
 * Adapter. task adapter.
 */
public class TaskView$TaskListAdapter extends BaseAdapter implements View.OnClickListener {

	/** The m inflater. */
	private LayoutInflater mInflater;

	/**
	 * Instantiates a new task list adapter.
	 * 
	 * @param taskView
	 *            the task view
	 * @param context
	 *            the context
	 */
	public TaskView$TaskListAdapter(final TaskView taskView, final Context context) {
		this.taskView = taskView;
		mInflater = LayoutInflater.from(context);
		pm = context.getPackageManager();
	}

	/** The pm. */
	private PackageManager pm;

	public final TaskView taskView;

	@Override
	public int getCount() {
		// Reads the activity's current list on every call, so the list swapped in by killSelect is
		// seen without rebuilding the adapter.
		return taskView.mProcessList.size();
	}

	@Override
	public Object getItem(final int position) {
		// No item object or id is exposed; rows are looked up by position in mProcessList.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TaskViewHolder holder;

		// A recycled row keeps its holder in the view tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = mInflater.inflate(R.layout.taskitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.m_app_icon_imageGroup);
			holder.title = (TextView) convertView.findViewById(R.id.m_ItemText_101);
			holder.check = (CheckBox) convertView.findViewById(R.id.m_battery_checkbox);
			holder.task_mem = (TextView) convertView.findViewById(R.id.m_infotext1);
			holder.finish_icon = (ImageView) convertView.findViewById(R.id.m_image);
			holder.second_title_text1 = (TextView) convertView.findViewById(R.id.m_info_title);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		final ProcessItem pi = (ProcessItem) taskView.mProcessList.get(position);
		holder.img.setImageDrawable(pi.getAppInfo().loadIcon(pm));
		holder.img.setOnClickListener(new IconClickListener(this, pi, position));

		holder.title.setText(pi.getLabel());

		// Our own packages get no usable checkbox, so they can never be selected from the list.
		if (pi.getPackageName().equals("com.belvatro.safe")
				|| pi.getPackageName().equals("com.belvatro.safe.battery")
				|| pi.getPackageName().equals("com.belvatro.safe.remote")) {
			holder.check.setChecked(false);
			holder.check.setVisibility(View.INVISIBLE); // Set
			// checkbox
			// to
			// invisible.
		} else {
			holder.check.setVisibility(View.VISIBLE); // Set checkbox to
			// visible.
			holder.check.setChecked(pi.isChecked());
			holder.check.setOnClickListener(this);
			// The tag carries the row position that onClick uses to find the item.
			holder.check.setTag(position);
		}

		// If the user has pressed clear button, we should hide the checkbox;
		if (taskView.killselect_flag == true) {
			// If the list is refreshed, we just hide the checkbox and show tick
			// image
			// instead.
			holder.check.setVisibility(View.INVISIBLE);
			holder.finish_icon.setVisibility(View.VISIBLE);
		}
		int taskcount = taskView.getUserAppCount();
		// The section title appears on the row whose index equals the user app count, never on row
		// 0; with 3 user apps it shows above row 3.
		if ((position > 0) && (position == taskcount)) {
			holder.second_title_text1.setVisibility(View.VISIBLE);
		} else {
			holder.second_title_text1.setVisibility(View.GONE);
		}

		ProcessInfo processInfo = (ProcessInfo) taskView.processInfoList.get(pi.getPackageName());

		/*
		 * Show the memory used by the process.
		 */

		if (processInfo != null) {

			// processInfo.memory is in kB; 7500 kB becomes 7,680,000 bytes before formatting. With
			// no entry for the package the text is cleared.
			String mem = AppUtils.formatSize(processInfo.memory * 1024);
			
			holder.task_mem.setText(mem);

		} else {
			holder.task_mem.setText("");
		}


		return convertView;
	}

	@Override
	public void onClick(final View v) {
		// After a kill, clicks are ignored. Otherwise count rises or falls with each toggle and
		// the button shows it, e.g. "clear(3)".
		if (taskView.killselect_flag == false) {
			((ProcessItem) taskView.mProcessList.get(Integer.valueOf(v.getTag().toString())))
					.setChecked(((CheckBox) v).isChecked());

			if (((ProcessItem) taskView.mProcessList.get(Integer.valueOf(v.getTag().toString()))).isChecked()) {
				taskView.count++;
			} else {
				taskView.count--;
			}

			taskView.clear_button.setText(taskView.getText(R.string.clear) + "(" + taskView.count + ")");
		}
	}
}
