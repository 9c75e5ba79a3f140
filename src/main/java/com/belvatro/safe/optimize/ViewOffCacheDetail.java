/*
 * An activity that browses the files of one cache entry as a folder tree. onCreate finds the entry
 * in CleanCacheManager's deep data by the package name and item hash code from the intent, and
 * closes itself if the entry or a root path is missing. loadCacheItems turns every cached file
 * path into nodes in pathChildren, a map from a directory path to its direct children, then lists
 * the root. Back pops pathStack, which outside classes reach through getPathStack, and refreshList
 * redraws the breadcrumb and the list for currentPath.
 */
package com.belvatro.safe.optimize;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.model.CleanCacheModel;
import com.belvatro.safe.optimize.model.SysOptBaseModel;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import unnamed.BigFileChecker;
import unnamed.CleanCacheManager;
import unnamed.DetailTitleActionListener;
import unnamed.DetailTitleBackListener;
import unnamed.FileTypeDialogListener;
import unnamed.OffCacheDetailAdapter;
import unnamed.OffCacheFileNode;
import unnamed.OffCacheItemClickListener;
import unnamed.ToastUtil;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.Logger;

public class ViewOffCacheDetail extends AbstractActivity {

	private String rootPath;

	private String currentPath;

	private ListView fileListView;

	/**
	 * Holds earlier paths to return to. While it is non-empty, back navigates instead of closing
	 * the activity.
	 */
	private Stack pathStack;

	/**
	 * Key: a directory path. Value: an ArrayList of OffCacheFileNode for its direct children. It
	 * is filled once in loadCacheItems.
	 */
	private HashMap pathChildren = new HashMap();

	private SimpleDateFormat dateFormat;

	private OffCacheItem cacheItem;

	private View infoView;

	private ImageView iconView;

	private LinearLayout breadcrumbContainer;

	private MyTitleView titleView;

	@Override
	public void onBackPressed() {
		if (pathStack.isEmpty()) {
			super.onBackPressed();
		} else {
			currentPath = ((String) pathStack.pop());
			refreshList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimize_cache_view_detail);
		initViews();
		initTitle();
		breadcrumbContainer = (LinearLayout) findViewById(R.id.detail_breadcrumb_container);
		// Defaults to 0 when the extra is absent, which then only matches a child whose hashCode
		// field is 0.
		int cacheHashcode = getIntent().getIntExtra(
				"view_detail_item_hashcode", 0);
		String packageName = getIntent().getStringExtra(
				"view_detail_item_packagename");
		if (TextUtils.isEmpty(packageName)) {
			finish();
			return;
		}
		CleanCacheModel cacheModel = CleanCacheManager.getInstance().getCleanCacheModel();
		ArrayList deepModels;
		if ((cacheModel != null) && (cacheModel.mDeepData != null)) {
			deepModels = cacheModel.mDeepData;
			Iterator modelIterator = deepModels.iterator();
			// The inner break only leaves the file loop, so the scan continues over all models,
			// and a later matching model replaces cacheItem.
			while (true) {
				if (!modelIterator.hasNext()) {
					break;
				}

				SysOptBaseModel deepCacheModel = (SysOptBaseModel) modelIterator
						.next();
				// Skips null models, models for other packages and models without children.
				if ((deepCacheModel == null)
						|| (!deepCacheModel.pname.equals(packageName))
						|| (deepCacheModel.getChildItems() == null)) {
					continue;
				}

				List fileCacheModels = deepCacheModel.getChildItems();
				Iterator fileCacheIterator = fileCacheModels.iterator();
				while (fileCacheIterator.hasNext()) {
					SysOptBaseModel fileCacheModel = (SysOptBaseModel) fileCacheIterator
							.next();
					if ((fileCacheModel == null)
							|| (fileCacheModel.hashCode != cacheHashcode)) {
						continue;
					}

					cacheItem = fileCacheModel.mOffCacheItem;
					break;
				}
			}
		}
		if (cacheItem == null) {
			finish();
			return;
		}

		// An explicit "path" extra takes precedence over the cache entry's own directory.
		rootPath = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(rootPath)) {
			rootPath = cacheItem.pathDir;
		}
		if (TextUtils.isEmpty(rootPath)) {
			finish();
			return;
		}
		// Known caches show their own name; others get a fixed label.
		titleView.setTitle(cacheItem.isKnownCache() ? cacheItem.name : "产生的文件");
		fileListView = ((ListView) findViewById(R.id.listView1));
		pathStack = new Stack();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		infoView = LayoutInflater.from(this).inflate(
				R.layout.optimize_off_cache_file_info, null);
		fileListView.setOnItemClickListener(new OffCacheItemClickListener(this));
		loadCacheItems();
	}

	@Override
	protected void onDestroy() {
		recycleResources();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the image fetcher configured in initTitle.
		imageFetcher.setPaused(false);
	}

	private void initViews() {
		titleView = (MyTitleView) findViewById(R.id.myTitleView1);

		titleView.setBackClickListener(new DetailTitleBackListener(this));

		View actionIconLayout = getLayoutInflater().inflate(
				R.layout.optimize_cache_detail_title_icon, null);

		iconView = ((ImageView) actionIconLayout
				.findViewById(R.id.view_detail_title_icon));

		// Binds the delete-icon action view into title slot 2, with DetailTitleActionListener
		// handling its clicks.
		titleView.bindActionView(2, R.drawable.ag_title_delete,
				actionIconLayout, new DetailTitleActionListener(this));
	}

	private void initTitle() {
		initImageFetcher(ViewOffCacheDetail.class.getSimpleName(),
				R.drawable.ag_cache_default_icon);
	}

	private void loadCacheItems() {
		// Each entry is cast to String and must start with rootPath, because buildPathChildren
		// cuts it by rootPath's length.
		for (String cachePath : (ArrayList<String>) cacheItem.cacheItemList) {
			buildPathChildren(cachePath);
		}
		currentPath = rootPath;
		refreshList();
	}

	/**
	 * Example: rootPath "/sdcard/app" and cachePath "/sdcard/app/a/b.txt" give the segments [a,
	 * b.txt]. The list for "/sdcard/app" gets the directory node "/sdcard/app/a", and the list for
	 * "/sdcard/app/a" gets the file node "/sdcard/app/a/b.txt". Paths that share a directory add
	 * it only once, because containsPath checks first.
	 */
	private void buildPathChildren(String cachePath) {
		Logger.log("wtf", "mRootPath=" + rootPath + ",path=" + cachePath);
		String pathIndex = rootPath;
		// A cachePath shorter than rootPath throws StringIndexOutOfBoundsException here.
		String subPath = cachePath.substring(rootPath.length());
		if (subPath.startsWith("/")) {
			subPath = subPath.substring(1);
		}
		Logger.log("wtf", "substring=" + subPath);
		String arrayOfString[] = subPath.split("\\/");
		int i = 0;
		for (String splitPath : arrayOfString) {
			ArrayList pathList = (ArrayList) pathChildren.get(pathIndex);
			if (pathList == null) {
				pathList = new ArrayList();
				pathChildren.put(pathIndex, pathList);
			}

			// Avoids a double slash when rootPath already ends with "/".
			if (pathIndex.endsWith("/")) {
				pathIndex = pathIndex + splitPath;
			} else {
				pathIndex = pathIndex + "/" + splitPath;
			}

			if (!containsPath(pathIndex, pathList)) {
				OffCacheFileNode node = new OffCacheFileNode(null);
				node.path = pathIndex;
				node.name = splitPath;
				// Only the last segment is a file. Its size is read from disk, and File.length()
				// gives 0 for a missing file.
				if (i == arrayOfString.length - 1) {
					node.directory = false;
					node.size = new File(pathIndex).length();
				} else {
					node.directory = true;
				}
				pathList.add(node);
			}
			i++;
		}
	}

	/**
	 * A linear scan that compares full paths, not names, so equal names in different folders do
	 * not collide.
	 */
	public boolean containsPath(String pathIndex, ArrayList path) {
		for (OffCacheFileNode node : (ArrayList<OffCacheFileNode>) path) {
			if (!node.path.equals(pathIndex)) {
				continue;
			}
			return true;
		}
		return false;
	}

	private void showFileTypeDialog(final String filePath) {
		Logger.log("wtf", "handleBigFileClick");
		// If BigFileChecker.tryOpen reports that it handled the file, no dialog is shown.
		// Otherwise the user picks one of four types and FileTypeDialogListener receives the
		// choice together with filePath.
		if (BigFileChecker.tryOpen(this, filePath)) {
			return;
		}
		String arrayOfString[] = new String[] { "文本", "音频", "视频", "图像" };
		AlertDialogBuilder builder = new AlertDialogBuilder(this)
				.setTitle("请选择文件类型").setItems(arrayOfString,
						new FileTypeDialogListener(this, filePath));
		final AlertDialog dialog = builder.create();
		dialog.setButton("关闭", null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Total size is the sum over cache files that are this path or lie under it, with missing files
	 * counted as 0. The time comes from lastModified, which is 0 for a missing path.
	 */
	private void showPathInfo(String path) {
		long size = 0;
		for (String cachePath : (ArrayList<String>) cacheItem.cacheItemList) {
			// The trailing-slash guard keeps sibling prefixes apart. For the path "/a/b", "/a/b/x"
			// is counted but "/a/bc" is not.
			if (cachePath.equals(path)
					|| cachePath.startsWith(path.endsWith("/") ? path : path + "/")) {
				size += new File(cachePath).length();
			}
		}
		TextView locationTextView = (TextView) infoView
				.findViewById(R.id.text_file_info_location);

		locationTextView.setText("位置:" + path);

		TextView textView_file_info_size = (TextView) infoView
				.findViewById(R.id.textView_file_info_size);

		textView_file_info_size.setText("总大小:" + ToastUtil.formatSize((double) size));

		TextView textView_file_time_size = (TextView) infoView
				.findViewById(R.id.textView_file_time_size);

		textView_file_time_size.setText("时间:"
				+ dateFormat.format(new Date(new File(path).lastModified())));
	}

	private void refreshList() {
		// currentPath must start with rootPath. For example, rootPath "/sdcard/app" and
		// currentPath "/sdcard/app/a" give "/a". rootPath's last segment "app" is then prefixed,
		// giving "app/a". For rootPath "/" the split is empty and no prefix is added.
		String strPath = currentPath.substring(rootPath.length());
		String[] paths = rootPath.split("/");
		if (paths.length > 1) {
			if (strPath.startsWith("/")) {
				strPath = paths[(paths.length - 1)] + strPath;
			} else {
				strPath = paths[(paths.length - 1)] + "/" + strPath;
			}
		}
		if (strPath.startsWith("/")) {
			strPath = strPath.substring(1);
		}
		if (strPath.endsWith("/")) {
			strPath = strPath.substring(0, strPath.length() - 1);
		}
		updateBreadcrumb(strPath);

		// A path with no entry in pathChildren keeps the previous adapter on screen.
		ArrayList pathList = (ArrayList) pathChildren.get(currentPath);
		if (pathList != null) {
			OffCacheDetailAdapter adapter = new OffCacheDetailAdapter(this,
					this, pathList);
			fileListView.setAdapter(adapter);
		}
	}

	private void updateBreadcrumb(String path) {
		// Old crumbs are removed first, so an empty path leaves the bar blank.
		breadcrumbContainer.removeAllViews();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		String[] paths = path.split("/");
		for (String string : paths) {
			TextView breadcrumbText = (TextView) LayoutInflater.from(this)
					.inflate(R.layout.breadcrumb_item, null);
			breadcrumbText.setText(string);
			breadcrumbContainer.addView(breadcrumbText,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * These static accessors give outside listener classes access to this activity's private state
	 * and methods.
	 */
	public static ListView getFileListView(
			ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.fileListView;
	}

	public static String setCurrentPath(
			ViewOffCacheDetail viewOffCacheDetail, String currentPath) {
		viewOffCacheDetail.currentPath = currentPath;
		return viewOffCacheDetail.currentPath;
	}

	public static String getCurrentPath(ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.currentPath;
	}

	public static void showPathInfo(ViewOffCacheDetail viewOffCacheDetail,
			String path) {
		viewOffCacheDetail.showPathInfo(path);
	}

	public static void showFileTypeDialog(
			ViewOffCacheDetail viewOffCacheDetail, String filePath) {
		viewOffCacheDetail.showFileTypeDialog(filePath);
	}

	public static void reloadList(ViewOffCacheDetail viewOffCacheDetail) {
		viewOffCacheDetail.refreshList();
	}

	public static Stack getPathStack(ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.pathStack;
	}

	public static SimpleDateFormat getDateFormat(
			ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.dateFormat;
	}

	public static View getInfoView(ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.infoView;
	}

	public static ImageView getIconView(ViewOffCacheDetail viewOffCacheDetail) {
		return viewOffCacheDetail.iconView;
	}
}
