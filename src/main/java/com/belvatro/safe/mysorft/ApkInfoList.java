/*
 * Scans storage directories for APK archive files, reads each archive's package metadata through
 * PackageManager, and lists them with not-yet-installed packages ahead of installed ones and a
 * divider between the two groups. onCreate starts an ApkScanThread when StoragePaths yields paths.
 * startScan, reached through the static startScan(a), walks each path with scanDirectory. For each
 * archive, loadApkInfo builds an ApkItem, adds it to allApks under a lock on that list, and posts
 * a message to the ApkListHandler. refreshDisplay copies allApks into displayedApks, which the
 * adapter draws and which sorting, counting and selection all use. A tap toggles selection in
 * select mode or hands the archive to the package installer, and onResume rechecks those packages
 * afterwards.
 */
package com.belvatro.safe.mysorft;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.TitleActionBar;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ApkItem;
import unnamed.ApkLabelComparator;
import unnamed.ApkListHandler;
import unnamed.ApkListScrollListener;
import unnamed.ApkLongClickListener;
import unnamed.ApkScanThread;
import unnamed.ApkViewHolder;
import unnamed.DensityUtil;
import unnamed.FileTypeUtil;
import unnamed.ScanFile;
import unnamed.SelectAllClickListener;
import unnamed.StoragePaths;
import unnamed.ThumbAdapter;
import unnamed.ThumbCacheParams;
import unnamed.ThumbLoader;
import unnamed.TitleActionListener;
import unnamed.TitleButtonListener;

public class ApkInfoList extends BaseNormalAdapterListActivity
{
	/**
	 * When non-null at scan start, this item is put at index 0 of allApks as a placeholder that
	 * the first parsed archive replaces.
	 */
	private static ApkItem pendingApk;
	/**
	 * Set in onCreate and used to parse archives and look up installed packages; packageManager
	 * below is a separate public copy set in initThumbLoader.
	 */
	private PackageManager apkPackageManager;
	public PackageManager packageManager;
	private ThumbLoader thumbLoader;
	private View loadingBar;
	private CheckBox selectAllBox;
	private TextView footerText;
	private View selectBar;
	private TextView summaryText;
	private TextView loadingText;
	private TitleActionBar titleBar;
	/**
	 * Filled by the scan. Every access in this class goes through synchronized (allApks), because
	 * the scan and the UI both touch it.
	 */
	private ArrayList allApks = new ArrayList();
	/**
	 * Snapshot of allApks taken by refreshDisplay. The adapter, sorting, selection and counting
	 * all read this list instead of allApks.
	 */
	private ArrayList displayedApks = new ArrayList();
	private ArrayList selectedApks = new ArrayList();
	private ArrayList scanPaths = new ArrayList();
	/**
	 * Packages handed to the installer, keyed by package name, so that onResume can check whether
	 * each one got installed.
	 */
	private HashMap installingApks = new HashMap();
	/**
	 * Holds package name plus versionCode for each archive already listed in the current scan, so
	 * a second copy of the same version is dropped.
	 */
	private HashMap seenPackageKeys = new HashMap();
	private boolean awaitingInstall = false;
	/**
	 * Number of uninstalled items at the head of the list; bindItemView puts the divider at this
	 * position.
	 */
	private int uninstalledCount = 0;
	/**
	 * Next slot for an uninstalled item, so new uninstalled archives go after earlier ones but
	 * before every installed one.
	 */
	private int insertIndex = 0;
	private String statusText;
	/**
	 * Message codes posted to the handler when a scan starts, when an item is added, and when a
	 * scan finishes.
	 */
	private final int msgScanStart = 10;
	private final int msgItemAdded = 20;
	private final int msgScanDone = 30;
	private boolean selectMode = false;
	private boolean scanning = false;
	private boolean hasPlaceholder = false;
	private boolean sortPending = false;
	private Handler handler = new ApkListHandler(this);

	/**
	 * Static accessors such as this one take the activity as an argument and let the helper
	 * classes read and change its private state.
	 */
	public static String getStatusText(ApkInfoList a)
	{
		return a.statusText;
	}

	public static String setStatusText(ApkInfoList a, String s)
	{
		return a.statusText = s;
	}

	/**
	 * Sets awaitingInstall and records the item before launching the VIEW intent with the APK MIME
	 * type, so the next onResume knows which packages to recheck.
	 */
	private void installApk(ApkItem info)
	{
		awaitingInstall = true;
		installingApks.put(info.packageName, info);
		Intent intent = new Intent("android.intent.action.VIEW");
		File apkFile = new File(info.path);
		String mimeType = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(apkFile), mimeType);
		startActivity(intent);
	}

	/**
	 * Turns one scanned file into an ApkItem and adds it to allApks; this can run off the UI
	 * thread, so list changes are locked and the UI is told through the handler.
	 */
	private void loadApkInfo(ScanFile source)
	{
		// Stops adding items once the activity is finishing, so a running scan does no further
		// work.
		if (isFinishing())
		{
			return;
		}
		ApkItem info = new ApkItem();
		// A file that cannot be parsed as a package gives null and is skipped entirely, with no
		// item and no message.
		PackageInfo pkgInfo = apkPackageManager.getPackageArchiveInfo(source.path, PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null)
		{
			info.versionName = pkgInfo.versionName;
			info.versionText = getString(R.string.apk_version_label) + info.versionName;
			info.versionCode = pkgInfo.versionCode;
			String pkgName = pkgInfo.applicationInfo.packageName;
			PackageInfo installedInfo = null;
			// NameNotFoundException means the package is not installed; installedInfo then stays
			// null and the item counts as not installed.
			try
			{
				installedInfo = apkPackageManager.getPackageInfo(pkgName, 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			if (installedInfo != null)
			{
				// An item counts as installed only when the version codes match exactly. For
				// example, archive 5 against installed 7 gets the older-version status, while
				// archive 9 against installed 7 gets an empty status; both stay not installed.
				if (pkgInfo.versionCode == installedInfo.versionCode)
				{
					info.installed = true;
				}
				else
				{
					info.installed = false;
					if (pkgInfo.versionCode < installedInfo.versionCode)
					{
						info.status = getString(R.string.apk_older_version);
					}
					else
					{
						info.status = "";
					}
				}
			}
			else
			{
				info.installed = false;
			}
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// Points the application info at the archive file so that loadLabel reads the label
			// from the archive's own resources.
			appInfo.sourceDir = source.path;
			appInfo.publicSourceDir = source.path;
			CharSequence label = appInfo.loadLabel(apkPackageManager);
			info.label = label.toString();
			info.packageName = pkgInfo.applicationInfo.packageName;
			info.fileSize = new File(source.path).length();
			info.sizeText = getString(R.string.apk_size_label) + DensityUtil.formatFileSize((double) info.fileSize);
			info.path = source.path;
			// The key joins the package name and the version code, for example "com.example.app"
			// with 12 gives "com.example.app12". The first archive with a key is kept and later
			// ones are marked duplicate.
			String dedupKey = pkgName + info.versionCode;
			boolean isDup = seenPackageKeys.containsKey(dedupKey);
			if (isDup)
			{
				info.status = getString(R.string.apk_duplicate);
			}
			else
			{
				seenPackageKeys.put(dedupKey, dedupKey);
			}
			String dupMarker = getString(R.string.apk_duplicate);
			// Duplicates are never added to the list, but they still update the status text and
			// post the item-added message below.
			if (!info.status.equals(dupMarker))
			{
				synchronized (allApks)
				{
					// The first real item replaces the pendingApk placeholder that startScan put
					// at index 0.
					if (hasPlaceholder)
					{
						allApks.remove(0);
						hasPlaceholder = false;
					}
					// APKs that are not installed yet are kept ahead of the installed ones
					if (info.installed)
					{
						allApks.add(info);
					}
					else
					{
						uninstalledCount++;
						// For example, with two uninstalled items at 0 and 1, insertIndex is 2. A
						// new uninstalled item goes to 2 and the installed items move down by one.
						allApks.add(insertIndex++, info);
					}
				}
			}
			statusText = "\u6b63\u5728\u89e3\u6790:" + info.label;
			// Removing any queued item-added message before sending a new one merges a burst of
			// additions into a single handler refresh.
			handler.removeMessages(msgItemAdded);
			handler.sendEmptyMessage(msgItemAdded);
		}
	}

	public static void installApk(ApkInfoList a, ApkItem info)
	{
		a.installApk(info);
	}

	/**
	 * Recursive depth-first walk of one directory that passes each file accepted by
	 * FileTypeUtil.isFileType(file, 3) to loadApkInfo; it returns early when the activity is
	 * finishing.
	 */
	private void scanDirectory(ArrayList fileList, String directory)
	{
		if (isFinishing())
		{
			return;
		}
		// Directories whose path ends in ".tmfs" and everything under them are skipped.
		if (directory.endsWith(".tmfs"))
		{
			return;
		}
		File dir = new File(directory);
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory; both that case and an
		// empty directory end this level of the walk.
		if (files == null || (files.length == 0))
		{
			return;
		}
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if (!file.isDirectory())
			{
				boolean isAPK = FileTypeUtil.isFileType(file, 3);
				ScanFile entry = null;
				if (isAPK)
				{
					entry = new ScanFile("", file.getPath(), file.getName(), 3);
				}
				if (entry != null)
				{
					loadApkInfo(entry);
				}
			}
			else
			{
				scanDirectory(fileList, file.getAbsolutePath());
			}
		}
	}

	public static boolean setScanning(ApkInfoList a, boolean b)
	{
		return a.scanning = b;
	}

	public static TextView getFooterText(ApkInfoList a)
	{
		return a.footerText;
	}

	public static boolean setSelectMode(ApkInfoList a, boolean b)
	{
		return a.selectMode = b;
	}

	public static View getLoadingBar(ApkInfoList a)
	{
		return a.loadingBar;
	}

	public static boolean setSortPending(ApkInfoList a, boolean b)
	{
		return a.sortPending = b;
	}

	public static void refreshList(ApkInfoList a)
	{
		a.refreshDisplay();
	}

	public static ArrayList getDisplayedApks(ApkInfoList a)
	{
		return a.displayedApks;
	}

	public static ListView getListView(ApkInfoList a)
	{
		return a.listView;
	}

	public static TextView getSummaryText(ApkInfoList a)
	{
		return a.summaryText;
	}

	public static void sortApks(ApkInfoList a)
	{
		a.sortApks();
	}

	public static void refreshAdapter(ApkInfoList a)
	{
		a.refreshAdapter();
	}

	public static int getUninstalledCount(ApkInfoList a)
	{
		return a.uninstalledCount;
	}

	/**
	 * Sets up icon loading at the R.dimen.apk_icon_size pixel size with an in-memory cache only
	 * (the disk cache is off) and attaches the scroll listener. It needs listView, so it runs in
	 * onCreate after the base class has created it.
	 */
	private void initThumbLoader()
	{
		ThumbCacheParams cacheParams = new ThumbCacheParams(this, "thumbs");
		packageManager = getPackageManager();
		cacheParams.setMemoryLimit(ThumbCacheParams.DEFAULT_MEMORY_LIMIT);
		cacheParams.diskCacheEnabled = false;
		thumbLoader = new ThumbLoader(this, getResources().getDimensionPixelSize(R.dimen.apk_icon_size));
		thumbLoader.setLoadingImage(R.drawable.apk_loading_icon);
		thumbLoader.setCacheParams(cacheParams);
		ThumbAdapter adapter = new ThumbAdapter(this);
		thumbLoader.setAdapter(adapter);
		listView.setOnScrollListener(new ApkListScrollListener(this));
	}

	public static ArrayList getSelectedApks(ApkInfoList a)
	{
		return a.selectedApks;
	}

	public static CheckBox getSelectAllBox(ApkInfoList a)
	{
		return a.selectAllBox;
	}

	/**
	 * Clears the selection first and refills it from displayedApks only when the box is checked,
	 * so unchecking the box deselects everything.
	 */
	public static void selectAll(ApkInfoList a)
	{
		a.selectedApks.clear();
		if (a.selectAllBox.isChecked())
		{
			a.selectedApks.addAll(a.displayedApks);
		}
		a.updateTitleCount();
		a.refreshAdapter();
	}

	/**
	 * The copy is made while holding the lock on allApks, so the adapter never reads the list
	 * while the scan thread is adding to it.
	 */
	private void refreshDisplay()
	{
		displayedApks.clear();
		synchronized (allApks)
		{
			displayedApks.addAll(allApks);
		}
		getAdapter().refresh();
	}

	public static void updateTitleCount(ApkInfoList a)
	{
		a.updateTitleCount();
	}

	private void refreshAdapter()
	{
		getAdapter().refresh();
	}

	public static void exitSelectMode(ApkInfoList a)
	{
		a.exitSelectMode();
	}

	/**
	 * Puts the selection count in place of "X" in the string template, so three selected items put
	 * 3 where X stood, and switches the title bar into action mode.
	 */
	private void updateTitleCount()
	{
		titleBar.setActionMode(true);
		String template = getString(R.string.apk_selected_count);
		String countStr = String.valueOf(selectedApks.size());
		String title = template.replace("X", countStr);
		titleBar.setActionTitle(title);
	}

	public static boolean isScanning(ApkInfoList a)
	{
		return a.scanning;
	}

	/**
	 * Recounts uninstalledCount from displayedApks, because installs may have changed installed
	 * flags and the divider position depends on that count.
	 */
	private void exitSelectMode()
	{
		uninstalledCount = countUninstalled();
		titleBar.setActionMode(false);
		selectBar.setVisibility(View.GONE);
		selectMode = false;
		selectedApks.clear();
		refreshAdapter();
	}

	public static boolean isSelectMode(ApkInfoList a)
	{
		return a.selectMode;
	}

	public static View getSelectBar(ApkInfoList a)
	{
		return a.selectBar;
	}

	/**
	 * Resets allApks, restores the placeholder if there is one, and resets the counters and
	 * seenPackageKeys so that a rescan does not mark every archive as a duplicate. It then scans
	 * each path in order and posts the done message last.
	 */
	private void startScan()
	{
		handler.sendEmptyMessage(msgScanStart);
		String scanPrompt = getString(R.string.apk_scanning);
		statusText = scanPrompt;
		loadingBar.setVisibility(View.VISIBLE);
		synchronized (allApks)
		{
			allApks.clear();
			if (pendingApk != null)
			{
				allApks.add(pendingApk);
				hasPlaceholder = true;
				handler.sendEmptyMessage(msgItemAdded);
			}
		}
		uninstalledCount = 0;
		seenPackageKeys.clear();
		int i = 0;
		while (true)
		{
			int pathCount = scanPaths.size();
			if (i >= pathCount)
			{
				break;
			}
			String path = (String)scanPaths.get(i);
			scanDirectory(allApks, path);
			i++;
		}
		handler.sendEmptyMessage(msgScanDone);
	}

	/**
	 * Sorts only displayedApks, using ApkLabelComparator with a Collator for Locale.CHINA; allApks
	 * keeps its scan order.
	 */
	private void sortApks()
	{
		Locale chinaLocale = Locale.CHINA;
		Collator collator = Collator.getInstance(chinaLocale);
		ApkLabelComparator comparator = new ApkLabelComparator(this, collator);
		List apkList = displayedApks;
		Collections.sort(apkList, comparator);
	}

	public static void startScan(ApkInfoList a)
	{
		a.startScan();
	}

	/**
	 * Counts items in displayedApks whose installed flag is false, for example 3 of 10 items gives
	 * 3; an empty list returns 0.
	 */
	private int countUninstalled()
	{
		int count = 0;
		int total = displayedApks.size();
		if (total <= 0)
		{
			return count;
		}
		int i = 0;
		while (true)
		{
			if (i >= total)
			{
				break;
			}
			ApkItem apkInfo = (ApkItem)displayedApks.get(i);
			if (!apkInfo.installed)
			{
				count++;
			}
			i++;
		}
		return count;
	}

	public static ThumbLoader getThumbLoader(ApkInfoList a)
	{
		return a.thumbLoader;
	}

	/**
	 * Reuses a recycled row through its ApkViewHolder or inflates a new one, then fills in the
	 * text, the icon (loaded by thumbLoader from the archive path), the divider and the selection
	 * controls.
	 */
	protected View bindItemView(ApkItem apkInfo, View convertView, int position)
	{
		ApkViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ApkViewHolder(this, null);
			View resId = View.inflate(this, R.layout.apk_info_list_item, null);
			convertView = resId;
			holder.icon = (ImageView)convertView.findViewById(R.id.apk_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.apk_name);
			holder.sizeText = (TextView)convertView.findViewById(R.id.apk_size);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.apk_check);
			holder.versionText = (TextView)convertView.findViewById(R.id.apk_version);
			ViewStub dividerStub = (ViewStub)convertView.findViewById(R.id.apk_divider_stub);
			ApkViewHolder.setDividerStub(holder, dividerStub);
			holder.arrowView = convertView.findViewById(R.id.apk_arrow);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ApkViewHolder)convertView.getTag();
		}
		holder.versionText.setText(apkInfo.versionText);
		ImageView icon = holder.icon;
		String path = apkInfo.path;
		thumbLoader.loadThumb(path, icon);
		holder.sizeText.setText(apkInfo.sizeText);
		holder.nameText.setText(apkInfo.label);
		// the divider above the first installed APK shows how many are installed
		if (uninstalledCount > 0)
		{
			if (position == uninstalledCount)
			{
				// The stub is inflated once per holder; after that, setting the stub's visibility
				// is passed on to the view it inflated.
				if (holder.dividerText == null)
				{
					ViewStub viewStub = ApkViewHolder.getDividerStub(holder);
					holder.dividerText = (TextView)viewStub.inflate().findViewById(R.id.apk_divider_text);
				}
				View divider = ApkViewHolder.getDividerStub(holder);
				divider.setVisibility(View.VISIBLE);
				holder.dividerText.setVisibility(View.VISIBLE);
				String dividerText = getString(R.string.apk_installed_divider);
				StringBuilder dividerLabel = new StringBuilder(dividerText);
				int installedCount = displayedApks.size() - uninstalledCount;
				String installedStr = "(" + installedCount + ")";
				dividerLabel = dividerLabel.append(installedStr);
				String finalText = dividerLabel.toString();
				holder.dividerText.setText(finalText);
			}
			else if (holder.dividerText != null)
			{
				holder.dividerText.setVisibility(View.GONE);
				View divider = ApkViewHolder.getDividerStub(holder);
				divider.setVisibility(View.GONE);
			}
		}
		else if (holder.dividerText != null)
		{
			holder.dividerText.setVisibility(View.GONE);
			View divider = ApkViewHolder.getDividerStub(holder);
			divider.setVisibility(View.GONE);
		}
		// In select mode the checkbox replaces the arrow. Its checked state is reset from
		// selectedApks on every bind, because rows are recycled.
		if (selectMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
			if (selectedApks.contains(apkInfo))
			{
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}
		}
		else
		{
			holder.checkBox.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	protected View getView(Object item, View convertView, int position)
	{
		return this.bindItemView((ApkItem)item, convertView, position);
	}

	/**
	 * In select mode a tap toggles the item in selectedApks and checks the select-all box only
	 * when every adapter row is selected, for example 4 of 4. Outside select mode a tap starts
	 * installing the APK.
	 */
	protected void onItemClick(ApkItem item, int position, View view)
	{
		boolean contains;
		if (selectMode)
		{
			contains = selectedApks.contains(item);
			if (contains)
			{
				selectedApks.remove(item);
			}
			else
			{
				selectedApks.add(item);
			}
			int adapterCount = getAdapter().getCount();
			int selectedCount = selectedApks.size();
			if (selectedCount == adapterCount)
			{
				selectAllBox.setChecked(true);
			}
			else
			{
				selectAllBox.setChecked(false);
			}
			updateTitleCount();
			refreshAdapter();
		}
		else
		{
			installApk(item);
		}
	}

	@Override
	protected void onItemAction(Object item, int position, View view)
	{
		this.onItemClick((ApkItem)item, position, view);
	}

	@Override
	protected View findListView()
	{
		int listId = R.id.apk_list;
		return this.findViewById(listId);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.apk_info_list;
	}

	@Override
	protected List getItems()
	{
		return displayedApks;
	}

	/**
	 * Finds the views and wires the listeners before initThumbLoader, then starts the scan thread
	 * and returns early when StoragePaths gives at least one path. With null or no paths, it hides
	 * the list and shows the no-storage message instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		apkPackageManager = getPackageManager();
		titleBar = new TitleActionBar(this);
		titleBar.setTitle(R.string.apk_list_title);
		footerText = (TextView)findViewById(R.id.apk_footer_text);
		selectBar = findViewById(R.id.apk_select_bar);
		selectAllBox = (CheckBox)findViewById(R.id.apk_check);
		summaryText = (TextView)findViewById(R.id.list_empty_text);
		loadingBar = findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
		loadingText = (TextView)loadingBar.findViewById(R.id.loading_text);
		loadingText.setText(R.string.apk_scanning);
		selectAllBox.setOnClickListener(new SelectAllClickListener(this));
		titleBar.setActionListener(new TitleActionListener(this));
		titleBar.addButton(TitleActionBar.RIGHT, R.drawable.anim_digit_4, new TitleButtonListener(this));
		listView.setOnItemLongClickListener(new ApkLongClickListener(this));
		initThumbLoader();
		scanPaths = StoragePaths.getPaths(this);
		if (scanPaths != null)
		{
			int pathCount = scanPaths.size();
			if (pathCount != 0)
			{
				ApkScanThread scanThread = new ApkScanThread(this);
				scanThread.start();
				return;
			}
		}
		listView.setVisibility(View.GONE);
		summaryText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		summaryText.setText(R.string.apk_no_storage);
		footerText.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the thumbnail cache after the base class has run its own teardown.
		thumbLoader.closeCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// In action mode, Back leaves select mode instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			boolean inSelect = titleBar.isActionMode();
			if (inSelect)
			{
				exitSelectMode();
				handled = true;
			}
			else
			{
				handled = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPause()
	{
		// Stops icon loading while the screen is hidden and flushes the thumbnail cache; onResume
		// clears the stopped flag again.
		super.onPause();
		thumbLoader.setPauseLoading(false);
		thumbLoader.setStopped(true);
		thumbLoader.flushCache();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		thumbLoader.setStopped(false);
		// Runs only after installApk launched the installer. An item is marked installed when the
		// installed versionCode now equals the archive's, then uninstalledCount is recounted, the
		// list is re-sorted and the pending set is cleared.
		if (awaitingInstall)
		{
			awaitingInstall = false;
			// mark the APKs whose installation has finished in the meantime
			Set entrySet = installingApks.entrySet();
			Iterator entryIter = entrySet.iterator();
			while (entryIter.hasNext())
			{
				Map.Entry entry = (Map.Entry)entryIter.next();
				ApkItem apkInfo = (ApkItem)entry.getValue();
				PackageInfo installedInfo = null;
				try
				{
					installedInfo = apkPackageManager.getPackageInfo(apkInfo.packageName, 0);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				if (installedInfo != null)
				{
					int origVersion = apkInfo.versionCode;
					int installedVersion = installedInfo.versionCode;
					if (origVersion == installedVersion)
					{
						apkInfo.installed = true;
					}
				}
			}
			exitSelectMode();
			sortApks();
			installingApks.clear();
		}
		refreshAdapter();
	}


}
