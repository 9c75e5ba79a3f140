/*
 * Shows the per-app upload and download traffic recorded for one network log entry, chosen by the
 * "time" intent extra. The user can re-sort the list, open an app's info screen, mark checked apps
 * as trusted, or confirm clearing through dialog 1. onCreate reads rows for that time through
 * NetLogDbHelper and turns each installed package into a NetLogItem in logItems. It then wires the
 * sort, title and float view controls, and orders the list through rebuildSortedList and
 * insertItem. logItems is the one list that the click, resume, trust and sum code reads and
 * changes. A float view on an AbsoluteLayout is placed beside a row by showFloatForView, and is
 * hidden by a row click, by onPause or by any key press.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.util.ArrayList;

import unnamed.PackageHelper;
import unnamed.AppEntry;
import unnamed.NetLogItem;
import unnamed.NetLogDbHelper;
import unnamed.DetailUiHandler;
import unnamed.DetailEventHandler;
import unnamed.ClearAllCancelListener;
import unnamed.ClearAllConfirmListener;
import unnamed.FloatItem1ClickListener;
import unnamed.FloatItem2ClickListener;
import unnamed.FloatItem3ClickListener;
import unnamed.FloatItem4ClickListener;
import unnamed.FloatFocusListener;
import unnamed.ListScrollListener;
import unnamed.ShowFloatRunnable;
import unnamed.TitleBackListener;
import unnamed.TitleRightListener;
import unnamed.SortButton0Listener;
import unnamed.SortButton1Listener;
import unnamed.SortButton2Listener;
import unnamed.ClearAllListener;
import unnamed.SetTrustListener;
import unnamed.QuickContactInterpolator;
import unnamed.NetLogAdapter;
import unnamed.CustomDialogBuilder;

public class AddNetLogDetail extends RecordActivity {

	/**
	 * Time key of the log entry, read from the "time" extra with 0 when the extra is absent; it
	 * selects the rows that queryLog returns.
	 */
	public long logTime;
	public TextView emptyView;

	/**
	 * Opened writable in onCreate and kept open for the activity's life; onDestroy closes it.
	 */
	SQLiteDatabase database;
	MyTitleView titleView;
	ImageView arrowUp;
	ImageView arrowDown;
	private LayoutInflater inflater;
	private PackageManager packageManager;
	/**
	 * Raw list of NetLogItem, ordered by sortMode and sortDescending whenever rebuildSortedList
	 * runs; list positions from clicks index straight into it.
	 */
	private ArrayList logItems;
	private NetLogAdapter adapter;
	private Button firstSortButton;
	private Button secondSortButton;
	private Button thirdSortButton;
	/**
	 * Sort key: 0 sorts by upload plus download, 1 by upload, 2 by download. Any other value
	 * leaves insertItem's index at 0, so each item is put at the front.
	 */
	private int sortMode;
	/**
	 * Starts true, so onCreate labels the first sort button with the down arrow string.
	 */
	private boolean sortDescending = true;
	private View bottomLayout;
	/**
	 * Index in logItems of the row last opened from the list, or -1 for none; onResume uses it to
	 * drop that row if its package has disappeared.
	 */
	public int selectedPosition = -1;
	private View floatView = null;
	/**
	 * Shared with showFloatAt, which writes its y; Integer.MAX_VALUE there marks the view as
	 * parked off screen while its height is unknown.
	 */
	private AbsoluteLayout.LayoutParams floatLayoutParams = null;
	private AbsoluteLayout floatLayout = null;
	/**
	 * Posts ShowFloatRunnable on the UI thread's queue.
	 */
	private Handler delayHandler = new Handler();
	private View focusView = null;
	private Animation enterAnimation = null;
	private Animation exitAnimation = null;
	private Animation quickContactAnimation = null;
	private LinearLayout quickContactLayout = null;

	private Handler uiHandler = new DetailUiHandler(this);
	public Handler eventHandler = new DetailEventHandler(this);

	/**
	 * Shows the float view above the given row, or below it when there is no room above.
	 * */
	public void showFloatForView(View v) {
		// A height of 0 means the float view has not been measured yet, so it cannot be placed
		// relative to the row.
		if (floatView.getHeight() == 0) {
			// If it is already parked at Integer.MAX_VALUE and still has no height, it throws
			// instead of parking again.
			if (floatLayoutParams.y == Integer.MAX_VALUE) {
				throw new RuntimeException("Unknow float view height");
			}

			// Parks the view far below the visible area while making it visible, then posts
			// ShowFloatRunnable with the same row.
			showFloatAt(Integer.MAX_VALUE);

			delayHandler.post(new ShowFloatRunnable(this,v));
			return;
		}

		// Adds up each parent's top, from the row's parent up to the list view, to get the row's
		// top in list coordinates; v must be a descendant of the list view.
		View p = (View) v.getParent();
		int top = v.getTop();

		while (p != getListView()) {
			top += p.getTop();

			p = (View) p.getParent();
		}

		// First tries to put the float view above the row, with the down arrow showing.
		int y = top - floatView.getHeight();

		// If there is no room above, it goes right under the row with the up arrow. Example: float
		// height 300, row top 250 and row height 100 give y = -50, so y becomes 350.
		if (y < 0) {
			y = top + v.getHeight();
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
		} else {
			arrowUp.setVisibility(View.GONE);
			arrowDown.setVisibility(View.VISIBLE);
		}

		// Pulls the view up by the amount it would overflow the float layout. Continuing the
		// example with a 600 high layout, 350 + 300 = 650, so y becomes 350 - 50 = 300.
		if (floatLayout.getHeight() < y + floatView.getHeight()) {
			y += floatLayout.getHeight() - (y + floatView.getHeight());
		}

		showFloatAt(y);
	}
	
	/**
	 * Writes the given top into the shared layout params, shows the float view, and starts the
	 * enter animation on it and the quick-contact animation on quickContactLayout.
	 */
	public void showFloatAt(int top) {
		floatLayoutParams.y = top;

		floatView.setLayoutParams(floatLayoutParams);
		floatView.setVisibility(View.VISIBLE);
		floatLayout.updateViewLayout(floatView, floatLayoutParams);

		floatView.startAnimation(enterAnimation);
		quickContactLayout.startAnimation(quickContactAnimation);
	}
	
	/**
	 * Wires the four float view buttons, the focus view and the list scroll listener. It reads
	 * focusView, so onCreate calls it only after that field is set.
	 */
	public void setupListeners() {
		((CheckableImageView) findViewById(R.id.floatviewitem1))
				.setOnClickListener(new FloatItem1ClickListener(this));

		((CheckableImageView) findViewById(R.id.floatviewitem2))
				.setOnClickListener(new FloatItem2ClickListener(this));

		((CheckableImageView) findViewById(R.id.floatviewitem3))
				.setOnClickListener(new FloatItem3ClickListener(this));

		((CheckableImageView) findViewById(R.id.floatviewitem4))
				.setOnClickListener(new FloatItem4ClickListener(this));
		focusView.setOnFocusChangeListener(new FloatFocusListener(this));
		getListView().setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_net_log_detail);
		titleView = (MyTitleView) findViewById(R.id.common_title);
		titleView.setLeftClickListener(new TitleBackListener(this));
		bottomLayout=findViewById(R.id.bottomLayout);
		
		// The right title button uses the share image and TitleRightListener.
		titleView.setRightVisibility(View.VISIBLE);
		titleView.setRightBackground(R.drawable.title_share_img_click);
		titleView.setRightClickListener(new TitleRightListener(this));

		emptyView = (TextView) findViewById(R.id.add_net_empty);

		// Setup handlers for the sort buttons.
		firstSortButton = (Button) findViewById(R.id.sortbtn0);
		// The label is the style-0 text followed by the down or up arrow string for the current
		// direction.
		String label = getResources().getString(R.string.net_sort_style0)
				+ (sortDescending ? getResources().getString(
						R.string.down_arrow) : getResources().getString(
						R.string.up_arrow));
		firstSortButton.setText(label);
		firstSortButton.setOnClickListener(new SortButton0Listener(this));

		secondSortButton = (Button) findViewById(R.id.sortbtn1);
		secondSortButton.setOnClickListener(new SortButton1Listener(this));

		thirdSortButton = (Button) findViewById(R.id.sortbtn2);
		thirdSortButton.setOnClickListener(new SortButton2Listener(this));
		
		((Button) findViewById(R.id.menu_clear_all)).setOnClickListener(new ClearAllListener(this));
		
		((Button) findViewById(R.id.set_believe)).setOnClickListener(new SetTrustListener(this));
		packageManager = getPackageManager();

		inflater = LayoutInflater.from(this);
		logItems = new ArrayList();

		logTime = getIntent().getLongExtra("time", 0);
		// Load up information about the apps in this log entry.
		NetLogDbHelper helper = new NetLogDbHelper(this);
		database = helper.getWritableDatabase();
		// Each row gives column 0 as the package name, 1 as upload and 2 as download; a null or
		// empty cursor yields no items.
		Cursor c = helper.queryLog(logTime, database);
		try {
			while (c != null && c.getCount() > 0 && c.moveToNext()) {
				// Per-row try: a package that getApplicationInfo cannot find, or any other
				// failure, skips only that row and logs it.
				try {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(
							c.getString(0), 0);

					NetLogItem item = new NetLogItem(appInfo, packageManager);
					item.setUpload(c.getDouble(1));
					item.setDownload(c.getDouble(2));

					// AppEntry supplies the display label and, for non-system apps, the icon.
					AppEntry appItem = new AppEntry(appInfo,
							packageManager);
					appItem.loadInfo(this);
					item.setLabel(appItem.getLabel(this));

					// An app counts as a system app when its APK path starts with /system/; such
					// apps get the shared sysapps icon.
					if (appInfo.sourceDir.startsWith("/system/"))
						item.setSystemApp(true);
					else
						item.setSystemApp(false);

					if (item.isSystemApp()) {
						item.setIcon(BitmapFactory.decodeResource(getResources(),
								R.drawable.sysapps));
					} else {
						item.setIcon(appItem
								.getIconBitmap(this));

					}

					logItems.add(item);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Absolute layout for floatview
		floatView = findViewById(R.id.floatView);

		floatView.setVisibility(View.VISIBLE);
		floatView = findViewById(R.id.floatView);
		arrowUp = (ImageView) floatView.findViewById(R.id.arrow_up);
		arrowDown = (ImageView) floatView.findViewById(R.id.arrow_down);
		// The float view's own layout params are kept here and changed in place by showFloatAt.
		floatLayoutParams = (AbsoluteLayout.LayoutParams) floatView
				.getLayoutParams();
		focusView = findViewById(R.id.floatFocusable);
		enterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.quickcontact_above_enter);
		exitAnimation = AnimationUtils.loadAnimation(this,
				R.anim.quickcontact_above_exit);
		quickContactLayout = (LinearLayout) findViewById(R.id.quickcontact);
		quickContactAnimation = AnimationUtils.loadAnimation(this,
				R.anim.quickcontact);
		quickContactAnimation.setInterpolator(new QuickContactInterpolator(this));
		floatLayout = (AbsoluteLayout) findViewById(R.id.floatLayout);

		setupListeners();
		// Kick off the adapter for the list view.
		adapter = new NetLogAdapter(this);
		// The cursor joins the activity's managed cursors only after the loop has read it.
		startManagingCursor(c);
		setListAdapter(adapter);
		// Sorts the loaded items once before they are shown.
		rebuildSortedList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1, the clear-all confirmation, builds a dialog; any other id returns null.
		Dialog dialog = null;

		switch (id) {
		case 1: {
			dialog = new CustomDialogBuilder(this)
					.setIcon(android.R.drawable.ic_menu_delete)
					.setTitle(R.string.clearall_add_net_title)
					.setMessage(R.string.clearall_confirm_text)
					.setPositiveButton( android.R.string.ok,
							new ClearAllConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new ClearAllCancelListener(this)).create();
			break;
		}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the activity goes away.
		database.close();
		super.onDestroy();
	}

	/**
	 * Copies the items aside and empties logItems. It then re-inserts each copied item through
	 * insertItem, an insertion sort on the current sortMode and direction, and refreshes the
	 * adapter.
	 */
	private void rebuildSortedList() {
		ArrayList items = new ArrayList();
		for (Object i : logItems) {
			items.add(i);
		}

		logItems.clear();
		for (Object i : items) {
			insertItem((NetLogItem) i);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Inserts item at the first index where it belongs before the existing entry. Items equal on
	 * every key go after those already present.
	 */
	private void insertItem(NetLogItem item) {
		int size = logItems.size();

		if (size <= 0) {
			logItems.add(item);
		} else {
			int i = 0;

			switch (sortMode) {
			// Mode 0 compares upload plus download, then upload, then download. Example:
			// descending with totals [10, 5], inserting a total of 7 stops at i = 1 because 7 > 5,
			// giving [10, 7, 5].
			case 0:
				for (i = 0; i < logItems.size(); ++i) {
					if (sortDescending) {
						if (item.getUpload() + item.getDownload() > ((NetLogItem) logItems
								.get(i)).getUpload()
								+ ((NetLogItem) logItems.get(i)).getDownload()) {
							break;
						}
						if (item.getUpload() + item.getDownload() == ((NetLogItem) logItems
								.get(i)).getUpload()
								+ ((NetLogItem) logItems.get(i)).getDownload()) {
							if (item.getUpload() > ((NetLogItem) logItems
									.get(i)).getUpload()) {
								break;
							}
							if (item.getUpload() == ((NetLogItem) logItems
									.get(i)).getUpload()) {
								if (item.getDownload() > ((NetLogItem) logItems
										.get(i)).getDownload()) {
									break;
								}
							}
						}
					} else {
						// Ascending flips each comparison, so a smaller value stops the scan.
						if (item.getUpload() + item.getDownload() < ((NetLogItem) logItems
								.get(i)).getUpload()
								+ ((NetLogItem) logItems.get(i)).getDownload()) {
							break;
						}
						if (item.getUpload() + item.getDownload() == ((NetLogItem) logItems
								.get(i)).getUpload()
								+ ((NetLogItem) logItems.get(i)).getDownload()) {
							if (item.getUpload() < ((NetLogItem) logItems
									.get(i)).getUpload()) {
								break;
							}
							if (item.getUpload() == ((NetLogItem) logItems
									.get(i)).getUpload()) {
								if (item.getDownload() < ((NetLogItem) logItems
										.get(i)).getDownload()) {
									break;
								}
							}
						}
					}
				}
				break;
			// Mode 1 compares upload first, then download.
			case 1:
				for (i = 0; i < logItems.size(); ++i) {
					if (sortDescending) {
						if (item.getUpload() > (((NetLogItem) logItems
								.get(i)).getUpload())) {
							break;
						}
						if (item.getUpload() == (((NetLogItem) logItems
								.get(i)).getUpload())) {
							if (item.getDownload() > ((NetLogItem) logItems
									.get(i)).getDownload()) {
								break;
							}
						}
					} else {
						if (item.getUpload() < (((NetLogItem) logItems
								.get(i)).getUpload())) {
							break;
						}
						if (item.getUpload() == (((NetLogItem) logItems
								.get(i)).getUpload())) {
							if (item.getDownload() < ((NetLogItem) logItems
									.get(i)).getDownload()) {
								break;
							}
						}
					}
				}
				break;
			// Mode 2 compares download first, then upload.
			case 2:
				for (i = 0; i < logItems.size(); ++i) {
					if (sortDescending) {
						if (item.getDownload() > (((NetLogItem) logItems
								.get(i)).getDownload())) {
							break;
						}
						if (item.getDownload() == (((NetLogItem) logItems
								.get(i)).getDownload())) {
							if (item.getUpload() > ((NetLogItem) logItems
									.get(i)).getUpload()) {
								break;
							}
						}
					} else {
						if (item.getDownload() < (((NetLogItem) logItems
								.get(i)).getDownload())) {
							break;
						}
						if (item.getDownload() == (((NetLogItem) logItems
								.get(i)).getDownload())) {
							if (item.getUpload() < ((NetLogItem) logItems
									.get(i)).getUpload()) {
								break;
							}
						}
					}
				}
				break;
			}

			// When no entry stopped the scan, the item goes at the end.
			if (i >= size) {
				logItems.add(item);
			} else {
				logItems.add(i, item);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// While the float view shows, a row click only hides it.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnimation);
			}
			floatView.setVisibility(View.GONE);
		} else {
			// Remembered so onResume can recheck this app after the user returns.
			selectedPosition = position;
			// An app that is no longer installed is dropped from the list at once, with a notice.
			if (!PackageHelper.isPackageInstalled(this,
					((NetLogItem) logItems.get(position)).getPackageName())) {
				Toast.makeText(AddNetLogDetail.this,
						getString(R.string.app_not_exit), Toast.LENGTH_LONG)
						.show();

				logItems.remove(selectedPosition);
				adapter.notifyDataSetChanged();
				selectedPosition = -1;
			} else {

				// A system app gets a notice instead of the app info screen.
				if (((NetLogItem) logItems.get(position)).isSystemApp()) {
					Toast.makeText(AddNetLogDetail.this,
							getString(R.string.sys_app_click), Toast.LENGTH_LONG)
							.show();
				} else {
					// Opens AppInfoViews with the package name in the "pname" extra.
					Intent intent = new Intent();
					intent.setClass(this,
							AppInfoViews.class);
					intent.putExtra("pname", ((NetLogItem) logItems
							.get(position)).getPackageName());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides an open float view with the exit animation when the screen is left.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnimation);
			}
			floatView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// If the last opened app no longer resolves, getApplicationInfo throws and its row is
		// removed.
		if (selectedPosition >= 0) {
			try {
				NetLogItem item = (NetLogItem) logItems.get(selectedPosition);
				getPackageManager().getApplicationInfo(item.getPackageName(), 0);
			} catch (Exception ex) {
				logItems.remove(selectedPosition);
				selectedPosition = -1;
				adapter.notifyDataSetChanged();
			}
		}

		// The empty text shows only when no items remain.
		if (logItems != null && logItems.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, Back included, first closes an open float view and is consumed.
		if (floatView.getVisibility() == View.VISIBLE) {
			if (floatView.getVisibility() != View.GONE) {
				floatView.startAnimation(exitAnimation);
			}
			floatView.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void uncheckAll() {
		for (Object i : logItems) {
			((NetLogItem) i).setChecked(false);
		}
	}

	/**
	 * Returns true as soon as one item is checked, and false for an empty list.
	 */
	private boolean hasCheckedItem() {
		for (Object i : logItems) {
			if (((NetLogItem) i).isChecked())
				return true;
		}

		return false;
	}


	/**
	 * The bottom bar shows only while some item is checked.
	 */
	public void updateBottomLayout() {
		if (hasCheckedItem()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void trustCheckedItems() {
		int c = 0;

		// Walks backwards so that removing index i does not shift the items still to visit.
		for (int i = logItems.size() - 1; i >= 0; --i) {
			NetLogItem item = (NetLogItem) logItems.get(i);
			
			if (item.isChecked()) {
				// Each checked package is added to the trusted set in the database and removed
				// from the list.
				new NetLogDbHelper(this).addTrusted(item.getPackageName());
				logItems.remove(i);
				c++;
			}
		}
		// The message is the prefix string, then the count, then the suffix string.
		Toast.makeText(this, getResources().getString(R.string.add_net_set_believe_count)+c+getResources().getString(R.string.ge), Toast.LENGTH_LONG).show();
	}


	/**
	 * Total of upload plus download over all items; 0 for an empty list.
	 */
	private double sumTraffic() {
		double result = 0;

		for(Object i : logItems) {
			result += ((NetLogItem) i).getUpload() + ((NetLogItem) i).getDownload();
		}
		return result;
	}

}
