/*
 * Shows the result of a health check as three sections (safe, warning, risk), built from the
 * shared HealthCheckManager.items, along with a score and a summary line. onCreate sets the
 * layout, gives the shared manager this screen's listener, builds the lists, sends MSG_START to
 * the handler and registers a receiver for the trojan-count broadcast. rebuildLists sorts every
 * item into one of three id-keyed arrays through bindItem, then refreshSection re-adds the rows
 * and records each row's position in mIndexs. moveItem later uses those positions to swap a single
 * rebound row in place. Static accessors give code that holds the activity access to its private
 * state and actions.
 */
package com.belvatro.safe.heathcheck.new_hc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.safe.memoryaccelerate.set.MemBlankActivity;
import com.belvatro.safe.receiver.CommonNotiReceiver;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.HealthCheckManager;
import unnamed.HealthCheckListener;
import unnamed.HealthCheckHandler;
import unnamed.HealthCheckListenerImpl;
import unnamed.TitleBarBackListener;
import unnamed.ScanButtonListener;
import unnamed.HealthItemClickListener;
import unnamed.TrojanCountReceiver;
import unnamed.HealthItem;
import unnamed.MemAccelerateSettings;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.StatisticsReporter;
import unnamed.AnalyticsAgent;

public class HealthCheckActivity extends AbstractActivity {

	private TextView mSafeHeader;
	private TextView mWarningHeader;
	private TextView mRiskHeader;
	private TrojanCountReceiver mReceiver;
	private Context mContext;

	private MyTitleView titleBar;
	private LinearLayout mSafeLayout;
	private LinearLayout mWarningLayout;
	private LinearLayout mRiskLayout;
	private TextView mScoreTextView = null;
	/**
	 * Rows keyed by HealthItem id; because put replaces by key, binding the same id again swaps in
	 * the new row.
	 */
	private SparseArray<View> mSafe;
	private SparseArray<View> mWarning;
	private SparseArray<View> mRisk;
	/**
	 * Maps item id to its child index inside its section layout; written by refreshSection and
	 * read by moveItem, so it is only valid after a full rebuild.
	 */
	private SparseIntArray mIndexs = new SparseIntArray();
	private TextView mScoreDescTextView;
	private Button btnClickQuickCheck;
	private View divider;
	private HealthCheckManager mDataCenter;
	/**
	 * Starts true so the first onResume does not refresh; onPause sets it false and nothing in
	 * this class sets it back, so every later resume refreshes the manager.
	 */
	private boolean mResumed = true;
	/**
	 * Reset to 0 in onCreate and advanced only through nextProgress.
	 */
	private int progress = 0;

	private Handler mHandler = new HealthCheckHandler(HealthCheckActivity.this);
	private HealthCheckListener mHealthCheckListener = new HealthCheckListenerImpl(
			HealthCheckActivity.this);

	/**
	 * Inflated with no parent and attachToRoot false, so the row can later be added to whichever
	 * section layout bindItem chooses.
	 */
	private View inflateItem(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null, false);
	}

	private void initViews() {
		mSafeHeader = (TextView) findViewById(R.id.safe_header);
		mWarningHeader = (TextView) findViewById(R.id.warning_header);
		mRiskHeader = (TextView) findViewById(R.id.risk_header);

		// Cancels notification 20 and sets the health-check notify preference to false as soon as
		// the screen is set up.
		CommonNotiReceiver.cancelNotification(HealthCheckActivity.this, 20);
		AppPrefs.setHealthCheckNotify(mContext, false);

		View v = findViewById(R.id.healthscore);
		mScoreTextView = (TextView) v.findViewById(R.id.score);

		titleBar = (MyTitleView) findViewById(R.id.titlebar);
		titleBar.setModeState(new TitleBarBackListener(HealthCheckActivity.this), 2);
		titleBar.setTitle(getString(R.string.txthealthchecktitle));

		mSafeLayout = (LinearLayout) findViewById(R.id.healthcheck_scanned_safe_content);
		mWarningLayout = (LinearLayout) findViewById(R.id.healthcheck_scanned_warning_content);
		mRiskLayout = (LinearLayout) findViewById(R.id.healthcheck_scanned_risk_content);

		// The three arrays are created here, so initViews must run before rebuildLists or
		// moveItem.
		mSafe = new SparseArray<View>();
		mWarning = new SparseArray<View>();
		mRisk = new SparseArray<View>();

		mScoreDescTextView = (TextView) v.findViewById(R.id.explain_score);
		divider = findViewById(R.id.explain_score_divider);

		btnClickQuickCheck = (Button) findViewById(R.id.btn_quickcheck);

		btnClickQuickCheck.setOnClickListener(new ScanButtonListener(
				HealthCheckActivity.this));
	}

	/**
	 * Inflates a new row on every call and files it by category and state. Safe items go to mSafe;
	 * fixable warning or suggest items go to mWarning; warning or suggest items in STATE_NORMAL go
	 * to mRisk without their icon or section visibility changing; risk items go to mRisk. A
	 * warning or suggest item in any other state gets a row that is stored nowhere, so it is never
	 * shown.
	 */
	private void bindItem(HealthItem item) {
		View v = inflateItem(R.layout.item_layout);

		ImageView status = (ImageView) v.findViewById(R.id.item_icon);
		View content = v.findViewById(R.id.item_content_layout);
		content.setTag(v);
		TextView text = (TextView) v.findViewById((R.id.item_title));

		RelativeLayout button = (RelativeLayout) v.findViewById(R.id.item_image);
		ImageView buttonImage = (ImageView) v.findViewById(R.id.item_check);
		buttonImage.setEnabled(true);

		text.setText(item.title);

		if (item.category == HealthItem.CATEGORY_SAFE) {
			mSafeLayout.setVisibility(View.VISIBLE);
			// The header count comes from the manager each time, not from the size of mSafe, so it
			// can differ from the number of rows listed.
			mSafeHeader.setText(String.format(
					getString(R.string.health_check_safe),
					mDataCenter.getSafeCount()));
			button.setVisibility(View.VISIBLE);
			content.setClickable(true);
			status.setImageResource(R.drawable.huanxin);
			mSafe.put(item.id, v);
		} else if (item.category == HealthItem.CATEGORY_WARNING
				|| item.category == HealthItem.CATEGORY_SUGGEST) {
			if (item.state == HealthItem.STATE_FIXABLE) {
				mWarningLayout.setVisibility(View.VISIBLE);
				mWarningHeader.setText(String.format(
						getString(R.string.health_check_warning),
						mDataCenter.getWarningCount()));
				button.setVisibility(View.VISIBLE);
				content.setClickable(true);
				status.setImageResource(R.drawable.health_check_warning);
				mWarning.put(item.id, v);
			} else if (item.state == HealthItem.STATE_NORMAL) {
				content.setClickable(false);
				mRisk.put(item.id, v);
			}
		} else if (item.category == HealthItem.CATEGORY_RISK) {
			// 这两项不在列表中显示
			if (item.id == 11 || item.id == 10) {
				// Returning here also skips the click-listener setup below, and the row is never
				// stored.
				return;
			}

			mRiskLayout.setVisibility(View.VISIBLE);
			mRiskHeader.setText(String.format(
					getString(R.string.health_check_risk),
					mDataCenter.getRiskCount()));
			button.setVisibility(View.GONE);
			status.setImageResource(R.drawable.health_check_risk);
			content.setClickable(false);
			mRisk.put(item.id, v);
		}
		// Only fixable items get a click handler, whatever section they were put in.
		if (item.state == HealthItem.STATE_FIXABLE) {
			content.setOnClickListener(new HealthItemClickListener(HealthCheckActivity.this, item));
		} else {
			content.setOnClickListener(null);
		}
	}


	/**
	 * Empties the layout and re-adds every row in the ascending key order of the SparseArray, so
	 * rows appear sorted by item id. For example, keys 3, 7 and 12 become children 0, 1 and 2, and
	 * mIndexs records 3→0, 7→1, 12→2. An empty array hides only the header; the layout's own
	 * visibility is left as it is.
	 */
	private void refreshSection(SparseArray<View> items, LinearLayout section, TextView tvHeader) {
		section.removeAllViews();
		if (items.size() == 0) {
			tvHeader.setVisibility(View.GONE);

		} else {

			tvHeader.setVisibility(View.VISIBLE);
			for (int i = 0; i < items.size(); ++i) {
				int key = items.keyAt(i);
				View v = items.get(key);
				section.addView(v);
				mIndexs.put(key, section.indexOfChild(v));
			}

			hideLastDivider(section);
		}
	}

	/**
	 * Each row is expected to contain item_divider_line. The last child hides it and every other
	 * child shows it, so there is no trailing line under a section.
	 */
	private void hideLastDivider(ViewGroup group) {
		if (group != null && group.getChildCount() > 0) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View v = group.getChildAt(i);
				if (v != null) {
					View divider_line = v.findViewById(R.id.item_divider_line);
					if (i == group.getChildCount() - 1) {
						divider_line.setVisibility(View.GONE);
					} else {
						divider_line.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public static void refreshAll(HealthCheckActivity healthCheckActivity) {
		healthCheckActivity.rebuildLists();
	}

	/**
	 * The arrays must be cleared first because bindItem only adds. An item that changed category
	 * would otherwise stay in its old section as well.
	 */
	private void rebuildLists() {
		mSafe.clear();
		mWarning.clear();
		mRisk.clear();

		for (int i = 0; i < HealthCheckManager.items.size(); ++i) {
			int key = HealthCheckManager.items.keyAt(i);
			bindItem((HealthItem) HealthCheckManager.items.get(key));
		}

		refreshSection(mSafe, mSafeLayout, mSafeHeader);
		refreshSection(mWarning, mWarningLayout, mWarningHeader);
		refreshSection(mRisk, mRiskLayout, mRiskHeader);

		// Runs after all three sections are filled, because it reads the layout visibility that
		// bindItem set.
		updateSectionBackgrounds();

		// 更新左边标题的位置
		mSafeHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0,
				0);
		mWarningHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0,
				0);
		mRiskHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0,
				0);
	}

	/**
	 * Rebinds one item and replaces its row in place instead of rebuilding every section. The
	 * section is chosen by the same rules as bindItem, with the risk section as the default, which
	 * also covers warning or suggest items in STATE_NORMAL. Any exception is caught and ignored,
	 * so the call returns quietly.
	 */
	private void moveItem(int clickId) {
		try {
			HealthItem item = mDataCenter.getItem(clickId);

			if (item != null) {
				bindItem(item);

				SparseArray<View> items = mRisk;
				LinearLayout container = mRiskLayout;
				TextView tvHeader = mRiskHeader;

				if (item.category == HealthItem.CATEGORY_SAFE) {
					items = mSafe;
					container = mSafeLayout;
					tvHeader = mSafeHeader;
				} else if ((item.category == HealthItem.CATEGORY_WARNING
						|| item.category == HealthItem.CATEGORY_SUGGEST)
						&& item.state != HealthItem.STATE_NORMAL) {
					items = mWarning;
					container = mWarningLayout;
					tvHeader = mWarningHeader;
				} else if (item.category == HealthItem.CATEGORY_RISK) {
					items = mRisk;
					container = mRiskLayout;
					tvHeader = mRiskHeader;
				}

				// Checks whether the array that bindItem just filled for this category is empty.
				if (items.size() == 0) {
					tvHeader.setVisibility(View.GONE);

				} else {

					tvHeader.setVisibility(View.VISIBLE);
					// Example: item 7 at index 1 of the warning layout. The old child at index 1
					// is removed and the freshly bound row is added at index 1, so the other rows
					// keep their positions.
					View v = items.get(clickId);
					int index = mIndexs.get(clickId);
					container.removeViewAt(index);
					container.addView(v, index);
					hideLastDivider(container);

					updateSectionBackgrounds();

					// 更新左边标题的位置
					mSafeHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0, 0);
					mWarningHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0, 0);
					mRiskHeader.setPadding(ToastUtil.dip2px(mContext, 10.0F), 0, 0, 0);

				}
			}
		} catch (Exception e) {
		}
	}

	public static void moveItemFor(HealthCheckActivity healthCheckActivity, int clickId) {
		healthCheckActivity.moveItem(clickId);
	}

	/**
	 * Gives the first visible section header, checking safe and then warning, the
	 * item_logo_bg_safe background and the headers below it the plain one. If neither section is
	 * visible, no background is changed.
	 */
	private void updateSectionBackgrounds() {
		if (mSafeLayout.getVisibility() == View.VISIBLE) {
			mSafeHeader.setBackgroundResource(R.drawable.item_logo_bg_safe);
			mWarningHeader.setBackgroundResource(R.drawable.item_logo_bg);
			mRiskHeader.setBackgroundResource(R.drawable.item_logo_bg);
		} else if (mWarningLayout.getVisibility() == View.VISIBLE) {
			mWarningHeader.setBackgroundResource(R.drawable.item_logo_bg_safe);
			mRiskHeader.setBackgroundResource(R.drawable.item_logo_bg);
		}
	}

	/**
	 * The colour is picked from the raw score: above 90 the first colour, 61 to 90 the second, 60
	 * or below the third. The number shown is "0" for zero or below. It is capped at 100 only when
	 * the manager's static score exceeds 100. For example, 95 gives the first colour and shows
	 * "95", with the summary then depending on the trojan count.
	 */
	private void showScore(int aScore) {
		if (aScore > 90) {
			mScoreTextView.setTextColor(Color.parseColor("#0988f0"));
		} else if (aScore > 60) {
			mScoreTextView.setTextColor(Color.parseColor("#ff8a00"));
		} else {
			mScoreTextView.setTextColor(Color.parseColor("#ff2d14"));
		}

		if (aScore <= 0) {
			mScoreTextView.setText("0");
		} else {
			if (HealthCheckManager.score > 100)
				aScore = 100;
			mScoreTextView.setText(aScore + "");
		}
		// 提示内容
		String summary;
		int summaryColor;
		// This test uses the possibly capped value, so a score of 100 or more always gets the top
		// summary without checking trojans.
		if (aScore >= 100) {
			summary = getString(R.string.health_super) + ","	+ getString(R.string.txthealthsuperstart);
			divider.setVisibility(View.GONE);
			mScoreTextView.setVisibility(View.VISIBLE);
			summaryColor = R.color.myTitlebarColor;
		} else {
			// Queried fresh on every call. A nonzero count hides the score number and shows the
			// divider instead.
			int trojanCount=TrojansCenter.getInstance(mContext).getTrojanCount();
			if (trojanCount==0) {
				summary = getString(R.string.health_gooder) + ","
						+ getString(R.string.txthealthwarningleftstart,
								mDataCenter.getWarningCount());
				divider.setVisibility(View.GONE);
				mScoreTextView.setVisibility(View.VISIBLE);
				summaryColor = R.color.myTitlebarColor;
			} else {
				divider.setVisibility(View.VISIBLE);
				mScoreTextView.setVisibility(View.GONE);
				summaryColor = R.color.desc_text;
				summary = getString(R.string.health_bad)+ ","+getString(R.string.txtyesvirus);
			}
		}

		mScoreDescTextView.setText(summary);
		// summaryColor holds a colour resource id, so it is resolved through getResources here.
		mScoreDescTextView.setTextColor(getResources().getColor(summaryColor));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsAgent.getInstance(this).onPageStart("yjtj_10");
		StatisticsReporter.reportEvent(this, "yjtj_1");

		progress = 0;
		mContext = this;
		// The listener is attached before the first rebuild and before the handler starts, so
		// manager callbacks reach this screen from the start.
		mDataCenter = HealthCheckManager.getInstance();
		mDataCenter.setListener(mHealthCheckListener);
		setContentView(R.layout.health_check_layout);
		initViews();
		rebuildLists();
		// Sent only after the lists exist, since handling it may touch the views.
		mHandler.sendEmptyMessage(HealthCheckHandler.MSG_START);
		// The null check stops a second registration if mReceiver is already set. A registration
		// failure is only logged.
		if (mReceiver == null) {
			mReceiver = new TrojanCountReceiver(HealthCheckActivity.this);
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.belvatro.safe.trojanApkCount");
				registerReceiver(mReceiver, filter);
				Logger.debug("ww", "registerReceiver");
			} catch (Exception e) {
				Logger.debug("ww", e.getMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The page end pairs with onPageStart in onCreate.
		AnalyticsAgent.getInstance(this).onPageEnd("yjtj_10");
		try {
			mDataCenter.release();
			// Drops any queued handler messages so none are delivered after the activity is gone.
			// The nested try lets a failed unregister be logged without skipping super.onDestroy.
			mHandler.removeCallbacksAndMessages(null);
			if (mReceiver != null) {
				try {
					unregisterReceiver(mReceiver);
					mReceiver = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 返回键时清除待处理的消息
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// The key event is still passed on, so the default back handling runs after the messages
		// are cleared.
		return super.onKeyUp(keyCode, event);
	}

	public static int getProgress(HealthCheckActivity healthCheckActivity) {
		return healthCheckActivity.progress;
	}

	@Override
	protected void onPause() {
		mResumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (!mResumed) {
			// Skipped on the first resume after onCreate, when the lists were just built.
			mDataCenter.refresh();
		}
		super.onResume();
	}

	public static void updateScore(HealthCheckActivity healthCheckActivity, int score) {
		healthCheckActivity.showScore(score);
	}

	public static void startAccelerationFor(HealthCheckActivity healthCheckActivity) {
		healthCheckActivity.startAcceleration();
	}

	public static HealthCheckManager getHealthManager(HealthCheckActivity activity) {
		return activity.mDataCenter;
	}

	public static TextView getSummaryText(HealthCheckActivity activity) {
		return activity.mScoreDescTextView;
	}

	public static Handler getHandler(HealthCheckActivity activity) {
		return activity.mHandler;
	}

	public static int nextProgress(HealthCheckActivity activity) {
		// Post-increment: the first call returns 0 and leaves progress at 1.
		return activity.progress++;
	}
	public static boolean isResumed(HealthCheckActivity activity) {
		return activity.mResumed;
	}
	public static Context getContext(HealthCheckActivity activity) {
		return activity.mContext;
	}
	/**
	 * Counts the request and then branches on two settings. If both services are open, it opens
	 * the guide screen when the guide preference asks for it, and otherwise MFScanActivity with
	 * isWidget true. If the input service is off, it sets the two blank-screen preferences and
	 * starts MemBlankActivity. If only the usage service is off, it switches that setting on,
	 * shows a toast and opens MFScanActivity with isWidget false.
	 */
	private void startAcceleration() {
		StatisticsReporter.reportCount(this, "sjjs_23", 1L);
		
		boolean isOpenInputService = MemAccelerateSettings.isInputServiceOpen(mContext);
		boolean isOpenUsageService =	MemAccelerateSettings.isUsageServiceOpen(mContext);
		if (isOpenInputService && isOpenUsageService) {
			StatisticsReporter.reportEvent(mContext, "sjjs_18");
			if (AppPrefs.isShowAccelerateGuide(mContext)) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(mContext, MemoryAccelerateGuideActivity.class);
				ToastUtil.startActivitySafely(mContext, intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, MFScanActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("isWidget", true);
				ToastUtil.startActivitySafely(mContext, intent);
			}
		} else {
			StatisticsReporter.reportCount(this,"sjjs_22",1L);
			if (!isOpenInputService) {
				AppPrefs.setMemBlankShown(mContext, false);
				AppPrefs.setMemBlankRequested(mContext, true);
				Intent blankIntent = new Intent(mContext, MemBlankActivity.class);
				blankIntent
						.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Launched with startActivity directly, unlike the other branches, which go
				// through ToastUtil.startActivitySafely.
				startActivity(blankIntent);
			} else if (!isOpenUsageService) {
				MemAccelerateSettings.setUsageServiceOpen(mContext,true);
				Toast.makeText(mContext, "强力加速已开启", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(mContext, MFScanActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("isWidget", false);
				ToastUtil.startActivitySafely(mContext, intent);
			}
		}
	}
	
	
}
