/*
 * Shows a list of apps described by a cloud response, and lets each row act on its app according
 * to a numeric state. onCreate registers two broadcast receivers, shows a loading dialog, points a
 * CloudRequester at the server, and starts InitThread last. The requester calls back into this
 * class. A type-1 response starts a CloudRequestThread. Any other type is parsed into
 * cloudRecords, turned into AppItem rows in appList by buildAppList, and reported to the handler
 * with message 1, or with message 0 on failure. refreshDisplayList copies appList into
 * displayList, which the base list adapter reads; installedPackages, filled by
 * loadInstalledPackages, feeds the state choice.
 */
package com.belvatro.safe.trojan;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfoLoader;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppRecord;
import unnamed.AppRegistry;
import unnamed.TitleBackListener7;
import unnamed.FooterButtonListener;
import unnamed.ActionIconListener;
import unnamed.InitThread;
import unnamed.UiMessageHandler;
import unnamed.CloudRequestThread;
import unnamed.ItemClickListener3;
import unnamed.PackageChangeReceiver2;
import unnamed.RefreshReceiver;
import unnamed.ItemViewHolder4;
import unnamed.PackageInfoUtil;
import unnamed.ToastUtil;
import unnamed.LoadingDialog;
import unnamed.CloudRequester;
import unnamed.CloudCallback;
import unnamed.Logger;
import unnamed.DownloadItem;
import unnamed.AppItem;

public class TrojanKillerToolActivity extends
		BaseNormalAdapterListActivity implements CloudCallback
{
	/**
	 * Column names read from each cloud record; the parser starts at index 1, so App_count at
	 * index 0 is never copied.
	 */
	private String[] sqlColumns;
	private LoadingDialog loadingDialog;
	PackageManager packageManager;
	public MyTitleView titleView;
	public CloudRequester cloudRequester;
	public View footerView;
	/**
	 * Rows the adapter shows, returned by getItems; only refreshDisplayList rebuilds it from
	 * appList, so changes to appList stay off screen until that runs.
	 */
	private List displayList = new ArrayList();
	private List appList = new ArrayList();
	HashMap pendingMap = new HashMap();
	/**
	 * Parsed cloud rows, each a HashMap from column name to string value; cleared at the start of
	 * every non-type-1 response and copied at the start of buildAppList.
	 */
	ArrayList cloudRecords = new ArrayList();
	public Handler handler = new UiMessageHandler(this);
	/**
	 * Set true in onDestroy and never reset in this class.
	 */
	public boolean destroyed = false;
	private final int stateNone = 0;
	private final int stateLoading = 1;
	private final int stateDone = 2;
	/**
	 * Package name to DownloadItem, filled by loadInstalledPackages from registry records in state
	 * 4 whose archive file parses; buildAppList uses it to tell whether a downloaded file exists.
	 */
	public HashMap installedPackages = new HashMap();
	private PackageChangeReceiver2 packageChangeReceiver;
	private RefreshReceiver refreshReceiver;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.trojankiller_canvas;
	}

	@Override
	protected List getItems()
	{
		return displayList;
	}

	@Override
	protected View getItemView(Object item, View convertView, int position)
	{
		return buildItemView((AppItem) item, convertView, position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleView = (MyTitleView)findViewById(R.id.titleview);
		titleView.setTitle("专杀工具");
		titleView.setBackClickListener(new TitleBackListener7(this));
		packageChangeReceiver = new PackageChangeReceiver2(this, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter only matches once
		// the package data scheme is added.
		intentFilter.addDataScheme("package");
		registerReceiver(packageChangeReceiver, intentFilter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvatro.recomment.refresh");
		filter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
		refreshReceiver = new RefreshReceiver(this, null);
		registerReceiver(refreshReceiver, filter);
		// Must be set before any cloud response is parsed, since handleCloudSqlResponse indexes
		// this array; the requester and InitThread are created only after it.
		sqlColumns = new String[] { "App_count", "pname", "app_name", "url",
				"created", "app_desc", "app_logo" };
		listView.setVisibility(View.VISIBLE);
		footerView = findViewById(R.id.footview_normal);
		// The footer stays hidden until other code shows it.
		footerView.setVisibility(View.GONE);
		packageManager = getPackageManager();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.loading_txt));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		cloudRequester = new CloudRequester(this);
		// The endpoint base comes from the belvatro.server system property, with a fixed default
		// when that property is unset.
		cloudRequester.setUrl(System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php?");
		cloudRequester.setCallback(this);
		Button btn = (Button)footerView.findViewById(R.id.oper_btn);
		btn.setOnClickListener(new FooterButtonListener(this));
		titleView.setIconContainerVisibility(View.GONE);
		titleView.addDefaultActionIcon(1, R.drawable.update_btn, new ActionIconListener(this));
		// Started last, once every field above is set.
		new InitThread(this).start();
	}

	/**
	 * Static bridge to the private loadingDialog for code outside this class.
	 */
	public static LoadingDialog getLoadingDialog(TrojanKillerToolActivity activity)
	{
		return activity.loadingDialog;
	}

	/**
	 * Static bridge to the private refreshDisplayList.
	 */
	public static void refreshDisplayList(TrojanKillerToolActivity activity)
	{
		activity.refreshDisplayList();
	}

	/**
	 * Replaces displayList with the current contents of appList and notifies the adapter; like any
	 * adapter change, this must run on the UI thread.
	 */
	private void refreshDisplayList()
	{
		displayList.clear();
		displayList.addAll(appList);
		getListHelper().notifyDataSetChanged();
	}

	/**
	 * Rebuilds appList from a copy of cloudRecords and gives each row a state. The state is 0 when
	 * the package is installed, 4 when a downloaded file for it exists, 2 when waiting, and 3 when
	 * its registry record is in any state but 4. The registry lookup by url picks the branch, and
	 * the later getApplicationInfo check overrides the result to 0 for any installed package.
	 * Example: a record with no registry entry, not installed, and an installedPackages entry
	 * whose file exists gets state 4.
	 */
	private void buildAppList()
	{
		appList.clear();
		ArrayList temp = new ArrayList();
		temp.addAll(cloudRecords);
		/** 此处无需再更新图标，直接set默认的图标 **/
		for (Iterator iterator = temp.iterator(); iterator
				.hasNext();)
		{
			Map record = (HashMap) iterator.next();
			AppItem appItem = new AppItem();
			appItem.setDescription((String) record.get("app_desc"));
			// created must be a decimal string; otherwise Long.parseLong throws, and the exception
			// leaves this method, which is called outside the parser's try blocks.
			appItem.setCreatedTime(Long.valueOf(Long.parseLong((String) record
					.get("created"))));
			appItem.setLogo((String) record.get("app_logo"));
			appItem.setIcon(getResources().getDrawable(R.drawable.icon));
			appItem.setAppName((String) record.get("app_name"));
			appItem.setPackageName((String) record.get("pname"));
			appItem.setUrl((String) record.get("url"));
			AppRecord appRecord = AppRegistry.findByUrl(this,(String) record.get("url"));
			if (appRecord == null)
			{
				if (ToastUtil.isInstalled(this,(String) record
						.get("pname")))
				{
					appItem.setState(0);
				}
				else
				{
					appItem.setState(2);
					DownloadItem download = (DownloadItem) installedPackages
							.get(appItem.getPackageName());
					if (download != null
							&& new File(download.getFilePath()).exists())
					{
						appItem.setState(4);
					}
				}
			}
			else
			{
				// With a registry record in state 4, the row's state depends on the downloaded
				// file still existing on disk; e.g. a deleted file gives state 2.
				if (appRecord.getState()==4)
				{
					DownloadItem download = (DownloadItem) installedPackages
							.get(appItem.getPackageName());
					if (download != null)
					{
						if (new File(download.getFilePath()).exists())
						{
							appItem.setState(4);
						}
						else
						{
							appItem.setState(2);
						}
					}
					else
					{
						appItem.setState(2);
					}
				}
				else
				{
					appItem.setState(3);
				}
			}
			try
			{
				// getApplicationInfo throws NameNotFoundException for a package that is not
				// present, so reaching the next line means it is installed, and state 0 replaces
				// whatever was chosen above.
				packageManager.getApplicationInfo((String) record.get("pname"), 0);
				appItem.setInstalled(true);
				appItem.setState(0);
			}
			catch (Exception e)
			{
				appItem.setInstalled(false);
			}
			// Only a type-2 request adds rows; for any other type, appList stays empty after the
			// clear.
			if (cloudRequester.requestType == 2)
				appList.add(appItem);
		}
		temp.clear();
	}

	/**
	 * Reuses a recycled row through its ItemViewHolder4 tag, or inflates items_list_5 and caches
	 * its child views. Text, tag, backgrounds and visibility are reset each time because a
	 * recycled view keeps the values of its previous row. The row data is read from getItems() by
	 * position rather than from the appItem argument. States map to labels: 4 install, 0 open, 2
	 * wait, 3 can-see; any other state leaves the previous row's status icon and text.
	 */
	protected View buildItemView(AppItem appItem, View convertView,
			int position)
	{
		ItemViewHolder4 viewHolder;
		if (convertView == null)
		{
			viewHolder = new ItemViewHolder4(this);
			convertView = this.getLayoutInflater().inflate(
					R.layout.items_list_5, null);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.app_icon);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.app_name);
			viewHolder.summaryText = (TextView) convertView
					.findViewById(R.id.app_desc);
			viewHolder.extraLayout = (LinearLayout) convertView
					.findViewById(R.id.app_tag);
			viewHolder.extraText = (TextView) convertView
					.findViewById(R.id.app_tag_tx);
			viewHolder.statusIcon = (ImageView) convertView
					.findViewById(R.id.app_icon_state);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.app_state_tx);
			viewHolder.containerBackground = convertView
					.findViewById(R.id.ctr_container);
			viewHolder.actionButton = convertView
					.findViewById(R.id.app_container);
			viewHolder.itemBackground = convertView
					.findViewById(R.id.root_view);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ItemViewHolder4) convertView.getTag();
		}
		viewHolder.extraText.setVisibility(View.GONE);
		AppItem currentItem = (AppItem) this.getItems()
				.get(position);
		viewHolder.titleText.setText(currentItem.getAppName());
		viewHolder.iconView.setBackgroundDrawable(currentItem
				.getIcon());
		viewHolder.summaryText.setText(currentItem.getDescription());
		viewHolder.extraLayout.setVisibility(View.GONE);
		viewHolder.item = currentItem;
		// The action button carries its row position as a tag.
		viewHolder.actionButton.setTag(position);
		viewHolder.actionButton.setBackgroundResource(R.drawable.bnts_ctr_run);
		viewHolder.containerBackground.setBackgroundDrawable(null);
		viewHolder.itemBackground.setBackgroundDrawable(null);
		if (currentItem.getState() == 4)
		{
			viewHolder.statusText.setText("安装");
			viewHolder.statusIcon.setImageResource(R.drawable.app_isinstall);
			// Only state 4 stores the holder on the status text view.
			viewHolder.statusText.setTag(viewHolder);
		}
		else if (currentItem.getState() == 0)
		{
			viewHolder.statusIcon.setImageResource(R.drawable.app_isinstall_run);
			viewHolder.statusText.setText("打开");
		}
		else if (currentItem.getState() == 2)
		{
			viewHolder.statusIcon.setImageResource(R.drawable.app_isinstall_wait);
			viewHolder.statusText.setText(R.string.crt_wait);
		}
		else if (currentItem.getState() == 3)
		{
			viewHolder.statusIcon.setImageResource(R.drawable.app_isinstall_run2);
			viewHolder.statusText.setText(R.string.crt_cansee);
		}
		viewHolder.actionButton
				.setOnClickListener(new ItemClickListener3(this,currentItem,position,viewHolder));
		return convertView;
	}

	@Override
	public void handleCloudSqlStart()
	{
	}

	/**
	 * Type 1 hands off to CloudRequestThread and parses nothing. Otherwise the method reads the
	 * h_sql array, finds the first dataN key in each element, and copies columns 1 to 6 of every
	 * record as strings into cloudRecords. A failure in one element clears isOK, but the loop goes
	 * on, so records parsed before the failure stay in cloudRecords. Only a fully clean parse
	 * builds the list and sends message 1; any failure sends message 0. Returns null in every
	 * case.
	 */
	@Override
	public Object handleCloudSqlResponse(String response)
	{
		if (cloudRequester.requestType == 1)
		{
			new CloudRequestThread(this).start();
		}
		else
		{
			Logger.d("handleCloudSqlResponse", cloudRequester.requestType + " "
					+ response);

			boolean isOK = true;
			cloudRecords.clear();
			try
			{
				JSONObject obj = new JSONObject(response);
				JSONArray h_sql = obj.getJSONArray("h_sql");
				for (int j = 0; j < h_sql.length(); j++)
				{
					try
					{
						JSONObject item = h_sql.getJSONObject(j);
						if (item != null)
						{
							// The number of h_sql elements is the upper bound on the dataN suffix
							// that is searched.
							String key = findDataKey(item, h_sql.length());
							if (key != null)
							{
								JSONArray records = item.getJSONArray(key);
								int i = 0;
								for (;;)
								{
									if (i >= records.length())
										break;
									JSONObject record = records
											.getJSONObject(i);
									HashMap data = new HashMap();
									// getString throws when a column is missing, which ends that
									// element; records already added from it are kept.
									for (int k = 1; k < sqlColumns.length; k++)
									{
										data.put(sqlColumns[k],
												record.getString(sqlColumns[k]));
									}
									cloudRecords.add(data);
									i += 1;
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						isOK = false;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				isOK = false;
			}
			if (isOK)
			{
				buildAppList();
				handler.sendEmptyMessage(1);
			}
			else
			{
				handler.sendEmptyMessage(0);
			}
		}
		return null;
	}

	/**
	 * Tries data1, data2, and so on up to data<count>, and returns the first key the object holds,
	 * or null. Example: with count 3 and an object holding only data2, it checks data1, then
	 * data2, and returns data2; with count 1 the same object gives null.
	 */
	String findDataKey(JSONObject object, int count)
	{
		String temp = null;
		for (int i = 0;; i++)
		{
			if (i >= count)
				return null;
			temp = "data" + (i + 1);
			if (object.has(temp))
				break;
		}
		return temp;
	}

	@Override
	public void handleCloudSqlError(String message)
	{
		// Any request error is reported to the handler with message 0, the same message as a parse
		// failure.
		Logger.d("handleCloudSqlError", cloudRequester.requestType + " " + message);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onIconDownloaded(final AppItem appItem,File file)
	{
		// The downloaded file path becomes the logo and is decoded as the row icon; message 2 then
		// goes to the handler, and the row is not re-added to any list.
		appItem.setLogo(file.getAbsolutePath());
		appItem.setIcon(new BitmapDrawable(file.getAbsolutePath()));
		handler.sendEmptyMessage(2);
	}

	@Override
	protected View findListView()
	{
		return findViewById(android.R.id.list);
	}

	@Override
	protected View getHeaderView()
	{
		return findViewById(R.id.title_image);
	}

	/**
	 * Fills installedPackages from registry records in state 4 whose archive file parses as a
	 * package. Each entry is keyed by the archive's package name, or by the record's name when the
	 * archive gives null. Every appList row with a match is then set to 0 if installed, or to 4
	 * otherwise. This changes appList but not displayList, so refreshDisplayList must run before
	 * the screen shows the change.
	 */
	public void loadInstalledPackages()
	{
		List records = AppRegistry.getRecords(this);
		installedPackages.clear();
		AppInfoLoader loader = AppInfoLoader.createAppInfoLoader(this);
		for (AppRecord r : (List<AppRecord>)records)
		{
			if(r.getState()==4)
			{
				DownloadItem item = new DownloadItem();
				PackageInfo pi = PackageInfoUtil.getArchiveInfo(r.getFilePath(),this);
				if (pi != null)
				{
					{
					String pkgName = pi.packageName;
					if(pkgName == null)item.setPackageName(r.getPackageName());
					else item.setPackageName(pkgName);
					}
					item.setIcon(ToastUtil.convertIcon(loader.LoadIcon(r.getFilePath(), false),1));
					item.setAppName(loader.LoadLabel(r.getFilePath(), false));
					item.setApkPath(r.getFilePath());
					installedPackages.put(item.getPackageName(), item);
				}
				
			}
		}
		// The loader is closed once, after all records have been read.
		loader.close();
		if(appList != null && appList.size() > 0)
		{
			for(int i=0;i<appList.size();i++)
			{
				String pName = ((AppItem)appList.get(i)).getPackageName();
				DownloadItem download = (DownloadItem) installedPackages.get(pName);
				if (download != null)
				{
					if (ToastUtil.isInstalled(this,pName))
					{
						((AppItem)appList.get(i)).setState(0);
					}
					else
					{
						((AppItem)appList.get(i)).setState(4);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		
		destroyed = true;
		try
		{
			// Any exception from unregistering is swallowed, so super.onDestroy still runs.
			destroyed = true;
			unregisterReceiver(packageChangeReceiver);
			unregisterReceiver(refreshReceiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}
}
