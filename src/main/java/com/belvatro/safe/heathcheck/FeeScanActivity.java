/*
 * Scans and lists items on a background ScanThread, shows a loading view until results arrive, and
 * lets the user highlight one row or pick several rows for deletion. The thread, the ScanHandler
 * and the many button and dialog listeners are all built with this activity. They read and write
 * its private fields through the static accessors, so those fields act as shared state. The list
 * rows come from items, which getItems hands to the inherited adapter. refreshViews reloads the
 * adapter and then sets the count text, bottom bar, empty text and title to match the edit mode
 * and the item count. Deletion removes rows from the FeeContract provider and from items, by id.
 */
package com.belvatro.safe.heathcheck;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.TitleActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AreaCodeHelper;
import unnamed.ClearCancelListener;
import unnamed.ClearConfirmListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteCancelListener10;
import unnamed.DeleteCancelListener40;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteConfirmListener10;
import unnamed.DeleteConfirmListener40;
import unnamed.FeeContract;
import unnamed.FeeItem;
import unnamed.ItemFirstButtonListener;
import unnamed.ItemSecondButtonListener;
import unnamed.ItemViewHolder;
import unnamed.LeftButtonListener;
import unnamed.RightButtonListener;
import unnamed.RightEditButtonListener;
import unnamed.ScanHandler;
import unnamed.ScanThread;
import unnamed.SelectAllListener;
import unnamed.ConfirmListener;
import unnamed.ToastUtil;

public class FeeScanActivity extends BaseNormalAdapterListActivity implements View.OnClickListener, View.OnLongClickListener {
    private final int stateIdle = 0;
    private final int stateScanning = 1;
    private final int limitSmall = 10;
    private final int limitMedium = 40;
    private final int limitLarge = 100;
    private boolean scanning = false;
    private boolean editMode = false;
    private TitleActionBar titleBar;
    private TextView countText;
    private CheckBox selectAllCheckBox;
    private View loadingView;
    private View bottomBar;
    /**
     * Holds the id values of checked rows, not their positions, so lookups and removal compare
     * Long values.
     */
    private ArrayList selectedIds = new ArrayList();
    private ArrayList items = new ArrayList();
    /**
     * Replaced from dataManager in onCreate; bindItemView checks it against each item's time
     * turned into a string.
     */
    private ArrayList whitelist = new ArrayList();
    /**
     * -1 means no row is highlighted; it only has meaning outside edit mode.
     */
    private int selectedPosition = -1;
    private int scanIndex = -1;
    private TextView emptyText = null;
    private AreaCodeHelper dataManager;

    /**
     * Each static accessor below gives an object built with the activity access to one private
     * field or method; the setters return the value they write.
     */
    public static int setSelectedPosition(FeeScanActivity activity, int selectedPosition) {
        activity.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static View getLoadingView(FeeScanActivity activity) {
        return activity.loadingView;
    }

    public static ArrayList setWhitelist(FeeScanActivity activity, ArrayList whitelist) {
        activity.whitelist = whitelist;
        return whitelist;
    }

    public static boolean setScanning(FeeScanActivity activity, boolean scanning) {
        activity.scanning = scanning;
        return scanning;
    }

    public static int setScanIndex(FeeScanActivity activity, int scanIndex) {
        activity.scanIndex = scanIndex;
        return scanIndex;
    }

    public static void requestRefresh(FeeScanActivity activity) {
        activity.refreshViews();
    }

    public static boolean setEditMode(FeeScanActivity activity, boolean editMode) {
        activity.editMode = editMode;
        return editMode;
    }

    public static AreaCodeHelper getDataManager(FeeScanActivity activity) {
        return activity.dataManager;
    }

    public static boolean isScanning(FeeScanActivity activity) {
        return activity.scanning;
    }

    public static TextView getCountText(FeeScanActivity activity) {
        return activity.countText;
    }

    public static ListView getItemListView(FeeScanActivity activity) {
        return activity.listView;
    }

    public static void launchScanThread(FeeScanActivity activity) {
        activity.startScanThread();
    }

    public static ArrayList getSelectedIds(FeeScanActivity activity) {
        return activity.selectedIds;
    }

    public static TitleActionBar getTitleBar(FeeScanActivity activity) {
        return activity.titleBar;
    }

    public static CheckBox getSelectAllCheckBox(FeeScanActivity activity) {
        return activity.selectAllCheckBox;
    }

    public static ArrayList getItems(FeeScanActivity activity) {
        return activity.items;
    }

    public static Handler getHandler(FeeScanActivity activity) {
        return activity.handler;
    }

    public static void deleteSelectedItems(FeeScanActivity activity) {
        activity.removeSelectedItems();
    }

    public static int getSelectedPosition(FeeScanActivity activity) {
        return activity.selectedPosition;
    }

    public static int getScanIndex(FeeScanActivity activity) {
        return activity.scanIndex;
    }

    public static void invokeRefreshList(FeeScanActivity activity) {
        activity.refreshList();
    }

    public static ArrayList getWhitelist(FeeScanActivity activity) {
        return activity.whitelist;
    }

    /**
     * The count text uses items.size() while the visibility checks use the adapter count. With 3
     * items outside edit mode, the "X" in report_call_count becomes "3".
     */
    private void refreshViews() {
        getAdapter().refreshData();
        if (editMode) {
            countText.setVisibility(View.GONE);
            if (getAdapter().getCount() > 0) {
                bottomBar.setVisibility(View.VISIBLE);
                updateTitle();
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.report_call_count).replace("X", items.size()+""));
            bottomBar.setVisibility(View.GONE);
        }
        // An empty list also forces editMode off and unchecks select-all, so edit mode cannot stay
        // active on an empty screen.
        if (getAdapter().getCount() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            editMode = false;
            selectAllCheckBox.setChecked(false);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Runs after the edit-mode branch so that, with zero rows, the title bar leaves edit mode
        // and the count shows "0" whatever state was set above.
        if (getAdapter().getCount() == 0) {
            titleBar.setEditMode(false);
            countText.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.report_call_count).replace("X", "0"));
        }
    }

    /**
     * Each id is deleted from the provider and then from items. If one id fails, the error is
     * logged, the id stays selected and the loop moves on to the next id. The success toast is
     * shown only when every delete succeeded.
     */
    private void removeSelectedItems() {
        ArrayList failedIds = new ArrayList();
        for (int i = 0; i < selectedIds.size(); i++) {
            try {
                // The selection is built by concatenation, so id 42 gives " _id=42".
                getContentResolver().delete(FeeContract.CONTENT_URI, " _id=" + selectedIds.get(i), null);
                // If the id is not in items, findItemById returns null and the ArrayList remove
                // call has nothing to match.
                items.remove(findItemById((Long) selectedIds.get(i)));
            } catch (Exception exception) {
                exception.printStackTrace();
                failedIds.add(selectedIds.get(i));
            }
        }
        // After the loop only the ids that failed stay selected.
        selectedIds.clear();
        selectedIds.addAll(failedIds);
        if (failedIds.isEmpty()) {
            ToastUtil.showToast(getApplicationContext().getApplicationContext(), R.string.delete_success);
        }
    }

    /**
     * Compares long values rather than Long references, so equal ids held in separate Long objects
     * still match; returns null when none matches.
     */
    private FeeItem findItemById(Long itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (((FeeItem) items.get(i)).id.longValue() == itemId.longValue()) {
                return ((FeeItem) items.get(i));
            }
        }
        return null;
    }

    private void startScanThread() {
        new ScanThread(this).start();
    }

    /**
     * With 2 ids selected, the "X" in the title string becomes "2".
     */
    private void updateTitle() {
        String title = getString(R.string.point_tab1_fee_mySelect);
        title = title.replace("X", selectedIds.size() + "");
        titleBar.setEditTitle(title);
    }

    /**
     * Created during construction, so it already exists when onCreate starts the scan thread.
     */
    private Handler handler = new ScanHandler(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        dataManager = new AreaCodeHelper(this);
        // The whitelist is loaded before the rows are bound and before the scan starts.
        whitelist = dataManager.loadWhitelist();
        countText = (TextView) findViewById(R.id.countText);
        emptyText = (TextView) findViewById(R.id.empty_text);
        loadingView = findViewById(R.id.loading_view);
        bottomBar = findViewById(R.id.confirm_bar);
        titleBar = new TitleActionBar(this);
        titleBar.setTitle(R.string.report_fee_scan);
        titleBar.setButton(TitleActionBar.TYPE_LEFT, R.drawable.selector_delete,
                new LeftButtonListener(this));
        titleBar.setButton(TitleActionBar.TYPE_RIGHT, R.drawable.selector_add,
                new RightButtonListener(this));
        titleBar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.title_btn_select, new RightEditButtonListener(this));
        titleBar.setConfirmListener(new ConfirmListener(this));
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox);
        selectAllCheckBox.setOnClickListener(new SelectAllListener(this));
        // The list and count stay hidden behind the loading view until the scan results are shown;
        // the thread starts last, after every view field has been set.
        loadingView.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        TextView tipsText = (TextView) loadingView.findViewById(R.id.txt_loading_view_main);
        tipsText.setText(R.string.tip_scanning);
        startScanThread();
    }

    protected View bindItemView(FeeItem feeItem, View convertView, int pos) {
        try {
            ItemViewHolder holder = null;
            View view = null;
            // Builds a holder only for a fresh row; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                holder = new ItemViewHolder(this);
                view = ToastUtil.inflate(this, R.layout.report_list_item);
                holder.nameView = (TextView) view.findViewById(R.id.nameView);
                holder.numberView = (TextView) view.findViewById(R.id.numberView);
                holder.timeView = (TextView) view.findViewById(R.id.timeView);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.selectedMark = view.findViewById(R.id.mark_current);
                holder.itemView = view.findViewById(R.id.item_view);
                holder.firstButton = (Button) view.findViewById(R.id.first_button);
                holder.secondButton = (Button) view.findViewById(R.id.second_button);
                holder.whitelistMark = view.findViewById(R.id.mark_whitelist);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                view = convertView;
            }
            // onClick reads this tag back as the row position.
            holder.itemView.setTag(pos);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // A checkbox's state comes from selectedIds by item id, so a recycled view never
                // keeps a stale check.
                if (selectedIds.contains(((FeeItem) items.get(pos)).id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Runs after the edit-mode block, so a whitelisted row hides its checkbox even in edit
            // mode.
            if (whitelist.contains(((FeeItem) items.get(pos)).time + "")) {
                holder.whitelistMark.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.whitelistMark.setVisibility(View.GONE);
            }
            if (selectedPosition == pos) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            // New button listeners are attached on every bind.
            holder.firstButton.setOnClickListener(new ItemFirstButtonListener(this));
            holder.secondButton.setOnClickListener(new ItemSecondButtonListener(this));
            holder.nameView.setText(((FeeItem) items.get(pos)).name);
            holder.numberView.setText(((FeeItem) items.get(pos)).number);
            // Formats the item time relative to now with minute resolution in abbreviated form.
            String timeStr = ToastUtil.getRelativeTime(((FeeItem) items.get(pos)).time,
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            holder.timeView.setText(timeStr);
            return view;
        } catch (Throwable e) {
            return new TextView(this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Handles dialog ids 0, 1, 10 and 40; any other id returns null.
        switch (id) {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.info_tip_title);
                builder.setMessage(R.string.info_tip_msg);
                builder.setPositiveButton(R.string.btn_clear,
                        new ClearConfirmListener(this));
                builder.setNegativeButton(R.string.btn_cancel,
                        new ClearCancelListener(this));
                dialog = builder.create();
                break;
            case 1:
                AlertDialogBuilder deleteBuilder = new AlertDialogBuilder(this);
                deleteBuilder.setTitle(R.string.confirm_withdraw);
                deleteBuilder.setMessage(R.string.comfirm_info);
                deleteBuilder.setPositiveButton(R.string.what_delete, new DeleteConfirmListener(this));
                deleteBuilder.setNegativeButton(R.string.btn_cancel, new DeleteCancelListener(this));
                dialog = deleteBuilder.create();
                break;
            case 10:
                AlertDialogBuilder delete10Builder = new AlertDialogBuilder(this);
                delete10Builder.setTitle(R.string.confirm_withdraw);
                delete10Builder.setMessage(R.string.comfirm_info);
                delete10Builder.setPositiveButton(R.string.what_delete, new DeleteConfirmListener10(this));
                delete10Builder.setNegativeButton(R.string.btn_cancel, new DeleteCancelListener10(this));
                dialog = delete10Builder.create();
                break;
            case 40:
                AlertDialogBuilder delete40Builder = new AlertDialogBuilder(this);
                delete40Builder.setTitle(R.string.confirm_withdraw);
                delete40Builder.setMessage(R.string.comfirm_info);
                delete40Builder.setPositiveButton(R.string.what_delete, new DeleteConfirmListener40(this));
                delete40Builder.setNegativeButton(R.string.btn_cancel, new DeleteCancelListener40(this));
                dialog = delete40Builder.create();
                break;

        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode, back clears the selection and select-all, leaves edit mode and
            // refreshes, consuming the press; otherwise the default handling runs.
            if (titleBar.isEditMode()) {
                editMode = false;
                titleBar.setEditMode(false);
                selectedIds.clear();
                selectAllCheckBox.setChecked(false);
                refreshViews();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onLongClick(View v) {
        // The first long press enters edit mode and clears the single-row highlight; a long press
        // during edit mode returns false and leaves the event unconsumed.
        if (!editMode) {
            selectedPosition = -1;
            editMode = true;
            titleBar.setEditMode(true);
            refreshViews();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View clickedView) {
        // The position comes from the tag set in bindItemView.
        int pos = ((Integer) clickedView.getTag()).intValue();
        if (editMode) {
            Long itemId = ((FeeItem) items.get(pos)).id;
            if (selectedIds.contains(itemId)) {
                selectedIds.remove(itemId);
            } else {
                selectedIds.add(itemId);
            }
            // Select-all is checked only when every item is selected, for example 5 of 5, and
            // unchecked for 4 of 5.
            if (selectedIds.size() == items.size()) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        } else {
            // Tapping the highlighted row again clears the highlight; tapping another row moves it
            // there.
            if (selectedPosition != pos) {
                selectedPosition = pos;
            } else {
                selectedPosition = -1;
            }
        }
        refreshViews();
    }

    @Override
    protected View getItemView(Object item, View convertView, int pos) {
        return bindItemView((FeeItem)item, convertView, pos);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.list_empty_frame);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scan_fee_activity_main;
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    /**
     * Only reloads the adapter; unlike refreshViews it leaves the count text, bottom bar and empty
     * view unchanged.
     */
    private void refreshList() {
        getAdapter().refreshData();
    }

    @Override
    protected List getItems() {
        return items;
    }
}
