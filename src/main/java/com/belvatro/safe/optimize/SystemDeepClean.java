/*
 * Runs the deep-clean screen: an expandable list with a cache group (index 0), a big-file group
 * (index 1) and a third group, a score and status header, and a bottom clean button. Data comes
 * from the static SystemOptimize.cleanCacheModel, a ScanDataLoader thread, saved data or the scan
 * callbacks, and refreshListData puts it into the adapter by groupPosition before moving
 * cleanState to STATE_PREPARED. Most UI changes are posted as numbered messages to the
 * CleanStateHandler, and the public static access methods let that handler and the listener
 * classes reach private members. Check changes adjust selectedTotalSize, and the clean button path
 * runs startDeepCleanTask, which collects the checked paths, removes them from the adapter lists
 * and passes them to a DeepCleanTask thread. Leaving through Back or the title returns
 * deepCleanSize to the caller.
 */
package com.belvatro.safe.optimize;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.historyclean.HistoryCleanActivity;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;
import com.belvatro.safe.optimize.model.CleanScanScoreItem;
import com.belvatro.safe.optimize.model.SysOptBaseModel;
import com.belvatro.safe.optimize.model.SysOptGroupItem;
import com.belvatro.safe.optimize.view.DragLayout;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.SizeFormatter;
import unnamed.SysOptExpandController;
import unnamed.SysOptGroupAdapter;
import unnamed.SysOptItemCallback;
import unnamed.SavedDataStore;
import unnamed.CleanStateHandler;
import unnamed.CleanButtonClickListener;
import unnamed.DeepCleanTask;
import unnamed.GroupClickListener;
import unnamed.TitleRightClickListener;
import unnamed.TitleBackClickListener;
import unnamed.CleanFinishListener;
import unnamed.ScanDataLoader;
import unnamed.OpenFolderClickListener;
import unnamed.FileTypeClickListener;
import unnamed.ViewCacheClickListener;
import unnamed.PathListAdapter;
import unnamed.PathItemClickListener;
import unnamed.ViewSinglePathClickListener;
import unnamed.DeepCleanRetryClickListener;
import unnamed.CleanPageCallback;
import unnamed.BigFileChecker;
import unnamed.ToastUtil;
import unnamed.CustomDialog;
import unnamed.CustomDialogBuilder;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.StatisticsReporter;

public class SystemDeepClean extends AbstractActivity implements SysOptItemCallback, CleanPageCallback {

    /**
     * Deep size shown and returned: set from the intent preset or a scan score item, lowered by
     * selectedTotalSize when a clean starts, recomputed from the stored items in saveSelections,
     * and sent back as opt_deep_clean_total_size.
     */
    private long deepCleanSize = 0;
    /**
     * 0 when the intent or the data_total_size extra is absent, which initScanViews treats as no
     * preset.
     */
    private long presetTotalSize = 0;
    /**
     * Posted UI updates go through this handler. Codes used here: 1 with scoreItem.mName, 2 with a
     * status string, 3, 4 with or without a Long size, 5, 6, 8 with group in arg1 and state in
     * arg2, and 12. Pending messages are dropped in releaseResources.
     */
    private Handler handler = new CleanStateHandler(this);

    private View scanPanel;
    private Button cleanButton;
    /**
     * Unregistered in releaseResources, where the exception from unregistering a receiver that is
     * not registered is caught and printed.
     */
    public BroadcastReceiver clearReceiver;

    private DragLayout dragLayout;
    private OptimizeExpandableListView expandableListView;
    public View loadingView;

    private SystemOptimizeSanStatusView statusView;
    private SystemOptimizeTopScoreView scoreView;

    private SysOptGroupAdapter groupAdapter;
    /**
     * Running sum of checked item sizes, moved by onModelChecked and onModelUnchecked and zeroed
     * by accessClearSelection; startDeepCleanTask refuses to run while it is 0 or below.
     */
    private long selectedTotalSize;
    private SysOptExpandController expandController;
    /**
     * Filled from groupAdapter.getSelectedItems() when a clean starts; saveSelections reads its
     * entries for keys 0 and 1. It is cleared and reused rather than reallocated.
     */
    HashMap selectedItemsMap;

    TextView topSizeText;
    TextView bottomSizeText;

    /**
     * True when the intent carried a nonzero size; the score is then posted in initScanViews and
     * refreshUiWhenLoadDone does not post it again.
     */
    private boolean hasPresetSize;

    private long cachedSizeA = 0l;
    private long cachedSizeB = 0l;

    /**
     * Guards finishActivity against running twice; refreshUiWhenLoadDone clears it, and
     * accessSetFinishing lets outside classes set it.
     */
    private boolean isFinishing = false;

    /**
     * Values seen here: 10 before data loads, 12 after it loads, 13 while cleaning, and 14, which
     * updateCleanButton turns into the finished screen. setCleanState never stores 0.
     */
    private int cleanState = STATE_INIT;

    /**
     * onResume and onPause copy one of these two values into currentState, so 0 means resumed and
     * 1 paused.
     */
    public int resumedState = 0;
    int pausedState = 1;

    public int currentState = resumedState;


    /**
     * Values of cleanState; the cleaning and finished states, 13 and 14, appear as plain numbers
     * in updateCleanButton and startDeepCleanTask.
     */
    public static final int STATE_INIT = 10;
    public static final int STATE_PREPARED = 12;


    /**
     * Posts two code 8 messages with no delay, group 1 with state 1 and then group 0 with state 0;
     * equal-time messages are handled in posting order.
     */
    private void refreshGroups() {
        sendDelayedMessage(1, 1, 0);
        sendDelayedMessage(0, 0, 0);
    }

    /**
     * Restyles the clean button for the current cleanState; any value not listed leaves it
     * untouched. Among these cases only STATE_PREPARED makes the button clickable.
     */
    private void updateCleanButton() {
        switch (cleanState) {
            case STATE_INIT:
                cleanButton.setClickable(false);
                cleanButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
                cleanButton.setTextColor(Color.parseColor("#a9a9a9"));
                cleanButton.setText(R.string.clean_txt_btn_clean_ex);
                break;

            // Ready: enables the scan panel, re-posts the group messages and shows the label alone
            // when nothing is selected, or the label followed by the SizeFormatter text in blue
            // brackets otherwise.
            case STATE_PREPARED:
                scanPanel.setEnabled(true);
                refreshGroups();
                cleanButton.setClickable(true);
                cleanButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
                cleanButton.setTextColor(Color.parseColor("#3f730b"));
                if (selectedTotalSize == 0) {
                    cleanButton.setText(Html.fromHtml(getString(R.string.clean_adv_txt_btn_clean)));
                } else {
                    cleanButton.setText(Html.fromHtml(getString(R.string.clean_adv_txt_btn_clean) + "  \t( <font color=\"#0988f0\">"
                            + SizeFormatter.formatSize(selectedTotalSize) + "</font> )"));
                }
                break;
            // Cleaning in progress: grey, not clickable, with the cleaning label.
            case 13:
                cleanButton.setClickable(false);
                cleanButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
                cleanButton.setTextColor(Color.parseColor("#a9a9a9"));

                cleanButton.setText(R.string.clean_txt_btn_cleaning_ex2);
                break;
            case 14:
                showCleanFinished();
                break;
        }
    }


    /**
     * Clears the clean-pending preference, disables the button with a finished label, shows
     * selectedTotalSize split by SizeFormatter.splitSize into a top part (index 0) and bottom part
     * (index 1), then fades the scan panel out with CleanFinishListener receiving the animator's
     * events.
     */
    private void showCleanFinished() {
        AppPrefs.setCleanPending(this, false);
        cleanButton.setClickable(false);
        cleanButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
        cleanButton.setTextColor(Color.parseColor("#a9a9a9"));
        cleanButton.setText("清理完成！");

        topSizeText.setVisibility(View.VISIBLE);
        bottomSizeText.setVisibility(View.VISIBLE);
        String[] size = SizeFormatter.splitSize(selectedTotalSize);
        topSizeText.setText(size[0]);
        bottomSizeText.setText(size[1]);

        fadeOutScanPanel(new CleanFinishListener(this));
    }

    /**
     * CycleInterpolator(0.5) runs half a sine cycle, so the Y rotation goes from 0 up to 90
     * degrees and back to 0 over the one second.
     */
    private void playRotateAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat((ImageView) loadingView.findViewById(R.id.iv_icon), "RotationY", 0.0F, 90.0F).setDuration(1000L);
        animator.setInterpolator(new CycleInterpolator(0.5F));
        animator.start();
    }

    private void showActivityTitle() {
        initImageFetcher(SystemDeepClean.class.getSimpleName(), R.drawable.default_avata3x);
    }

    /**
     * Runs from both finishActivity and onDestroy, so a screen closed through finishActivity
     * reaches it twice; the second unregister throws and is caught. Removing all handler callbacks
     * and messages stops queued UI updates from reaching views after close.
     */
    private void releaseResources() {
        try {
            unregisterReceiver(clearReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        scoreView.setState(12);
    }

    private void loadIntentSize() {
        Intent intent = getIntent();
        presetTotalSize = intent != null ? intent.getLongExtra("data_total_size", 0) : 0;
    }

    /**
     * A state of 0 keeps cleanState and only posts message 5, which is how postRefreshAll triggers
     * a redraw; any other value is stored before the message is posted, so the handler sees the
     * new state.
     */
    private void setCleanState(int state) {
        if (state != 0) {
            cleanState = state;
        }
        handler.sendEmptyMessage(5);
    }

    /**
     * Same as sendDelayedMessage with no delay.
     */
    private void sendGroupMessage(int pos, int state) {
        sendDelayedMessage(pos, state, 0);
    }

    /**
     * Message code 8: arg1 is the group position, arg2 the group state.
     */
    private void sendDelayedMessage(int pos, int state, int delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(8, pos, state), delayMillis);
    }

    /**
     * Three dialog forms: a known cache item gets a text dialog with a view button; any other item
     * with several paths gets a list of its paths; any other item with one path gets a text dialog
     * for that path.
     */
    private void showCacheItemDialog(OffCacheItem item, int pos) {
        if (item.isKnownCache()) {
            // With no own description, the text is picked by the item's name for downloaded audio,
            // video, e-books and install packages, and a generic warning for every other name.
            String cause = item.pathDesc;
            if (TextUtils.isEmpty(cause)) {
                if (item.name.equals("音频")) {
                    cause = "该软件下载的音频，删除后无法离线收听";
                } else if (item.name.equals("视频")) {
                    cause = "该软件下载的视频，删除后无法离线观看";
                } else if (item.name.equals("电子书")) {
                    cause = "该软件下载的电子书，删除后无法离线观看";
                } else if (item.name.equals("安装包")) {
                    cause = "该软件下载的安装包，删除后无法正常安装";
                } else {
                    cause = "删除后可能影响软件的正常使用";
                }
            }
            String message = cause + "\n\n大小:" + SizeFormatter.formatSize(item.size) + "\n\n" + "路径:" + item.pathDir
                    + "\n";

            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            CustomDialog ad = builder.setTitle(item.softName).setMessage(message).create();
            ad.setPositiveButton("查看", new ViewCacheClickListener(this, item, pos));
            ad.setNegativeButton("关闭", (DialogInterface.OnClickListener) null);
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        } else {
            String top = "删除后可能影响软件的正常使用" + "\n\n大小:" + SizeFormatter.formatSize(item.size) + "\n\n路径：";

            View view = LayoutInflater.from(this).inflate(R.layout.cnotice_other_path_dlg, null);
            TextView tv = (TextView) view.findViewById(R.id.notice);
            tv.setText(top);
            ListView lv = (ListView) view.findViewById(R.id.lv_path_list);
            // pathDir holds paths joined by '#'; for example "a#b" yields two list rows, while "a"
            // yields one element and the single-path dialog.
            String[] paths = item.pathDir.split("#");
            if (paths.length > 1) {
                PathListAdapter adapter = new PathListAdapter(this, this,
                        R.layout.item_other_clean_path, android.R.id.text1, paths);
                lv.setAdapter(adapter);

                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                CustomDialog ad = builder.setTitle(item.softName).setView(view).create();

                // The dialog is created before this listener so the listener can be given the
                // dialog it belongs to.
                lv.setOnItemClickListener(new PathItemClickListener(this, item, paths, ad));
                ad.setPositiveButton("关闭", null);
                ad.setCanceledOnTouchOutside(true);
                ad.show();
            } else {
                String message = "删除后可能影响软件的正常使用"
                        + "\n\n大小:" + SizeFormatter.formatSize(item.size)
                        + "\n\n路径:" + paths[0]
                        + "\n";
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                CustomDialog ad = builder.setTitle(item.softName).setMessage(message).create();

                ad.setPositiveButton("查看", new ViewSinglePathClickListener(this, item, paths));
                ad.setNegativeButton("关闭", (DialogInterface.OnClickListener) null);
                ad.setCanceledOnTouchOutside(true);
                ad.show();
            }
        }
    }

    /**
     * Moves checked content of one group into cleanPaths, removes it from the child list and
     * lowers sizeTotal by each removed model's mSize; sizeSel is reset to 0 first. Null models
     * give no work.
     */
    private void filterCheckedItems(SysOptGroupItem groupItem, ArrayList models, List cleanPaths) {
        groupItem.sizeSel = 0;
        if (models != null) {
            Iterator<SysOptBaseModel> iterator = models.iterator();

            while (iterator.hasNext()) {
                SysOptBaseModel oneModel = iterator.next();
                if (oneModel.isChecked()) {
                    if (oneModel.getChildItems() == null) {
                        cleanPaths.addAll(oneModel.getFilePaths());
                    } else {
                        // For a checked parent, every non-null child with a non-empty cache list
                        // contributes its paths, whatever the child's own check state.
                        List<SysOptBaseModel> childItems = oneModel.getChildItems();
                        Iterator<SysOptBaseModel> childIterator = childItems.iterator();

                        while (childIterator.hasNext()) {
                            SysOptBaseModel childItem = childIterator.next();
                            if (childItem != null) {
                                OffCacheItem offCacheItem = childItem.mOffCacheItem;
                                if (offCacheItem != null
                                        && offCacheItem.getCacheItems() != null
                                        && offCacheItem.getCacheItems().size() > 0) {
                                    cleanPaths.addAll(offCacheItem.cacheItemList);
                                }
                            }
                        }
                    }
                    // Removing through the iterator keeps the walk valid while the list shrinks.
                    // Example: sizeTotal 500 with a checked 200 model leaves 300.
                    iterator.remove();
                    groupItem.sizeTotal = groupItem.sizeTotal - oneModel.mSize;
                } else {
                    // Unchecked parent: it stays, but each checked child with a non-empty cache
                    // list is removed and its size subtracted; checked children without such a
                    // list stay in place.
                    if (oneModel.getChildItems() != null) {
                        Iterator<SysOptBaseModel> childIterator = oneModel.getChildItems().iterator();
                        while (childIterator.hasNext()) {
                            SysOptBaseModel childModel = childIterator.next();
                            if (childModel == null || !childModel.isChecked()) continue;
                            OffCacheItem offCacheItem = childModel.mOffCacheItem;
                            if (offCacheItem != null
                                    && offCacheItem.getCacheItems() != null
                                    && offCacheItem.getCacheItems().size() > 0) {
                                cleanPaths.addAll(offCacheItem.cacheItemList);
                                childIterator.remove();
                                groupItem.sizeTotal = groupItem.sizeTotal - childModel.mSize;
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Fades the scan panel from alpha 1 to 0 in 500 ms and reports the animator's events to the
     * given listener.
     */
    private void fadeOutScanPanel(Animator.AnimatorListener listener) {
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(scanPanel, "alpha", 1.0f, 0.0f);
        objAnim.setDuration(500);
        objAnim.start();
        objAnim.addListener(listener);
    }

    /**
     * BigFileChecker.openFile is tried first; only when it returns false does the user pick text,
     * audio, video or image, and FileTypeClickListener handles the choice for the same content.
     */
    private void showFileTypeDialog(String content) {
        if (!BigFileChecker.openFile(this, content)) {
            String[] types = new String[]{"文本", "音频", "视频", "图像"};
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            CustomDialog ad = builder.setTitle("请选择文件类型").setItems(types, new FileTypeClickListener(this, content)).create();
            ad.setPositiveButton("关闭", null);
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        }
    }

    /**
     * Logs statistics, lowers deepCleanSize by the selection, then empties checked entries from
     * every group into cleanPaths. Example: deepCleanSize 800 with 300 selected becomes 500 before
     * collection.
     */
    private void prepareCleanList(List cleanPaths) {
        StatisticsReporter.logEvent(this, "ljql_2");
        StatisticsReporter.countEvent(this, "ljql_29");
        deepCleanSize -= selectedTotalSize;
        updateGroupSizes(cleanPaths);
        StatisticsReporter.logValue(this, "ljql_11", selectedTotalSize);
    }

    private void setFinishing(boolean finishing) {
        isFinishing = finishing;
    }

    /**
     * Uses the deep data already held by the static cleanCacheModel when present; otherwise
     * ScanDataLoader runs on a new thread.
     */
    private void loadDeepData() {
        if (SystemOptimize.cleanCacheModel != null) {
            Logger.d("jdoe", "SystemOptimize.cleanCacheModel != null flush");
            refreshListData(SystemOptimize.cleanCacheModel.mDeepData);
        } else {
            new Thread(new ScanDataLoader(this)).start();
        }
    }

    /**
     * Stores the deep size and posts it as message 4; the name goes out as message 1 only for item
     * index 6 or 7 and only when it is not empty.
     */
    private void onScanScoreLoaded(CleanScanScoreItem scoreItem) {
        deepCleanSize = scoreItem.mSizeDeep;
        postDeepSize();
        if (!TextUtils.isEmpty(scoreItem.mName)
                && (scoreItem.mIndex == 7 || scoreItem.mIndex == 6)) {
            sendTitleMessage(scoreItem.mName);
        }
    }

    private void sendTitleMessage(String txt) {
        handler.obtainMessage(1, txt).sendToTarget();
    }

    /**
     * Splits results by groupPosition: 1 goes to the big-file group, any other value to group 0.
     * Each group's size is the sum of its items' mSize, with state 12 for a nonzero sum and 15 for
     * zero. Example: items of 100 and 50 at position 1 and 40 at position 0 give group 1 = 150 and
     * group 0 = 40, both state 12. Null or empty data sets both groups to 15. Both branches end in
     * refreshUiWhenLoadDone.
     */
    private void refreshListData(ArrayList datas) {
        Logger.d("jdoe", "flushList");
        long group1Size = 0;
        long group0Size = 0;
        if (datas != null && datas.size() > 0) {
            int length = datas.size();
            ArrayList group1Items = new ArrayList();
            ArrayList group0Items = new ArrayList();
            for (int i = 0; i < length; i++) {
                SysOptBaseModel item = (SysOptBaseModel) datas.get(i);
                if (item.groupPosition == 1) {
                    group1Items.add(item);
                    group1Size += item.mSize;
                } else {
                    group0Items.add(item);
                    group0Size += item.mSize;
                }
            }
            if (group1Items.size() > 0) {
                groupAdapter.setChildList(1, group1Items);
                postRefreshList();
                groupAdapter.updateGroup(1, null, group1Size, 0, group1Size == 0 ? 15 : 12);
            } else {
                groupAdapter.updateGroup(1, null, 0l, 0l, 15);
            }
            postRefreshGroup();

            groupAdapter.setChildList(0, group0Items);
            groupAdapter.updateGroup(0, null, group0Size, 0, group0Size == 0 ? 15 : 12);
        } else {
            groupAdapter.updateGroup(1, null, 0l, 0l, 15);
            groupAdapter.updateGroup(0, null, 0l, 0l, 15);
        }
        refreshUiWhenLoadDone();
    }

    /**
     * Runs filterCheckedItems over every group, the third included, and sets state 15 on any group
     * whose sizeTotal reaches 0 or below.
     */
    private void updateGroupSizes(List cleanPaths) {
        int groupCount = groupAdapter.getGroupCount();

        for (int i = 0; i < groupCount; i++) {
            SysOptGroupItem groupItem = groupAdapter.getGroupItem(i);
            filterCheckedItems(groupItem, groupAdapter.getChildList(i), cleanPaths);
            if (groupItem.sizeTotal <= 0l) {
                groupAdapter.setGroupState(i, 15);
            }
        }
    }

    /**
     * A second call while isFinishing is true does nothing. resultOk sends RESULT_OK with
     * deepCleanSize as opt_deep_clean_total_size; otherwise RESULT_CANCELED with no extra.
     */
    private void finishActivity(boolean resultOk) {
        if (!isFinishing) {
            setFinishing(true);

            Intent intent = new Intent();
            if (resultOk) {
                setResult(RESULT_OK, intent);
                intent.putExtra("opt_deep_clean_total_size", deepCleanSize);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            scoreView.setState(12);
            recycleResources();
            releaseResources();

            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    /**
     * A model with no children counts its own size; a model with children counts only its
     * children. Example: a leaf of 20 plus a parent with children of 30 and 70 gives 120. The list
     * must not be null.
     */
    private long calculateTotalSize(ArrayList datas) {
        long total = 0;
        if (datas.size() > 0) {
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                SysOptBaseModel model = (SysOptBaseModel) datas.get(i);
                if (model.getChildItems() == null || model.getChildItems().size() <= 0) {
                    total += model.getmSize();
                } else {
                    int childCount = model.getChildItems().size();
                    for (int j = 0; j < childCount; j++) {
                        SysOptBaseModel childModel = (SysOptBaseModel) model.getChildItems().get(j);
                        total += childModel.getmSize();
                    }
                }
            }
        }
        return total;
    }

    /**
     * With nothing selected the status shows "0MB" and the button the label alone; otherwise both
     * show the SizeFormatter text of selectedTotalSize.
     */
    private void updateSizeText() {
        String sizeText = "0MB";
        if (selectedTotalSize > 0) {
            sizeText = SizeFormatter.formatSize(selectedTotalSize);
        }
        statusView.setStatusText(getString(R.string.clean_txt_head_already_using, sizeText));

        if (selectedTotalSize == 0l) {
            cleanButton.setText(Html.fromHtml(getString(R.string.clean_adv_txt_btn_clean)));
        } else {
            cleanButton.setText(Html.fromHtml(getString(R.string.clean_adv_txt_btn_clean) + " ( <font color=\"#0988f0\">" + sizeText + "</font> )"));
        }
    }

    private void postRefreshState() {
        handler.sendEmptyMessage(6);
    }

    private void postRefreshScore() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Group 0 items open the cache dialog with the model's hashCode field as the position; group 1
     * items open the big-file dialog; other groups get nothing.
     */
    private void onItemClick(SysOptBaseModel sysOptBaseModel) {
        if (sysOptBaseModel.groupPosition == 0) {
            showCacheItemDialog(sysOptBaseModel.mOffCacheItem, sysOptBaseModel.hashCode);
        } else if (sysOptBaseModel.groupPosition == 1) {
            showBigFileDialog(sysOptBaseModel);
        }
    }

    /**
     * Reads the list saveSelections stored under the same key and feeds it back through
     * refreshListData.
     */
    private void loadSoftCacheData() {
        Logger.d("jdoe", "loadSoftCacheData");
        CLeanSavedDatasModel myCLeanSavedDatasModel = new CLeanSavedDatasModel();
        SavedDataStore.load("data_advanced_scaned_items", myCLeanSavedDatasModel);
        refreshListData(myCLeanSavedDatasModel.datas);
    }

    /**
     * dirPath names the file itself: the dialog shows its last-modified time (File.lastModified
     * gives 0 for a missing file), its size and its parent folder, and the open button gets the
     * file's path.
     */
    private void showBigFileDialog(SysOptBaseModel model) {
        Logger.info("wtf", "handleBigFileClick");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        File realFile = new File(model.dirPath);
        String dirPath = model.dirPath;
        String message = "创建时间:" + simpleDateFormat.format(new Date(realFile.lastModified())) + "\n\n"
                + "大小:" + SizeFormatter.formatSize(model.mSize) + "\n\n"
                + "路径:" + realFile.getParent() + "\n";
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        CustomDialog dialog = dialogBuilder.setTitle(model.getTitle()).setMessage(message)
                .create();

        dialog.setPositiveButton("打开", new OpenFolderClickListener(this, dirPath));
        dialog.setNegativeButton("关闭", (DialogInterface.OnClickListener) null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Message 4 with no object; postDeepSize uses the same code carrying the size.
     */
    private void postShowScore() {
        handler.obtainMessage(4).sendToTarget();
    }

    /**
     * Last step of every data load: posts the score unless a preset already did, allows finishing
     * again, marks ready groups, sets STATE_PREPARED, then posts a group refresh and the status
     * text for the current selection.
     */
    private void refreshUiWhenLoadDone() {
        if (!hasPresetSize) {
            Logger.info("jdoe", "show score from deep refreshUiWhenLoadDone");
            postShowScore();
        }

        setFinishing(false);
        refreshGroupStates();
        setCleanState(SystemDeepClean.STATE_PREPARED);

        handler.obtainMessage(3).sendToTarget();
        handler.obtainMessage(2, getString(R.string.clean_txt_head_already_using, SizeFormatter.formatSize(selectedTotalSize))).sendToTarget();
    }

    /**
     * Only groups the adapter reports ready move to state 11; the third group gets 11 in
     * initGroups.
     */
    private void refreshGroupStates() {
        if (groupAdapter.isGroupReady(1)) {
            groupAdapter.setGroupState(1, 11);
        }
        if (groupAdapter.isGroupReady(0)) {
            groupAdapter.setGroupState(0, 11);
        }

        postRefreshGroup();
    }

    private void postRefreshList() {
        handler.sendEmptyMessage(12);
    }

    private void postRefreshGroup() {
        handler.obtainMessage(3).sendToTarget();
    }

    /**
     * Order matters: initCleanButton must run before initScanViews, whose bindListeners sets a
     * click listener on cleanButton.
     */
    private void initViews() {
        initTitleBar();
        initCleanButton();
        initScanViews();
        initBottomBar();
    }

    /**
     * Hides the loading area and the cache size widgets, and makes the loading area's left button
     * a rescan button.
     */
    private void initBottomBar() {
        loadingView = findViewById(R.id.bottom_loading);
        loadingView.setVisibility(View.GONE);

        topSizeText = (TextView) findViewById(R.id.tv_top_text);
        bottomSizeText = (TextView) findViewById(R.id.tv_bottom_text);

        findViewById(R.id.adv_cache_size_loading).setVisibility(View.INVISIBLE);
        findViewById(R.id.adv_cache_size).setVisibility(View.INVISIBLE);
        findViewById(R.id.adv_cache_size_unit).setVisibility(View.INVISIBLE);
        findViewById(R.id.adv_cache_size_undersort).setVisibility(View.INVISIBLE);

        Button deepCleanRetryButton = (Button) loadingView.findViewById(R.id.btn_left);
        Button loadingCleanButton = (Button) loadingView.findViewById(R.id.btn_right);

        loadingCleanButton.setVisibility(View.GONE);
        deepCleanRetryButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
        deepCleanRetryButton.setTextColor(Color.parseColor("#3f730b"));
        deepCleanRetryButton.setText(getString(R.string.clean_txt_rescan_btn));

        deepCleanRetryButton.setOnClickListener(new DeepCleanRetryClickListener(this));
    }

    private void postDeepSize() {
        handler.obtainMessage(4, Long.valueOf(deepCleanSize)).sendToTarget();
    }

    /**
     * Runs only from STATE_PREPARED with a positive selection, with a toast when nothing is
     * selected. The adapter's selection is put into selectedItemsMap before prepareCleanList
     * removes checked items from the lists. State 13 is posted first; a failure while collecting
     * is printed, and the thread still starts with the paths gathered so far.
     */
    private void startDeepCleanTask() {
        if (STATE_PREPARED != cleanState) {
            return;
        }

        if (selectedTotalSize <= 0) {
            ToastUtil.show(this, R.string.clean_txt_no_file_to_clean);
            return;
        }

        if (selectedItemsMap == null) {
            selectedItemsMap = new HashMap();
        } else {
            selectedItemsMap.clear();
        }

        selectedItemsMap.putAll(groupAdapter.getSelectedItems());

        setCleanState(13);
        ArrayList arrayList = new ArrayList();

        try {
            prepareCleanList(arrayList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        new Thread(new DeepCleanTask(this, arrayList)).start();
    }

    /**
     * Does nothing until a clean has filled selectedItemsMap; get(0) and get(1) look up the boxed
     * Integers 0 and 1. Group 0 parents are marked expanded and resized, both lists are joined,
     * deepCleanSize is recomputed from them, and the list is serialized under the key
     * loadSoftCacheData reads and given to the static cleanCacheModel when present.
     */
    private void saveSelections() {
        if (selectedItemsMap == null || selectedItemsMap.size() == 0) {
            return;
        }

        ArrayList cacheList = (ArrayList) selectedItemsMap.get(0);
        ArrayList pmlis = (ArrayList) selectedItemsMap.get(1);
        ArrayList selectedItems = new ArrayList();
        if (cacheList != null) {
            int length = cacheList.size();
            for (int i = 0; i < length; i++) {
                SysOptBaseModel sysOptBaseModel = (SysOptBaseModel) cacheList.get(i);
                if (sysOptBaseModel != null) {
                    // Example: a parent whose listed children are 30 and 70 gets mSize 100, so its
                    // size follows only the children still listed.
                    sysOptBaseModel.mSize = 0;
                    sysOptBaseModel.isExpandChildItems = true;
                    if (sysOptBaseModel.getChildItems() != null) {
                        int childCount = sysOptBaseModel.getChildItems().size();
                        for (int j = 0; j < childCount; j++) {
                            SysOptBaseModel model = (SysOptBaseModel) sysOptBaseModel.getChildItems().get(j);
                            if (model != null && model != null) {
                                sysOptBaseModel.mSize += model.mSize;
                            }
                        }
                    }
                }
            }

            selectedItems.addAll(cacheList);
        }

        if (pmlis != null) {
            selectedItems.addAll(pmlis);
        }

        deepCleanSize = calculateTotalSize(selectedItems);
        SavedDataStore.save("data_advanced_scaned_items", SavedDataStore.serialize(selectedItems));
        if (SystemOptimize.cleanCacheModel != null) {
            SystemOptimize.cleanCacheModel.resetDeepDataState();
            SystemOptimize.cleanCacheModel.modifyDeepData(deepCleanSize, selectedItems);
        }
    }


    private void openHistoryActivity() {
        Intent intent = new Intent();
        intent.setClass(this, HistoryCleanActivity.class);
        startActivity(intent);
    }

    /**
     * The bar's left button becomes the clean button and the right one is hidden; postRefreshAll
     * posts message 5 without changing cleanState.
     */
    private void initCleanButton() {
        View butView = findViewById(R.id.adv_scan_bottom_clean_bar_layout);
        cleanButton = (Button) butView.findViewById(R.id.btn_left);
        Button btn_clean = (Button) butView.findViewById(R.id.btn_right);

        btn_clean.setVisibility(View.GONE);
        postRefreshAll();
    }

    private void postRefreshAll() {
        setCleanState(0);
    }

    /**
     * Action icon id 1 goes to TitleRightClickListener; TitleBackClickListener is passed to
     * setHighlighted with false.
     */
    private void initTitleBar() {
        MyTitleView mTitleBar = (MyTitleView) findViewById(R.id.tb_clean_tool);
        mTitleBar.setTitleResource(R.string.clean_tab_txt_deepclean);
        mTitleBar.addActionIcon(1, R.drawable.btn_bg_circle_already, new TitleRightClickListener(this));
        mTitleBar.setHighlighted(new TitleBackClickListener(this), false);
    }

    /**
     * Builds three groups, indices 0, 1 and 2, where only the third has a subtitle and -1 as its
     * last argument and is set to state 11 here. Must run after dragLayout and expandableListView
     * are found, since the expand controller and group click listener use them.
     */
    private void initGroups() {
        ArrayList albums = new ArrayList();
        SysOptGroupItem item1 = new SysOptGroupItem(0, R.drawable.big_old_files_clean_cache, getString(R.string.clean_txt_item_cache), "", 0, 0);
        SysOptGroupItem item2 = new SysOptGroupItem(1, R.drawable.big_old_files_old_files, getString(R.string.clean_txt_item_big), "", 0, 0);
        SysOptGroupItem item3 = new SysOptGroupItem(2, R.drawable.big_old_files_old_files_sort, getString(R.string.clean_adv_txt_soon_opened), getString(R.string.clean_adv_txt_no_scan1), 0, -1);

        albums.add(item1);
        albums.add(item2);
        albums.add(item3);

        groupAdapter = new SysOptGroupAdapter(this);
        groupAdapter.setGroups(albums);
        groupAdapter.setGroupState(2, 11);

        groupAdapter.setImageFetcher(imageFetcher);

        LinearLayout panelLayout = (LinearLayout) findViewById(R.id.sys_opt_panel_row_name);
        expandController = new SysOptExpandController(expandableListView,
                groupAdapter, panelLayout, dragLayout);

        postRefreshList();

        expandableListView.setOnGroupClickListener(new GroupClickListener(this));
    }

    private void bindListeners() {
        groupAdapter.setItemCallback(this);

        cleanButton.setOnClickListener(new CleanButtonClickListener(this));
    }

    /**
     * The panel, list and drag layout start disabled; a nonzero preset sets deepCleanSize and
     * posts the score at once.
     */
    private void initScanViews() {
        scanPanel = findViewById(R.id.bottom_panel);
        scanPanel.setEnabled(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        dragLayout = (DragLayout) findViewById(R.id.dl_advopt);

        expandableListView = (OptimizeExpandableListView) findViewById(R.id.elv_advopt);

        statusView = (SystemOptimizeSanStatusView) dragLayout.findViewById(R.id.top_panel);
        scoreView = (SystemOptimizeTopScoreView) dragLayout.findViewById(R.id.score_panel);
        // Starts the score view at state 10; finishActivity and releaseResources set it to 12.
        scoreView.setState(10);

        if (presetTotalSize != 0) {
            deepCleanSize = presetTotalSize;
            hasPresetSize = true;
            postShowScore();
        }

        expandableListView.setEnabled(false);
        dragLayout.setEnabled(false);

        initGroups();
        bindListeners();
    }

    /**
     * showActivityTitle calls initImageFetcher before initViews hands imageFetcher to the adapter,
     * and loadIntentSize must precede initViews because initScanViews reads presetTotalSize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advanced_clean);
        StatisticsReporter.logEvent(this, "ljql_30");

        showActivityTitle();
        loadIntentSize();
        initViews();

        // Until the deep scan is done or this activity is destroyed, it is held in the static
        // SystemOptimize.cleanResultAdapter to receive scan callbacks.
        if (AppPrefs.isDeepScanDone(this)) {
            // With the deep scan already done, data comes from the cached model or a loader
            // thread.
            Logger.d("jdoe", "scaned load data");
            loadDeepData();
        } else {
            SystemOptimize.cleanResultAdapter = this;
        }


    }

    /**
     * The static field is cleared only while it still points at this instance, so another instance
     * stored there later is not unset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SystemOptimize.cleanResultAdapter == this) {
            SystemOptimize.cleanResultAdapter = null;
        }
        recycleResources();
        releaseResources();
    }

    /**
     * Resumes image loading and marks the screen resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentState = resumedState;
        imageFetcher.setPauseWork(false);
    }

    /**
     * Pauses image loading and flushes its cache while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentState = pausedState;
        imageFetcher.setPauseWork(true);
        imageFetcher.flushCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back finishes with RESULT_OK, returning deepCleanSize.
     */
    @Override
    public void onBackPressed() {
        finishActivity(true);
    }

    /********************** call backs ********************************/

    @Override
    public boolean onGroupItemClick(SysOptBaseModel item) {
        // Only group index 0 items are handled here and return true; other items return false.
        if (item.getGroupIndex() == 0) {
            onItemClick(item);
            return true;
        }
        return false;
    }

    @Override
    public void onScanDeepDataEnd(ArrayList datas) {
        // Scan results take the same path as cached or saved data.
        Logger.d("jdoe", "onScanDeepDataEnd");
        refreshListData(datas);
    }

    @Override
    public void onScanScoreItem(CleanScanScoreItem item) {
        onScanScoreLoaded(item);
    }

    @Override
    public void onModelUnchecked(SysOptBaseModel item) {
        // The sign follows the item's current checked flag: checked adds its size, unchecked
        // subtracts. Example: 200 selected, then a 50 item changes to checked gives 250, and back
        // to unchecked gives 200.
        selectedTotalSize += item.isChecked() ? item.mSize : -item.mSize;

        postRefreshState();
        postRefreshScore();
    }

    @Override
    public void onModelChecked(SysOptBaseModel item) {
        // Same arithmetic as onModelUnchecked; the direction depends only on isChecked(), not on
        // which callback fired.
        selectedTotalSize += item.isChecked() ? item.mSize : -item.mSize;

        postRefreshState();
        postRefreshScore();
    }

    @Override
    public boolean onGroupClick(SysOptBaseModel item) {
        // Group 0 items toggle their children's expansion and post a group refresh; any other item
        // opens its dialog. Returns true either way.
        if (item.groupPosition == 0) {
            item.isExpandChildItems = !item.isExpandChildItems;

            postRefreshGroup();
        } else {
            onItemClick(item);
        }

        return true;
    }

    // Accessors used by the handler and listener classes outside this activity
    public static SystemOptimizeSanStatusView accessStatusView(SystemDeepClean clean) {
        return clean.statusView;
    }

    /**
     * A state of 0 only re-posts message 5.
     */
    public static void accessSetCleanState(SystemDeepClean clean, int state) {
        clean.setCleanState(state);
    }

    public static void accessSendGroupMessage(SystemDeepClean clean, int pos, int state) {
        clean.sendGroupMessage(pos, state);
    }

    public static void accessShowFileTypeDialog(SystemDeepClean clean, String content) {
        clean.showFileTypeDialog(content);
    }

    /**
     * Setting true blocks finishActivity until refreshUiWhenLoadDone clears it again.
     */
    public static void accessSetFinishing(SystemDeepClean clean, boolean finishing) {
        clean.setFinishing(finishing);
    }

    public static void accessUpdateCleanButton(SystemDeepClean clean) {
        clean.updateCleanButton();
    }

    public static void accessFinishActivity(SystemDeepClean clean, boolean resultOk) {
        clean.finishActivity(resultOk);
    }

    /** The title's back button (TitleBackClickListener): as the Back key. */
    public static void accessFinishActivity(SystemDeepClean clean) {
        clean.finishActivity(true);
    }

    public static SysOptGroupAdapter accessGroupAdapter(SystemDeepClean clean) {
        return clean.groupAdapter;
    }

    public static long accessDeepCleanSize(SystemDeepClean clean) {
        return clean.deepCleanSize;
    }

    public static SystemOptimizeTopScoreView accessScoreView(SystemDeepClean clean) {
        return clean.scoreView;
    }

    public static OptimizeExpandableListView accessListView(SystemDeepClean clean) {
        return clean.expandableListView;
    }

    public static DragLayout accessDragLayout(SystemDeepClean clean) {
        return clean.dragLayout;
    }

    public static void accessPostRefreshList(SystemDeepClean clean) {
        clean.postRefreshList();
    }

    public static void accessUpdateSizeText(SystemDeepClean clean) {
        clean.updateSizeText();
    }

    public static Handler accessHandler(SystemDeepClean clean) {
        return clean.handler;
    }

    public static SysOptExpandController accessExpandController(SystemDeepClean clean) {
        return clean.expandController;
    }

    /** Back to the list after a clean: what is left is unchecked, and the score is what is left. */
    public static void accessClearSelection(SystemDeepClean clean) {
        clean.selectedTotalSize = 0;
        clean.postShowScore();
    }

    public static void accessLoadSoftCacheData(SystemDeepClean clean) {
        clean.loadSoftCacheData();
    }

    public static void accessStartDeepCleanTask(SystemDeepClean clean) {
        clean.startDeepCleanTask();
    }

    /**
     * Returns at once unless startDeepCleanTask has filled selectedItemsMap.
     */
    public static void accessSaveSelections(SystemDeepClean clean) {
        clean.saveSelections();
    }

    public static void accessOpenHistoryActivity(SystemDeepClean clean) {
        clean.openHistoryActivity();
    }

    public static View accessScanPanel(SystemDeepClean clean) {
        return clean.scanPanel;
    }

    public static void accessPlayRotateAnimation(SystemDeepClean clean) {
        clean.playRotateAnimation();
    }
}
