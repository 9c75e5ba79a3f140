/*
 * Lists the memory items held by MemoryManager so the user can pick processes for one-tap
 * acceleration. onCreate sets up the image fetcher and calls loadData, which takes the item list
 * from MemoryManager and posts message 0 to ProcessListHandler. initData and initViews override
 * hooks of BaseNormalAdapterListActivity, and rows are drawn through getItemView and bindItemView.
 * Row taps go to ProcessItemClickListener, the green button to ProcessAccelerateClickListener and
 * the back button to ProcessBackClickListener, while toggleItemSelection adds or drops a
 * TaskRequest keyed by package name.
 */
package com.belvatro.safe.memoryaccelerate.force;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.imagecache.RecyclingImageView;
import com.belvatro.safe.memoryaccelerate.MemoryItem;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.widget.LoadingDotView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageKeyBuilder;
import unnamed.TaskRequest;
import unnamed.ProcessListHandler;
import unnamed.ProcessBackClickListener;
import unnamed.ProcessAccelerateClickListener;
import unnamed.ProcessItemClickListener;
import unnamed.MemoryManager;
import unnamed.TaskRequestStore;
import unnamed.ItemViewHolder;
import unnamed.ProtectManager;
import unnamed.TaskManager;
import unnamed.ActivityLauncher;

/**
 * 一键加速，选择加速的进程
 * 
 */
public class MemForceProcessActivity extends BaseNormalAdapterListActivity
{
	/**
	 * Holds the ProtectManager set in initData; toggleItemSelection calls remove on it with a
	 * package name when an item is already checked.
	 */
	private ProtectManager taskManager;
	private MyTitleView titleView;
	private LoadingDotView loadingView;
	private Button actionButton;
	private LinearLayout emptyLayout;
	private Context context;

	/**
	 * The list returned by MemoryManager.getMemoryItems; bindItemView, getItems and getMemoryItems
	 * all read this field, and it is null until loadData runs.
	 */
	private ArrayList memoryItems;
	private MemoryManager memoryManager;
	private Handler handler = new ProcessListHandler(this);

	/**
	 * These static accessors give code that holds the activity access to its private state;
	 * getTaskManager goes through obtainTaskManager rather than a field.
	 */
	public static LoadingDotView getLoadingView(
			MemForceProcessActivity activity)
	{
		return activity.loadingView;
	}

	public static TaskManager getTaskManager(MemForceProcessActivity activity)
	{
		return activity.obtainTaskManager();
	}

	public static Context getContext(MemForceProcessActivity activity)
	{
		return activity.context;
	}

	public static ArrayList getMemoryItems(MemForceProcessActivity activity)
	{
		return activity.memoryItems;
	}

	/**
	 * Reuses the row view through its ItemViewHolder tag, then fills it from memoryItems at the
	 * given position rather than from the item argument. A position outside 0 to size minus 1
	 * returns the view as inflated or recycled, unfilled.
	 */
	protected View bindItemView(MemoryItem item, View view, int position)
	{
		ItemViewHolder viewHolder;
		if (view == null)
		{
			viewHolder = new ItemViewHolder();
			view = getLayoutInflater().inflate(R.layout.list2_item, null);
			viewHolder.icon = (RecyclingImageView) view
					.findViewById(R.id.apk_ico);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.apk_isselected);
			viewHolder.titleText = (TextView) view.findViewById(R.id.apk_text);
			viewHolder.sizeText = (TextView) view.findViewById(R.id.tv_optimize_size);
			viewHolder.itemLayout = (LinearLayout) view
					.findViewById(R.id.ly_optimize_item);
			view.setTag(viewHolder);
		} else
		{
			viewHolder = (ItemViewHolder) view.getTag();
		}
		try
		{
			if (position >= 0 && position < memoryItems.size())
			{
				MemoryItem memoryItem = (MemoryItem) memoryItems
						.get(position);
				viewHolder.titleText.setText(memoryItem.getTitle());
				viewHolder.checkBox.setChecked(memoryItem.isChecked());
				// Prefers the preformatted size string; when it is empty or null, the raw
				// getOptimizeSize value is formatted through ActivityLauncher.formatSize.
				if (!TextUtils.isEmpty(memoryItem
						.getOptimizeSizeFormatStr()))
					viewHolder.sizeText
							.setText(memoryItem.getOptimizeSizeFormatStr());
				else
					viewHolder.sizeText.setText(ActivityLauncher
							.formatSize((double) memoryItem
									.getOptimizeSize()));
				// The size text is filled either way but then hidden, and INVISIBLE keeps its
				// space in the row.
				viewHolder.sizeText.setVisibility(View.INVISIBLE);
				viewHolder.itemLayout.setTag(viewHolder);
				viewHolder.itemLayout.setOnClickListener(new ProcessItemClickListener(
						this, position));
				// Icon order: loaded by package name through imageFetcher when both exist, using a
				// key built from the class simple name, 3 and pname; otherwise the item's own
				// resource id if it is positive; otherwise the default drawable.
				if (!TextUtils.isEmpty(memoryItem.pname) && imageFetcher != null)
				{
					imageFetcher.loadImage(
							ImageKeyBuilder.build(
									MemForceProcessActivity.class
											.getSimpleName(), 3,
									memoryItem.pname),
							viewHolder.icon);
				} else if (memoryItem.getIconResId() > 0)
					viewHolder.icon.setImageResource(memoryItem
							.getIconResId());
				else
					viewHolder.icon
							.setImageResource(R.drawable.txt_default);
			}
		} catch (Exception e)
		{
			// Any binding error is only logged, and the partly filled view is still returned.
			e.printStackTrace();
		}
		return view;
	}

	@Override
	protected View getItemView(Object item, View view, int position)
	{
		return bindItemView((MemoryItem) item, view, position);
	}

	public void loadData(Intent intent)
	{
		// The intent is not read; memoryItems is assigned before message 0 is posted.
		memoryManager = MemoryManager.getInstance(this);
		memoryItems = memoryManager.getMemoryItems();
		handler.sendEmptyMessage(0);
	}

	public void toggleItemSelection(MemoryItem memoryItem)
	{
		// For an unchecked item, toasts a confirmation with the title and stores a TaskRequest of
		// type 1 for the package name. For a checked item, removes the package name from both
		// TaskRequestStore and ProtectManager and toasts the title followed by the un-ignored
		// text. The item's checked flag is not changed here.
		if (!memoryItem.isChecked())
		{
			ActivityLauncher.showToast(
					context,
					String.format(getString(R.string.mem_force_stop_confirm),
							memoryItem.getTitle()));
			TaskRequest taskRequest = new TaskRequest(
					memoryItem.getTitle(), memoryItem.pname, 1);
			TaskRequestStore.getInstance(this).add(taskRequest);

		} else
		{
			TaskRequestStore.getInstance(this).remove(memoryItem.pname);
			taskManager.remove(
					memoryItem.pname);
			String str_tips = new StringBuffer().append(
					memoryItem.getTitle())
					.append(getResources().getString(
									R.string.mem_unignored)).toString();
			ActivityLauncher.showToast(getApplicationContext(), str_tips);
		}
	}

	@Override
	protected View findListView()
	{
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.mem_force_process;
	}

	@Override
	protected List getItems()
	{
		return memoryItems;
	}

	@Override
	protected void initData()
	{
		super.initData();
		// Runs after the base initData and sets the ProtectManager that toggleItemSelection needs.
		taskManager = ProtectManager
				.getInstance(this);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		listView.setDivider(null);
		titleView = new MyTitleView(this);
		titleView.setBackButton(new ProcessBackClickListener(this), false);
		titleView.setTitleText(R.string.mem_force_clear);
		loadingView = (LoadingDotView) findViewById(R.id.loading_dots);
		emptyLayout = (LinearLayout) findViewById(R.id.data_empty);
		emptyLayout.setVisibility(View.GONE);
		actionButton = (Button) findViewById(R.id.cmd_right_green_vicibility);
		// Only the green right button is used; the grey one is hidden so a single action shows.
		Button greyButton = (Button) findViewById(R.id.cmd_right_grey);
		greyButton.setVisibility(View.GONE);
		actionButton.setText(R.string.mem_one_acce);
		actionButton.setBackgroundResource(R.drawable.bt_white_icon);
		actionButton
				.setTextColor(getResources().getColor(2131296397));
		actionButton.setOnClickListener(new ProcessAccelerateClickListener(this));
		setupListView();
		listView.setBackgroundColor(getResources().getColor(
				2131296396));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// The image fetcher is set up before loadData so later row binding can load icons;
		// bindItemView still checks it for null.
		initImageFetcher(MemForceProcessActivity.class.getSimpleName(),
				R.drawable.txt_default);
		loadData(getIntent());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		releaseResources();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Work is paused and the cache flushed while the screen is hidden; onResume lifts the
		// pause.
		imageFetcher.setPauseWork(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		imageFetcher.setPauseWork(false);
	}
}
