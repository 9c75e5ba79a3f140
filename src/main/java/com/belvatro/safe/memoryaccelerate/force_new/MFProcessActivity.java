/*
 * Lists running processes with check boxes, each of which toggles the process in or out of a white
 * list. loadData fills processList from ProcessManager and sends message 0 to a ProcessListHandler
 * that holds this activity; the static accessors expose the loading view, adapter, context and
 * list. The base list activity gets the rows through getItems and renders each one through
 * getItemView and bindItemView. Icons are loaded through imageFetcher, which is paused in onPause
 * and resumed in onResume.
 */
package com.belvatro.safe.memoryaccelerate.force_new;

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

import unnamed.BaseListAdapter;
import unnamed.IconCacheKeyBuilder;
import unnamed.ItemViewHolder;
import unnamed.ProcessBackClickListener;
import unnamed.ProcessFinishClickListener;
import unnamed.ProcessItemClickListener;
import unnamed.ProcessListHandler;
import unnamed.ProcessManager;
import unnamed.ToastUtil;
import unnamed.WhiteItem;
import unnamed.WhiteListDb;
import unnamed.WhiteListManager;

public class MFProcessActivity extends BaseNormalAdapterListActivity {
	private Context appContext;
	private MyTitleView titleBar;
	private Button killButton;
	private LoadingDotView loadingView;
	/**
	 * Raw list; bindItemView casts each element to MemoryItem, and getItems hands the same list to
	 * the base adapter.
	 */
	private ArrayList processList;
	private LinearLayout bottomBar;
	private WhiteListDb whiteListDb;

	/**
	 * Created when the object is built, before onCreate, so a message can be handled as soon as
	 * loadData runs.
	 */
	private Handler uiHandler = new ProcessListHandler(this);

	public static LoadingDotView loadingViewOf(MFProcessActivity activity) {
		return activity.loadingView;
	}

	public static BaseListAdapter adapterOf(MFProcessActivity activity) {
		return activity.getAdapter();
	}

	public static Context contextOf(MFProcessActivity activity) {
		return activity.appContext;
	}

	public static ArrayList processListOf(MFProcessActivity activity) {
		return activity.processList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity itself, not the application context, is what contextOf returns.
		appContext = this;
		initImageFetcher(MFProcessActivity.class.getSimpleName(),
				R.drawable.default_app_icon);
		loadData(getIntent());
	}

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mf_activity_detail_process;
	}

	@Override
	protected List getItems() {
		return processList;
	}

	@Override
	protected void initData() {
		super.initData();
		whiteListDb = WhiteListDb.getInstance(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// With the divider set to null, rows are drawn without separators.
		listView.setDivider(null);
		titleBar = (MyTitleView) findViewById(R.id.mytitle);
		titleBar.setHighlighted(new ProcessBackClickListener(this), false);
		titleBar.setTitleResource(R.string.mf_running_app);
		loadingView = (LoadingDotView) findViewById(R.id.loading_view);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		killButton = (Button) findViewById(R.id.killButton);
		Button checkboxAll = (Button) findViewById(R.id.checkboxAll);
		// The select-all button in the shared layout is hidden on this screen.
		checkboxAll.setVisibility(View.GONE);
		// 右边按钮文字，背景，颜色的处理
		killButton.setText(R.string.mf_finish);
		killButton.setBackgroundResource(R.drawable.mf_finish_guide_main_selector);
		killButton.setTextColor(getResources().getColor(R.color.white));
		killButton.setOnClickListener(new ProcessFinishClickListener(this));
		// Bound only after the views it may rely on have been found.
		bindAdapter();
		listView.setBackgroundColor(getResources().getColor(R.color.mf_gray_bg));
	}

	public void loadData(Intent intent) {
		processList = ProcessManager.getRunningProcesses();
		// processList is already filled when the message is sent, so the handler can read it
		// through processListOf.
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	protected View getItemView(Object item, View view, int position) {
		return bindItemView((MemoryItem) item, view, position);
	}

	protected View bindItemView(MemoryItem item, View view, int position) {
		ItemViewHolder holder = null;
		// On the first use of a row, the views are looked up once and cached in the tag; recycled
		// rows reuse the holder.
		if (view == null) {
			holder = new ItemViewHolder();
			view = getLayoutInflater().inflate(R.layout.mf_detail_process_item,
					null);
			holder.icon = (RecyclingImageView) view
					.findViewById(R.id.force_common_icon);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.sizeText = (TextView) view.findViewById(R.id.freesize);
			holder.checkboxCover = (LinearLayout) view.findViewById(R.id.mf_checkboxcover);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		try {
			// Checked against processList itself, so a position outside it leaves a recycled row
			// showing its old content.
			if (position >= 0 && position < processList.size()) {
				MemoryItem row = (MemoryItem) processList.get(position);
				holder.nameText.setText(row.getTitle());
				holder.checkBox.setChecked(row.isChecked());
				// A preformatted size string is preferred; otherwise the raw optimize size is
				// formatted.
				if (!TextUtils.isEmpty(row.getOptimizeSizeFormatStr())) {
					holder.sizeText.setText(row.getOptimizeSizeFormatStr());
				} else {
					holder.sizeText.setText(ToastUtil.formatSize((double) row
							.getOptimizeSize()));
				}
				// The text is filled in but kept INVISIBLE, so it still takes up its space in the
				// row.
				holder.sizeText.setVisibility(View.INVISIBLE);
				holder.checkboxCover.setTag(holder);
				// A new listener is made on each bind so that it carries the row's current
				// position.
				holder.checkboxCover.setOnClickListener(new ProcessItemClickListener(this, position));
				// Icon order: fetch by package name when there is one and a fetcher exists,
				// otherwise use the item's resource id if it is above 0, otherwise use the default
				// icon.
				if (!TextUtils.isEmpty(row.pname)
						&& imageFetcher != null) {
					imageFetcher
							.loadImage(IconCacheKeyBuilder.build(
									MFProcessActivity.class.getSimpleName(), 3,
									row.pname), holder.icon);
				} else if (row.getIconResId() > 0) {
					holder.icon.setImageResource(row.getIconResId());
				} else {
					holder.icon.setImageResource(R.drawable.default_app_icon);
				}
			}
		} catch (Exception e) {
			// Any failure while binding is only printed, and the row view is still returned.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Reads the current checked state but does not change it. An unchecked item is added to the
	 * white list with a warning toast. A checked item is removed from both the manager and the
	 * database, with a removal toast.
	 */
	public void toggleItemChecked(MemoryItem item) {
		if (!item.isChecked()) {
			String warning = String.format(getString(R.string.mf_add_white_warn),
					item.getTitle());
			ToastUtil.showToast(appContext, warning);
			WhiteItem whiteItem = new WhiteItem(item.getTitle(), item.pname, 1);

			WhiteListManager.getInstance(MFProcessActivity.this).add(whiteItem);

		} else {
			WhiteListManager.getInstance(MFProcessActivity.this).remove(
					item.pname);
			whiteListDb.removePackage(item.pname);
			StringBuffer tip = new StringBuffer();
			tip.append(item.getTitle());
			tip.append(getResources().getString(
					R.string.mf_remove_not_handle));
			ToastUtil.showToast(getApplicationContext(),
					tip.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleResources();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Fetching is stopped and the cache written out while the screen is not in front; onResume
		// restarts fetching.
		imageFetcher.setPauseWork(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setPauseWork(false);
	}

}
