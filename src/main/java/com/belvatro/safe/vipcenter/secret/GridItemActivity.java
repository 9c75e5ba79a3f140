/*
 * Shows a grid of pictures or videos, chosen by whether the "type" extra equals "PICTURE". The
 * user can select all or some items and then start a background job on the selected ones. A
 * LoadRunnable thread calls loadFromIntent through runLoadFromIntent, filling the static
 * mediaItems list either from a FileScanner scan (mode 88) or from GridPicActivity's MediaGroup
 * (mode 99). Selection lives both in each MediaItem's selected flag and in selectedMap, and the
 * publish button acts only when selectedMap is non-empty. Helper handler, runnable and listener
 * classes use the private state through the static accessors.
 */
package com.belvatro.safe.vipcenter.secret;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AlertDialogBuilder;
import unnamed.CustomDialog;
import unnamed.DismissListener;
import unnamed.FileScanner;
import unnamed.GridAdapter;
import unnamed.GridTitleBackListener;
import unnamed.InterruptConfirmListener;
import unnamed.KeepRunningListener;
import unnamed.LoadRunnable;
import unnamed.MediaGroup;
import unnamed.MediaIds;
import unnamed.MediaItem;
import unnamed.ProcessRunnable;
import unnamed.ProgressDialogView;
import unnamed.ProgressRunnable;
import unnamed.ScanHandler;
import unnamed.ScrollListener;
import unnamed.SecretDirectory;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;
import unnamed.UpdateTask;

public class GridItemActivity extends VipAbstractActivity implements OnClickListener
{
	private GridView gridView;
	private TextView emptyView;
	private MyTitleView titleView;
	private Button selectAllButton;
	
	private ContentResolver contentResolver;
	private LayoutInflater inflater;
	/**
	 * Only written and read through the static accessors.
	 */
	private boolean loading;
	private String mediaType = null;
	private int processedCount = 0;
	/**
	 * Holds the ProcessRunnable thread started by the publish button.
	 */
	private Thread workerThread = null;
	private ProgressDialogView progressDialog;
	
	/**
	 * Set true by selectAll and deselectAll just before startWorkerThread, which only runs while
	 * it is true. Helpers clear it through setScanning.
	 */
	private boolean scanning = false;
	/**
	 * Directory part of the "filepath" extra, keeping the trailing "/". It stays "" when the extra
	 * is missing or empty.
	 */
	private String folderPath = "";

	private boolean firstLoad = true;
	/**
	 * Static, so it is shared by every instance and outlives the activity. getMediaItems exposes
	 * it without an instance.
	 */
	private static ArrayList mediaItems = null;
	private GridAdapter adapter;
	ScrollListener scrollListener;
	private int scrollPosition = 0;
	private int progress = 0;
	/**
	 * Stays -1 until the publish button starts processing and sets it to 8. The Back key returns
	 * it through setResult.
	 */
	private int resultCode = -1;
	/**
	 * Keys are media ids as strings and values are file paths. Its size is the count the publish
	 * step processes.
	 */
	private HashMap selectedMap = new HashMap();

	private boolean allSelected = false;
	private boolean cancelDialogShown = false;
	public int totalCount = 0;
	public boolean cancelled = false;
	public int okCount = 0;
	public int failCount = 0;
	public int currentIndex = 0;
	/**
	 * Notified in onDestroy, so a thread waiting on it wakes up.
	 */
	private Object lock = new Object();
	private boolean destroyed = false;
	/**
	 * True from onResume until onStop. Worker threads are only started while it is true.
	 */
	private boolean visible = true;
	private Handler handler = new ScanHandler(this);
	public Runnable updateTask = new UpdateTask(this);

	/* Runs only while a selection change is pending and the activity is visible. */
	private void startWorkerThread(final int action)
	{
		if (scanning && visible)
		{
			Thread thread = new Thread(new ProgressRunnable(this, action));
			thread.start();
		}
	}

	private void deselectAll()
	{
		synchronized (this)
		{
			// The size test holds for any size, so only a null list skips the reset and the worker
			// start.
			if (null != mediaItems && (mediaItems.size() > 0 || mediaItems.size() == 0))
			{
				for (int i = 0; i < mediaItems.size(); i++)
				{
					if(((MediaItem)mediaItems.get(i)).selected)
					{
						((MediaItem)mediaItems.get(i)).selected = false;
					}
				}
				// The flags and the map are cleared together so the two records of selection stay
				// in step.
				selectedMap.clear();
				
				currentIndex = 0;
				scanning = true;
				startWorkerThread(2);
			}
		}
	}

	private void selectAll()
	{
		synchronized (this)
		{
			if (null != mediaItems 
					&& (mediaItems.size() > 0 || mediaItems.size() == 0))
			{
				for (int i = 0; i < mediaItems.size(); i++)
				{
					MediaItem mediaItem = (MediaItem)mediaItems.get(i);
					mediaItem.selected = true;
					String filePath = mediaItem.path;
					// The numeric id becomes the string key that selectedMap uses.
					String fileId = ""+mediaItem.id;
					selectedMap.put(fileId,filePath);
				}
				currentIndex = 0;
				scanning = true;
				startWorkerThread(1);
			}
		}
	}

	/**
	 * Synchronized on the activity, the same monitor selectAll and deselectAll hold, so loading
	 * and bulk selection never interleave.
	 */
	private synchronized void loadFromIntent(Intent intent)
	{
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			finish();
			return;
		}
		// Modes other than 88 and 99, including a missing extra (-1), leave mediaItems as it was.
		int mode = intent.getIntExtra("mode", -1);
		switch (mode)
		{
		case 88:
		{
			FileScanner
					.scan(
							getApplicationContext(), 
							new Long(MediaIds.defaultId),
							isPictureType());
			mediaItems = FileScanner.getItems();
			break;
		}

		case 99:
		{
			Long albumId = Long.valueOf(intent.getLongExtra("albumId", 0L));
			MediaGroup mediaGroup = GridPicActivity.getInstance();
			// With no MediaGroup the list is left as it was. If the group has no items of this
			// type, a scan over a copy of the group fills it.
			if (null != mediaGroup)
			{
				mediaItems = mediaGroup.getItems(isPictureType());
				if (null == mediaItems || mediaItems.size() == 0)
				{
					mediaItems = FileScanner.scanGroup(this, new MediaGroup(mediaGroup), isPictureType()).getItems(isPictureType());
				}
			}
			break;
		}
		}
	}

	private boolean isPictureType()
	{
		return mediaType.equals("PICTURE");
	}

	private void initViews()
	{
		gridView = (GridView) findViewById(R.id.imagegrid);
		emptyView = (TextView) findViewById(R.id.loading_text);
		titleView = (MyTitleView) findViewById(R.id.title);
		
		// Picture and video modes get different fixed titles, and below, different publish-button
		// labels.
		if (isPictureType())
		{
			titleView.setTitle("\u9690\u79c1\u56fe\u7247");
		}
		else
		{
			titleView.setTitle("\u9690\u79c1\u89c6\u9891");
		}
		titleView.setBackClickListener(new GridTitleBackListener(this));
		View mediaCountLayout = findViewById(R.id.bottom_layout);
		Button okButton = (Button) mediaCountLayout .findViewById(R.id.published_button);
		okButton.setOnClickListener(this);
		if (isPictureType())
		{
			okButton.setText(R.string.selected_picture);
		}
		else
		{
			okButton.setText(R.string.selected_video);
		}
		// The back_button view works as the select-all toggle, and its label changes with
		// allSelected.
		selectAllButton = (Button) mediaCountLayout.findViewById(R.id.back_button);
		selectAllButton.setOnClickListener(this);
		selectAllButton.setText("\u5168\u9009");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		destroyed = false;
		setContentView(R.layout.vip_media_list_activity);

		if (getIntent() != null)
		{
			mediaType = getIntent().getStringExtra("type");
		}
		// Without a "type" extra the activity closes before any view or loading setup, so
		// isPictureType never sees null.
		if (mediaType == null)
		{
			finish();
			return;
		}
		contentResolver = getContentResolver();

		// Keep only the directory part of the given file path.
		String tmpPath = getIntent().getStringExtra("filepath");
		if (!TextUtils.isEmpty(tmpPath))
		{
			// Example: "/sdcard/DCIM/a.jpg" gives last part "a.jpg", leaving "/sdcard/DCIM/". A
			// path ending in "/" loses its last directory name, because split drops trailing empty
			// strings.
			String[]temp = tmpPath.split("/");
			String fileName = temp[temp.length - 1];
			folderPath = tmpPath.substring(0, tmpPath.length() - fileName.length());
			
		}
		
		initViews();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loading dialog is shown before the loader thread starts. The publish button later
		// replaces it.
		progressDialog = new ProgressDialogView(this, this);
		progressDialog.setMessageText("\u6b63\u5728\u52a0\u8f7d");
		progressDialog.show();
		
		firstLoad = true;
		Intent intent = getIntent();
		Thread thread = new Thread(new LoadRunnable(this, intent));
		thread.start();
		allSelected = false;
		scrollListener = new ScrollListener(this);
		gridView.setOnScrollListener(scrollListener);
	}

	private static final int DELETE_INTERRUPT_DIALOG = 1;
	private static final int SECRET_DIR_DIALOG = 2;

	@Override
	protected Dialog onCreateDialog(int id)
	{
		CustomDialog dialog = null;
		switch (id)
		{
		case DELETE_INTERRUPT_DIALOG:
		{
			// Managed dialogs are created only on the first request for an id, so the flag is set
			// here only then. Helpers reset it through setCancelDialogShown.
			cancelDialogShown = true;
			String title = getString(R.string.interruput_hint);
			String message = "\u4e2d\u65ad\u64cd\u4f5c\u53ef\u80fd\u5bfc\u81f4\u6570\u636e\u635f\u574f\u6216\u4e22\u5931\uff0c\u662f\u5426\u4e2d\u65ad\uff1f";
			dialog = new AlertDialogBuilder(this)
					.setTitle(title).setMessage(message)
					.setCancelable(false).setStyle(3)
					.setPositiveButton(getString(R.string.button_ok),
							new InterruptConfirmListener(this))
					.setNegativeButton(getString(R.string.button_giveup),
							new KeepRunningListener(this)).create();
			break;
		}
		case SECRET_DIR_DIALOG:
			String message = "\u52a0\u5bc6\u9879\u5b58\u653e\u7684\u76ee\u5f55: " + SecretDirectory.rootPath + "\n\u8bf7\u59a5\u5584\u4fdd\u7ba1\uff01";
			dialog = new AlertDialogBuilder(this).setTitle(R.string.set_finished)
					.setMessage(message)
					.setNegativeButton(getString(R.string.button_ok), new DismissListener(this))
					.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		// Set before the notify under lock, so a thread woken from waiting on lock sees it as
		// true.
		destroyed = true;
		synchronized (lock)
		{
			lock.notify();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back clears every selection, which may start a worker with action 2 while visible. It
		// then returns resultCode and closes; returning true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			deselectAll();
			setResult(resultCode);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume()
	{
		visible = true;

		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		visible = false;
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.back_button:
			// The combined test passes only for a non-null, non-empty list. Each press flips
			// between selecting and clearing everything.
			if (null != mediaItems && (mediaItems == null || mediaItems.size() != 0))
			{
				if (!allSelected)
				{
					selectAll();
					allSelected = true;
					selectAllButton.setText("\u53d6\u6d88\u5168\u9009");
				}
				else
				{
					deselectAll();
					allSelected = false;
					selectAllButton.setText("\u5168\u9009");
				}
			}
			break;
		case R.id.published_button:
			// A fresh progress dialog is made for each run. The processed count starts at 0, and
			// resultCode 8 is what Back will return afterwards.
			if (null != selectedMap
					&& selectedMap.size() > 0 && null != mediaItems)
			{
				progressDialog = null;
				progressDialog = new ProgressDialogView(this, this);
				progressDialog.setMessageText((isPictureType() ? "\u6b63\u5728\u79fb\u5165\u9690\u79c1\u56fe\u7247"
						: "\u6b63\u5728\u79fb\u5165\u9690\u79c1\u89c6\u9891"));
				// Example: five selected pictures give a horizontal bar with maximum 5. Video mode
				// keeps the dialog's default style with no maximum set.
				int max = selectedMap.size();
				if (isPictureType())
				{
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setMaxProgress(max);
				}
				progressDialog.show();
				processedCount = 0;
				resultCode = 8;
				workerThread = new Thread(new ProcessRunnable(this, max));
				workerThread.start();
				if (isPictureType())
				{
					StatisticsReporter.reportEvent(this, "ysbh_8");
				}
				else
				{
					StatisticsReporter.reportEvent(this, "ysbh_9");
				}
			}
			else
			{
				// With nothing selected only a toast is shown, and resultCode is unchanged.
				ToastUtil.showTextToast(getApplicationContext(), "\u8bf7\u81f3\u5c11\u9009\u4e2d\u4e00\u4e2a!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static accessors for the helper classes; each setter returns the value it stored.
	 */
	public static int getResultCode(GridItemActivity activity)
	{
		return activity.resultCode;
	}

	public static int setScrollPosition(GridItemActivity activity, int scrollPosition)
	{
		activity.scrollPosition = scrollPosition;
		return scrollPosition;
	}

	public static GridAdapter setAdapter(GridItemActivity activity, GridAdapter adapter)
	{
		activity.adapter = adapter;
		return adapter;
	}

	public static ProgressDialogView setProgressDialog(GridItemActivity activity, ProgressDialogView progressDialog)
	{
		activity.progressDialog = progressDialog;
		return progressDialog;
	}

	public static ArrayList getMediaItems()
	{
		return mediaItems;
	}

	public static void runLoadFromIntent(GridItemActivity activity, Intent intent)
	{
		activity.loadFromIntent(intent);
	}

	public static boolean setCancelDialogShown(GridItemActivity activity, boolean shown)
	{
		activity.cancelDialogShown = shown;
		return shown;
	}

	public static int setProgress(GridItemActivity activity, int progress)
	{
		activity.progress = progress;
		return progress;
	}

	public static ProgressDialogView getProgressDialog(GridItemActivity activity)
	{
		return activity.progressDialog;
	}

	public static boolean setFirstLoad(GridItemActivity activity, boolean firstLoad)
	{
		activity.firstLoad = firstLoad;
		return firstLoad;
	}

	public static int setProcessedCount(GridItemActivity activity, int processedCount)
	{
		activity.processedCount = processedCount;
		return processedCount;
	}

	public static boolean isCancelDialogShown(GridItemActivity activity)
	{
		return activity.cancelDialogShown;
	}

	public static boolean setAllSelected(GridItemActivity activity, boolean allSelected)
	{
		activity.allSelected = allSelected;
		return allSelected;
	}

	public static int setResultCode(GridItemActivity activity, int resultCode)
	{
		activity.resultCode = resultCode;
		return resultCode;
	}

	public static boolean isActivityDestroyed(GridItemActivity activity)
	{
		return activity.destroyed;
	}

	public static boolean setLoading(GridItemActivity activity, boolean loading)
	{
		activity.loading = loading;
		return loading;
	}

	public static GridAdapter getAdapter(GridItemActivity activity)
	{
		return activity.adapter;
	}

	public static boolean setScanning(GridItemActivity activity, boolean scanning)
	{
		activity.scanning = scanning;
		return scanning;
	}

	public static GridView getGridView(GridItemActivity activity)
	{
		return activity.gridView;
	}

	public static Handler getHandler(GridItemActivity activity)
	{
		return activity.handler;
	}

	public static TextView getEmptyView(GridItemActivity activity)
	{
		return activity.emptyView;
	}

	public static boolean isPictureMode(GridItemActivity activity)
	{
		return activity.isPictureType();
	}

	public static int getProcessedCount(GridItemActivity activity)
	{
		return activity.processedCount;
	}

	public static Object getLock(GridItemActivity activity)
	{
		return activity.lock;
	}

	public static boolean isFirstLoad(GridItemActivity activity)
	{
		return activity.firstLoad;
	}

	public static boolean isLoading(GridItemActivity activity)
	{
		return activity.loading;
	}

	/**
	 * Runs the same reset as deselectAll, including the possible worker start with action 2.
	 */
	public static void clearSelection(GridItemActivity activity)
	{
		activity.deselectAll();
	}

	public static LayoutInflater getInflater(GridItemActivity activity)
	{
		return activity.inflater;
	}

	public static HashMap getSelectedMap(GridItemActivity activity)
	{
		return activity.selectedMap;
	}

	public static Button getSelectAllButton(GridItemActivity activity)
	{
		return activity.selectAllButton;
	}

	public static boolean isScanning(GridItemActivity activity)
	{
		return activity.scanning;
	}

	/* Returns the value before the increment. */
	public static int incrementProgress(GridItemActivity activity)
	{
		return activity.progress++;
	}

	/* Returns the value before the increment. */
	public static int incrementProcessedCount(GridItemActivity activity)
	{
		return activity.processedCount++;
	}

	public static String getMediaType(GridItemActivity activity)
	{
		return activity.mediaType;
	}

	public static String getFolderPath(GridItemActivity activity)
	{
		return activity.folderPath;
	}

	public static int getProgress(GridItemActivity activity)
	{
		return activity.progress;
	}

	public static int getScrollPosition(GridItemActivity activity)
	{
		return activity.scrollPosition;
	}

	public static boolean isActivityVisible(GridItemActivity activity)
	{
		return activity.visible;
	}
}
