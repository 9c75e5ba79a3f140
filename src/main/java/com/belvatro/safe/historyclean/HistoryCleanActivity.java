/*
 * Lists history that can be cleaned: clipboard text, browser history, call log, SMS, and installed
 * apps that have history. A ScanThread calls loadAppData off the UI thread, and each found
 * CleanItem goes to HistoryCleanHandler as message 102 with its insertion index. Per-type counters
 * keep the list grouped in type order 1 to 4. isScanning is checked between scan steps, so
 * clearing it through setScanning stops the scan early. Clicks toggle a row's checkbox, open the
 * app's details page, or open the call or SMS selection screen with request code 1. On return,
 * refreshCurrentItem recounts the item or removes it. startCleaning takes the selected items out
 * of the list and hands their keys to ClearPackagesThread.
 */
package com.belvatro.safe.historyclean;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.receiver.PreLaunchProcess;
import com.belvatro.safe.sms.ui.ConversationSelActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.widget.LoadingDotView;
import com.belvatro.safe.vipcenter.RecentCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppCacheInfo;
import unnamed.AppPrefs;
import unnamed.CleanClickListener;
import unnamed.CleanItem;
import unnamed.CleanProgressDialog;
import unnamed.ClearPackagesThread;
import unnamed.HistoryCleanHandler;
import unnamed.HistoryCleanUtils;
import unnamed.IconCacheKeyBuilder;
import unnamed.ItemCheckListener;
import unnamed.ItemClickListener;
import unnamed.ItemTouchListener;
import unnamed.ItemViewHolder;
import unnamed.ListHelper;
import unnamed.Logger;
import unnamed.ScanThread;
import unnamed.StatisticsReporter;
import unnamed.SystemCheckListener;
import unnamed.TitleBackListener;

public class HistoryCleanActivity extends BaseNormalAdapterListActivity {

	private MyTitleView titleView;
	private LoadingDotView loadingView;
	private Button cleanButton;
	private View bottomBar;
	/**
	 * Counts of items posted so far for types 1 to 4. The insertion index for a type-n item is the
	 * sum of the counts for types 1 through n. Example: with two type-1 items and one type-3 item,
	 * the next call log or SMS item goes to index 2+0+1=3.
	 */
	private int typeOneCount;
	private int typeTwoCount;
	private int typeThreeCount;
	private int typeFourCount;

    /**
     * Holds items by package name during the scan, so matchInstalledApps can attach a sourcePath
     * to the browser, phone and SMS items made earlier from their counts. It is cleared at the end
     * of loadAppData.
     */
    private HashMap itemsByPackage = new HashMap();
    /**
     * The adapter's backing list, returned by getItems. refreshCurrentItem and startCleaning
     * remove rows from it directly; postItem only sends the index for a new row.
     */
    private ArrayList items = new ArrayList();
    /**
     * Its values are CleanItems. startCleaning passes the keys to ClearPackagesThread, and its
     * size decides whether the bottom bar is shown.
     */
    private Map selectedItems = new HashMap();
	private CleanProgressDialog progressDialog;


	/**
	 * Blocks row clicks in onItemClicked while true; startCleaning sets it only for the span of
	 * that method.
	 */
	private boolean isCleaning = false;
	/**
	 * Position of the last clicked row, or -1 when there is none; refreshCurrentItem reads it when
	 * a launched screen returns.
	 */
	private int currentIndex = -1;
	/**
	 * Set in onDestroy. It stops the matchInstalledApps loop, and loadAppData then clears the
	 * package map.
	 */
	private boolean isDestroyed = false;
	/**
	 * Starts true so the first scan runs. While it is true, row controls are disabled and clicks
	 * are ignored.
	 */
	private boolean isScanning = true;

	/**
	 * The type of the last row seen by resetTitleFlags; 0 makes the first row get a header unless
	 * its type is 0.
	 */
	private int currentTitleType = 0;

	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.history_clean_activity;
	}

	@Override
	protected List getItems() {
		return items;
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		titleView = (MyTitleView) this.findViewById(R.id.myTitleView);
		titleView.setBackClickListener(new TitleBackListener(this));
		titleView.setTitleResource(R.string.history_clean_title);
		loadingView = (LoadingDotView) this.findViewById(R.id.oneKeyLoadingView);
		loadingView.setLoadingType(0);
	}

	/**
	 * 初始化底部按钮
	 */
	private void initBottomBar() {
		bottomBar = (LinearLayout) this.findViewById(R.id.bottombar);
		cleanButton = (Button) this.findViewById(R.id.cleanbutton);
		Button addWhite = (Button) this.findViewById(R.id.addwhitebutton);
		addWhite.setVisibility(View.GONE);
		// The button stays unclickable until updateBottomBar runs after the scan.
		cleanButton.setClickable(false);
		cleanButton.setText(R.string.history_clean_button);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTitleBar();
		initBottomBar();
		listView.setVisibility(View.VISIBLE);
		// Row clicks come from the ItemClickListener set on each row layout in createItemView, not
		// from the list view.
		listView.setOnItemClickListener(null);
	}

	/**
	 * Created with the activity; onDestroy removes all its pending messages.
	 */
	private Handler handler = new HistoryCleanHandler(this);

	@Override
	protected void setupListeners() {
		super.setupListeners();
		cleanButton.setOnClickListener(new CleanClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		switch (requestcode) {
		case 1:
			Logger.debug("ydy", "onActivityResult  requestcode==" + requestcode);
			// Request code 1 is used for the app details, call log and SMS screens. Removing
			// message 103 cancels the one scheduled 1200 ms ahead in handleItemClick when the user
			// comes back before it fires.
			handler.removeMessages(103);
			refreshCurrentItem();
			break;
		default:
			break;
		}
	}

	/*
	 * 从应用详情、通话记录或短信页面返回后刷新当前项
	 */
	private void refreshCurrentItem() {
		// The list can shrink between the click and the return, so the stored index is checked
		// against the current size.
		if (currentIndex != -1 && currentIndex < items.size()) {
			CleanItem item = (CleanItem) items.get(currentIndex);
			Logger.debug("ydy", "actionAfterrefreshData mCurrentIndex==" + currentIndex);

			if (item != null) {
				// State-0 items were opened through app details. If their history size is now 0,
				// the row is removed, headers are recomputed, message 11 is sent and the method
				// returns.
				if (item.state == 0) {
				    if(progressDialog!=null) {
				        progressDialog.updateVisibility(View.INVISIBLE);
				    }
						if(HistoryCleanUtils.getHistorySize(item.packageName)==0) {
						    items.remove(item);
							resetTitleFlags();
							handler.sendEmptyMessage(11);
							return;
						}
				}
				// Call log and SMS rows are recounted: a positive count updates the row, and zero
				// removes it. Message 11 is sent in both cases.
				if (item.packageName.equals("com.android.phone")) {
					int count = HistoryCleanUtils.getCallLogCount(getApplicationContext());
					if (count > 0) {
						item.count = count;
					} else {
						items.remove(item);
						resetTitleFlags();
					}
					handler.sendEmptyMessage(11);
				} else if (item.packageName.equals("com.android.mms")) {
					int count = HistoryCleanUtils.getSmsCount(getApplicationContext());
					if (count > 0) {
						item.count = count;
					} else {
						items.remove(item);
						resetTitleFlags();
					}
					handler.sendEmptyMessage(11);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsReporter.reportEvent(this, "ljql_10");
		setupIconLoader(HistoryCleanActivity.class.getSimpleName(),
				R.drawable.app_icon_placeholder);
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Pending messages are removed first, so no scan or refresh message runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
		isDestroyed = true;
		if (progressDialog != null)
			progressDialog.release();
		if (items != null)
            items.clear();
		releaseResources();
		// Pairs with onResume, which turns pre-launch on each time the screen returns to the
		// front.
		setPreLaunchEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = super.onKeyDown(keyCode, event);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setPreLaunchEnabled(true);
	}

	private void postItem(int index, CleanItem item) {
		// Must run before the caller increments its type counter, because a zero counter marks the
		// first item of its type as a section header. Items are posted only while scanning.
		markSectionHeader(item);
		if (isScanning == true)
			handler.sendMessage(Message.obtain(handler, 102, index, 0, item));
	}

	private void setPreLaunchEnabled(boolean enable) {
		PreLaunchProcess.setEnabled(this, enable);
	}

	private void startScan() {
		isScanning = true;
		// The clipboard row is added on the UI thread before the thread starts. It takes index 0
		// and bumps the type-1 count, so a browser row lands at index 1.
		addClipboardItem();
		new Thread(new ScanThread(this)).start();
	}

	/**
	 * Walks the list in order and shows a header on each row whose type differs from the row
	 * before it. Example: types [1,1,3,3] give headers at index 0 and 2.
	 */
	private synchronized void resetTitleFlags() {
		currentTitleType = 0;
		for (CleanItem item : (ArrayList<CleanItem>) items) {
			Logger.debug("ydy", "******resetLIstTitleFlag currentFlag===" + currentTitleType + " item.type==" + item.type);
			if (item.type != currentTitleType) {
				CleanItem.setShowHeader(item, true);
				currentTitleType = item.type;
			} else {
				CleanItem.setShowHeader(item, false);
			}
		}
	}

	private void addClipboardItem() {
		Context context = getApplicationContext();
		String clipcontent = HistoryCleanUtils.getClipboardText(context);
		Logger.debug("ydy", "*************findClipboardItem content==" + clipcontent);
		// Null or empty clipboard text adds no row.
		if (clipcontent != null && clipcontent.length() > 0) {
			// 添加剪贴板信息
			CleanItem item = new CleanItem(this, "",
					1,
					"system.Clipboard.manager", "剪贴板", "复制与剪贴的内容", true, 0,
					2);
			postItem(0, item);
			typeOneCount++;
            itemsByPackage.put("system.Clipboard.manager", item);
		}
	}

    /** The scan thread's job: the histories, then the end of the scan (handler message 100). */
    public static void scanFor(HistoryCleanActivity cor) {
        cor.loadAppData(cor.getApplicationContext());
        cor.handler.sendEmptyMessage(100);
    }

    public static void clickItemFor(HistoryCleanActivity cor, CleanItem item, int position, View view) {
        cor.onItemClicked(item, position, view);
    }

    public static boolean isDestroyed(HistoryCleanActivity cor) {
        return cor.isDestroyed;
    }

    public static ArrayList getItems(HistoryCleanActivity cor) {
        return cor.items;
    }

    public static void invokeHandleItem(HistoryCleanActivity cor, CleanItem item) {
        cor.handleItemClick(item);
    }

    public static void loadAppDataFor(HistoryCleanActivity cor, Context context) {
        cor.loadAppData(context);
    }

    /**
     * Scans in a fixed order: browser, call log, SMS, the extra history scan, then installed apps.
     * isScanning is rechecked after each count, so a stop skips every later step.
     */
    private void loadAppData(Context context) {
        int browserCount = HistoryCleanUtils.getBrowserHistoryCount(context);
        if (isScanning == true) {
            if (browserCount > 0) {
                String browserlabel = "上网浏览痕迹";
                CleanItem item = new CleanItem(this,
                        null,
                        1,
                        "com.android.browser",
                        browserlabel, "浏览器访问的网址", true,
                        browserCount,
                        2);
                itemsByPackage.put("com.android.browser",
                        item);
                // The browser row goes after the existing type-1 rows, such as the clipboard row.
                postItem(typeOneCount, item);
                typeOneCount++;
            }
            int phoneCalls = HistoryCleanUtils.getCallLogCount(context);
            if (isScanning) {
                if (phoneCalls > 0) {
                    String phonelabel = "通话记录";
                    CleanItem item = new CleanItem(this,
                            null,
                            3,
                            "com.android.phone",
                            phonelabel, "拨出与接听的电话", false,
                            phoneCalls,
                            1);
                    itemsByPackage.put("com.android.phone",
                            item);
                    // The call log row goes after all type-1 and type-2 rows and after any earlier
                    // type-3 rows.
                    int position = typeOneCount + typeTwoCount
                            + typeThreeCount;
                    postItem(position, item);
                    typeThreeCount++;
                }
                int smsCalls = HistoryCleanUtils
                        .getSmsCount(context);
                if (isScanning == true) {
                    /** 获取短信的信息 **/
                    if (smsCalls > 0) {
                        String smslabel = "短信记录";
                        CleanItem item = new CleanItem(this,
                                null,
                                3,
                                "com.android.mms",
                                smslabel, "发送与接收的短信", false,
                                smsCalls,
                                1);
                        itemsByPackage.put("com.android.mms",
                                item);
                        // Computed after the call log's increment, so SMS sits right after the
                        // call log when both exist.
                        int position = typeOneCount + typeTwoCount
                                + typeThreeCount;
                        postItem(position, item);
                        typeThreeCount++;
                    }
                    HistoryCleanUtils.scanExtraHistory(context);
                    if (isScanning == true) {
                        matchInstalledApps(
                                context,
                                browserCount,
                                phoneCalls,
                                smsCalls,
                                HistoryCleanUtils.getCacheInfos(getApplicationContext()));

                        // The map is cleared when the activity is destroyed, or when scanning is
                        // still on at this point.
                        if (isDestroyed)
                            itemsByPackage.clear();
                        else {
                            if (isScanning) {
                                Logger.debug("ydy",
                                        "HistoryCleanActivity loadAppData mList.size=="
                                                + itemsByPackage.size());
                                itemsByPackage.clear();
                            }
                        }
                    }
                }
            }
        }
    }

	private void matchInstalledApps(Context context, int browserCount,
                                    int phoneCalls, int smsCalls, Map cacheInfos) {
		// Leaves the loop as soon as scanning stops or the activity is destroyed, so a long app
		// list does not keep posting.
		for (AppInfo info : (List<AppInfo>) AppInfoManager.getAppInfoManager(context).getInstalledApps()) {
			if ((!isScanning) || (isDestroyed))
				break;
			int position = 0;
			// The browser, phone and SMS rows already exist from their counts. Here they only get
			// a sourcePath, which forms the icon cache key, and an empty message 102.
			if (info.pname.equals("com.android.browser")) {
				if (browserCount > 0) {
					CleanItem item = (CleanItem) itemsByPackage
							.get("com.android.browser");
					if (item != null) {
						item.sourcePath = info.sourcePath;
						handler.sendEmptyMessage(102);
					}
				}
			} else if (info.pname.equals("com.android.phone")) {
				if (phoneCalls > 0) {
					CleanItem item = (CleanItem) itemsByPackage
							.get("com.android.phone");
					if (item != null) {
						item.sourcePath = info.sourcePath;
						handler.sendEmptyMessage(102);
					}
				}
			} else if (info.pname.equals("com.android.mms")) {
				if ((smsCalls > 0)) {
					CleanItem item = (CleanItem) itemsByPackage
							.get("com.android.mms");
					if (item != null) {
						item.sourcePath = info.sourcePath;
						handler.sendEmptyMessage(102);
					}
				}
			} else if (cacheInfos.get(info.pname) != null) {
				if (HistoryCleanUtils.getHistorySize(info.pname) > 0) {
					AppCacheInfo cacheinfo = (AppCacheInfo) cacheInfos
							.get(info.pname);
					CleanItem item = new CleanItem(this,
                            info.sourcePath,
							cacheinfo.type,
							info.pname,
							cacheinfo.label,
							"",
							cacheinfo.category.equalsIgnoreCase("browser"), 0);
					// The position is taken before the counter increment. An unknown type leaves
					// it at 0. Example: counts 2, 1 and 0 for types 1 to 3 put a type-2 item at
					// index 3, and the type-2 count then becomes 2.
					switch (item.type) {
					case 1:
						position = typeOneCount;
						break;
					case 2:
						position = typeOneCount + typeTwoCount;
						break;
					case 3:
						position = typeOneCount + typeTwoCount + typeThreeCount;
						break;
					case 4:
						position = typeOneCount + typeTwoCount + typeThreeCount
								+ typeFourCount;
						break;
					default:
						break;
					}
					postItem(position, item);
					switch (item.type) {
					case 1:
						typeOneCount++;
						break;
					case 2:
						typeTwoCount++;
						break;
					case 3:
						typeThreeCount++;
						break;
					case 4:
						typeFourCount++;
						break;
					default:
						break;
					}
					itemsByPackage.put(info.pname, item);
				}
			} else if (info.pname.equals("com.google.android.gm")
					|| info.pname.equals("com.google.android.youtube")
					|| info.pname.equals("com.google.android.apps.maps")
					|| info.pname.equals("com.google.android.apps.plus")
					|| info.pname.equals("com.google.android.gms.ui")) {
				// These fixed packages become type-1 rows with the usage description, and only
				// when they have some history.
				if (HistoryCleanUtils.getHistorySize(info.pname) > 0) {
					CleanItem item = new CleanItem(this,
                            info.sourcePath,
							1,
							info.pname,
							labelLoader.LoadLabel(info.pname, true),
							getResources().getString(R.string.history_app_usage),
							false, 0);
					postItem(typeOneCount, item);
					typeOneCount++;
					itemsByPackage.put(info.pname, item);
				}
			} else if (info.pname.equals("com.android.vending")) {
				int installedCount = HistoryCleanUtils.getMarketHistoryCount(getApplicationContext());
				// The store row is shown when there is a positive history count or when the flag
				// in preferences is set.
				if (installedCount > 0 || AppPrefs.getMarketHistoryFlag(getApplicationContext())) {
					CleanItem item = new CleanItem(this,
                            info.sourcePath,
							1,
							info.pname,
							labelLoader.LoadLabel(info.pname, true),
							"google商店搜索记录", false, 0,
							2);
					postItem(typeOneCount, item);
					typeOneCount++;
					itemsByPackage.put(info.pname, item);
				}
			} else if (info.pname.equals("com.android.quicksearchbox")
					|| info.pname.equals("com.google.android.googlequicksearchbox")) {
				// Search packages are added with no history check; clicking them opens the system
				// search settings.
				CleanItem item = new CleanItem(this,
                        info.sourcePath,
						1,
						info.pname,
						labelLoader.LoadLabel(info.pname, true),
						"手机本地搜索记录", false, 0,
						0);
				postItem(typeOneCount, item);
				typeOneCount++;
				itemsByPackage.put(info.pname, item);
			}
		}
	}

	public static Map getSelectedItems(HistoryCleanActivity historycleanActivity) {
		return historycleanActivity.selectedItems;
	}

	private void markSectionHeader(CleanItem item) {
		switch (item.type) {
		case 1:
			if (typeOneCount == 0) {
				CleanItem.setShowHeader(item, true);
			}
			break;
		case 2:
			if (typeTwoCount == 0) {
				CleanItem.setShowHeader(item, true);
			}
			break;
		case 3:
			if (typeThreeCount == 0) {
				CleanItem.setShowHeader(item, true);
			}
			break;
		case 4:
			if (typeFourCount == 0) {
				CleanItem.setShowHeader(item, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses convertView through its tag holder and inflates a new row only when there is none.
	 * The row is filled from items at the given position. An index outside the list returns the
	 * view unfilled.
	 */
	protected View createItemView(final CleanItem data, View convertView, final int position) {
		ItemViewHolder holder = null;
		View itemView = null;
			if (convertView == null) {
				holder = new ItemViewHolder();
				itemView = getLayoutInflater().inflate(R.layout.history_clean_item,null);
				holder.iconView = ((ImageView) itemView.findViewById(R.id.mypiclist_item_icon));
				holder.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
				holder.titleText = ((TextView) itemView.findViewById(R.id.mypiclist_item_path));
				holder.headerText = ((TextView) itemView.findViewById(R.id.mypiclist_item_space));
				holder.infoText = ((TextView) itemView.findViewById(R.id.mypiclist_item_typeinfo));
				holder.detailButton = ((ImageView) itemView.findViewById(R.id.cleantbutton));
				holder.checkArea = itemView.findViewById(R.id.divter);
				holder.nextCheck = ((CheckBox) itemView.findViewById(R.id.next_ischeck_item));
				holder.cleanCheck = ((CheckBox) itemView.findViewById(R.id.istoclean_ischeck_item));

				itemView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
				itemView = convertView;
			}
			try {
				if (position < 0 || position >= items.size()) {
					return itemView;
				}
				CleanItem item = (CleanItem) items.get(position);

				if (CleanItem.isShowHeader(item)) {
					holder.headerText.setVisibility(View.VISIBLE);
					holder.headerText.setText(item.sectionTitle);
					holder.headerText.setClickable(false);
				} else {
					holder.headerText.setVisibility(View.GONE);
				}

				// Built from the same class name used in setupIconLoader plus the item's
				// sourcePath, so the loader finds the icon registered for this screen.
				String cacheKey = IconCacheKeyBuilder.build(
						HistoryCleanActivity.class.getSimpleName(),
						3, item.sourcePath);
				iconLoader.loadIcon(cacheKey, holder.iconView);

				holder.detailButton.setClickable(false);
				// All row controls are disabled until the scan finishes.
				holder.detailButton.setEnabled(!isScanning);
				holder.nextCheck.setEnabled(!isScanning);
				holder.checkArea.setEnabled(!isScanning);

				// State 0 shows the detail arrow with no checkbox. Other states show a checkbox:
				// type 3 uses the one in the check area with SystemCheckListener, and the rest use
				// the clean checkbox with ItemCheckListener.
				if (item.state == 0) {
					holder.checkArea.setVisibility(View.GONE);
					holder.detailButton.setVisibility(View.VISIBLE);
					holder.cleanCheck.setVisibility(View.GONE);
				} else {
					holder.detailButton.setVisibility(View.GONE);
					if (item.type == 3) {
						holder.checkArea.setVisibility(View.VISIBLE);
						holder.cleanCheck.setVisibility(View.GONE);
						holder.checkArea.setClickable(true);
						holder.nextCheck.setOnCheckedChangeListener(new SystemCheckListener(this, item));
					} else {
						holder.checkArea.setClickable(false);
						holder.checkArea.setVisibility(View.GONE);
						holder.cleanCheck.setVisibility(View.VISIBLE);
						holder.cleanCheck.setOnCheckedChangeListener(new ItemCheckListener(this, item));
					}
					// State 2 means checked. setChecked runs after the new listener is attached,
					// so a change of checked state here reaches that listener.
					if (item.state == 2) {
						if (holder.cleanCheck.getVisibility() == View.VISIBLE) {
							holder.cleanCheck.setChecked(true);
						}
						if (holder.checkArea.getVisibility() == View.VISIBLE) {
							holder.nextCheck.setChecked(true);
						}
					} else {
						if (holder.cleanCheck.getVisibility() == View.VISIBLE) {
							holder.cleanCheck.setChecked(false);
						}
						if (holder.checkArea.getVisibility() == View.VISIBLE) {
							holder.nextCheck.setChecked(false);
						}
					}
					holder.checkArea.setOnTouchListener(new ItemTouchListener(this, item, position));
				}

				// The count appears in the title only when it is positive; app rows are built with
				// 0 and show just the label.
				if (item.count > 0) {
					holder.titleText.setText(item.label + "(" + item.count + ")项");
				} else {
					holder.titleText.setText(item.label);
				}
				holder.infoText.setText(item.description);
				holder.itemLayout.setOnClickListener(new ItemClickListener(this, item, position));
			} catch (Exception e) {
				e.printStackTrace();
			}

		return itemView;
	}

	@Override
	protected View getItemView(Object item, View convertView, int position) {
		return createItemView((CleanItem) item, convertView, position);
	}

	public static ListHelper getListHelperOf(HistoryCleanActivity cor) {
		return cor.getListHelper();
	}

	public static ListView getListViewFor(HistoryCleanActivity cor) {
		return cor.listView;
	}

	public static ListHelper listHelperFor(HistoryCleanActivity cor) {
		return cor.getListHelper();
	}

	public static ListHelper obtainListHelper(HistoryCleanActivity cor) {
		return cor.getListHelper();
	}

	public static ListHelper fetchListHelper(HistoryCleanActivity cor) {
		return cor.getListHelper();
	}

	/**
	 * Ignored while cleaning or scanning. The position is stored so refreshCurrentItem can find
	 * the row later.
	 */
	protected void onItemClicked(final CleanItem item, final int position, final View view) {
		if ((item != null) && (!isCleaning) && (!isScanning)) {
			currentIndex = position;
			//选择框
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.istoclean_ischeck_item);
			// Browser, clipboard and store rows only flip their row checkbox, which triggers the
			// checkbox's change listener; other rows go to handleItemClick.
			if (item.packageName.equals("com.android.browser")
					|| item.packageName.equals("system.Clipboard.manager")
					|| item.packageName.equals("com.android.vending")) {
				checkBox.setChecked(!checkBox.isChecked());
			} else {
				handleItemClick(item);
			}
		}
	}

	@Override
	protected void onItemClick(Object item, int position, View view) {
		onItemClicked((CleanItem)item, position, view);
	}

	// 处理列表项的单击事件
	private void handleItemClick(CleanItem item) {
		// For a state-0 row, search packages open the search settings. Any other package gets a
		// progress dialog, created once and then reused, and message 103 scheduled 1200 ms ahead,
		// before its details page opens with request code 1.
		if (item.state == 0) {
			if (item.packageName.equals("com.android.quicksearchbox")
					|| item.packageName.equals("com.google.android.googlequicksearchbox")) {
				Intent intent = new Intent(SearchManager.INTENT_ACTION_SEARCH_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (progressDialog == null)
					progressDialog = new CleanProgressDialog(getApplicationContext(), R.layout.history_clean_float_hint);
				handler.sendEmptyMessageDelayed(
						103, 1200L);
				// 调用系统接口跳转到应用详细信息界面
				openAppDetails(item.packageName, 1);
			}
		} else {
			// Phone and SMS rows open their selection screens with the "historyclean" extra and
			// request code 1, so refreshCurrentItem runs on return. Other non-zero-state packages
			// do nothing here.
			if (item.packageName.equals("com.android.phone")) {
				try {
					startActivityForResult(
							new Intent()
									.setClassName(this,RecentCalls.class.getName()).putExtra("historyclean", true),
							1);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (item.packageName.equals("com.android.mms")) {
				try {
					startActivityForResult(
							new Intent()
									.setClassName(this,ConversationSelActivity.class.getName()).putExtra("historyclean", true),
							1);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static ListView getListViewOf(HistoryCleanActivity cor) {
		return cor.listView;
	}

	public static View getBottomBar(HistoryCleanActivity cor) {
		return cor.bottomBar;
	}

	/**
	 * 修改底部按钮状态和可见性
	 */
	private void updateBottomBar() {
		// Does nothing during a scan. Afterwards the bar shows only when something is selected,
		// and the clean button becomes clickable.
		if (!isScanning) {
			if (selectedItems.size() > 0) {
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				bottomBar.setVisibility(View.GONE);
			}
			if (cleanButton != null) {
				cleanButton.setClickable(true);
			}
		}
	}

	public static LoadingDotView getLoadingView(HistoryCleanActivity cor) {
		return cor.loadingView;
	}

	public static void updateCleanButton(HistoryCleanActivity cor) {
		cor.updateBottomBar();
	}

	public static Handler getHandler(HistoryCleanActivity cor) {
		return cor.handler;
	}

	public static Button getCleanButton(HistoryCleanActivity cor) {
		return cor.cleanButton;
	}

	public static int setCurrentIndex(
			HistoryCleanActivity historycleanActivity, int currentIndex) {
		historycleanActivity.currentIndex = currentIndex;
		return currentIndex;
	}

	public static CleanProgressDialog getProgressDialog(
			HistoryCleanActivity historycleanActivity) {
		return historycleanActivity.progressDialog;
	}

	public static boolean isItemChecked(HistoryCleanActivity activity, int currentIndex) {
		return activity.isChecked(currentIndex);
	}

	public static boolean isPositionChecked(HistoryCleanActivity activity,
			int i) {
		return activity.isChecked(i);
	}

	public static boolean isScanningFor(HistoryCleanActivity cor) {
		return cor.isScanning;
	}

	public static boolean setScanning(HistoryCleanActivity historycleanActivity,
			boolean isScanning) {
		historycleanActivity.isScanning = isScanning;
		return isScanning;
	}

	public static boolean isCleaningFor(HistoryCleanActivity cor) {
		return cor.isCleaning;
	}

	public void openAppDetails(String pkgName, int requestCode) {
		Intent mIntent = new Intent();
		// Above API 8 it uses the application-details settings action with a package: URI. Older
		// versions target the settings details class directly and pass the package name in two
		// extras.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", pkgName, null);
			mIntent.setData(uri);
		} else {
			String appPkgName = "com.android.settings";
			String appDetailName = "com.android.settings.InstalledAppDetails";
			mIntent.setClassName(appPkgName, appDetailName);
			mIntent.putExtra("com.android.settings.ApplicationPkgName", pkgName);
			mIntent.putExtra("pkg", pkgName);
		}
		try {
			this.startActivityForResult(mIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCleaningFor(HistoryCleanActivity cor) {
		cor.startCleaning();
	}

	/**
	 * Synchronized with resetTitleFlags. Sends 9, removes each selected row from the list and
	 * keeps its key when the value is not null, clears the selection and recomputes headers. Then
	 * it sends 101, clears isCleaning and starts ClearPackagesThread with the collected keys.
	 */
	private synchronized void startCleaning() {
		this.isCleaning = true;
		handler.sendEmptyMessage(9);
		ArrayList list = new ArrayList();
		Set set = selectedItems.keySet();
		Iterator selecteItem = set.iterator();
		while (selecteItem.hasNext()) {
			Object element = selecteItem.next();
			CleanItem item = (CleanItem) selectedItems.get(element);
			items.remove(item);
			if (item != null) {
				list.add(element);
			}
		}
		selectedItems.clear();
		resetTitleFlags();
		handler.sendEmptyMessage(101);
		isCleaning = false;
		ClearPackagesThread clearPackagesThread = new ClearPackagesThread(this,list);
		clearPackagesThread.start();
	}

}
