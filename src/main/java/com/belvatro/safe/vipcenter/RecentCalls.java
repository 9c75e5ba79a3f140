/*
 * Lists the device call log with a checkbox per row so the user can pick numbers. Depending on the
 * launch extras, the action button clears the call history of the checked numbers, or adds them to
 * the whitelist, the VIP list or, by default, the blacklist. onResume clears the row caches and
 * starts a call log query through queryHandler. The loaded rows in callRecords are bound by
 * getRowView, which caches one CallItem per position. selectedNumbers, keyed by number, is shared
 * by the checkbox callback, the select-all row, and the add and clean steps. For VIP additions,
 * numbers that clash with blacklist data are gathered as NumberConflict entries, and a dialog lets
 * the user remove the clashing data through resolveConflicts. Handler, thread and listener classes
 * reach the private state through the static accessors.
 */
package com.belvatro.safe.vipcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.BlacklistManager;
import unnamed.ListHelper;
import unnamed.ToastUtil;
import unnamed.CommonDialog;
import unnamed.AlertDialogBuilder;
import unnamed.LoadingDialog;
import unnamed.RecentCallsHandler;
import unnamed.AddedConfirmListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.RefreshRunnable;
import unnamed.LoadCallsThread;
import unnamed.RowClickListener;
import unnamed.TitleBackListener;
import unnamed.ActionButtonClickListener;
import unnamed.ListScrollListener;
import unnamed.SelectAllClickListener;
import unnamed.AddModeCancelListener;
import unnamed.AddModeConfirmListener;
import unnamed.AddModeChoiceListener;
import unnamed.AddedCancelListener;
import unnamed.CallItem;
import unnamed.CallViewHolder;
import unnamed.VipState;
import unnamed.NumberConflict;
import unnamed.CodeActions;

public class RecentCalls extends BaseNormalAdapterListActivity implements
        CompoundButton.OnCheckedChangeListener {

    private MyTitleView titleView;

    private Button actionButton;

    /**
     * Receives both the cancel and the start of the call log query in startQuery.
     */
    private RecentCalls$QueryHandler queryHandler;

    private CheckBox selectAllBox;

    /**
     * The bottom bar. Tapping it anywhere toggles selection of every row.
     */
    View selectAllRow;

    /**
     * onCreate sets at most one of the three mode flags, since the extras are checked in else-if
     * order. With none set, additions go to the blacklist.
     */
    boolean whitelistMode = false;

    public boolean vipListMode = false;

    private boolean historyCleanMode = false;

    View loadingView;

    View emptyView;

    /**
     * Call log columns requested by startQuery, sorted by the provider's default order.
     */
    public static final String[] PROJECTION = new String[] {
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL
    };

    String voiceMailNumber;

    /**
     * Despite its name, it holds NumberConflict entries. addSelectedNumbers fills it and
     * resolveConflicts works through it.
     */
    private ArrayList selectedCalls = new ArrayList();

    private final int pageSize = 200;

    /**
     * Read and written only through getQueryState and setQueryState.
     */
    private int queryState = 0;

    /**
     * Checked numbers mapped to their cached caller name, which may be null. Keys are the checkbox
     * tags, so a number that appears in several calls is counted once.
     */
    private HashMap selectedNumbers = new HashMap();

    /**
     * Number to caller name as seen during binding; a null entry is replaced by the first non-null
     * name. onResume empties it so names are looked up again.
     */
    private HashMap callerNames = new HashMap();

    /**
     * Row position to CallItem. It is cleared on resume because a new query can move numbers to
     * other positions.
     */
    private HashMap rowCache = new HashMap();

    /**
     * Each element is a HashMap of strings read under "number", "callerName", "area", "type" and
     * "date". getItems hands this list to the base class.
     */
    private ArrayList callRecords = new ArrayList();

    /**
     * Returned by isLoading. startQuery sets it to true.
     */
    private boolean listEnabled = true;

    private final int deleteToken = 100;

    private final int clearToken = 101222;

    public Thread queryThread;

    /**
     * Public so the helper classes can post to it. addSelectedNumbers sends it message 100 and
     * cleanSelectedHistory sends it 200.
     */
    public Handler handler = new RecentCallsHandler(this);

    public Runnable refreshRunnable = new RefreshRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only the first key present is honoured. For example, extras with both "whitelist" and
        // "viplist" give whitelist mode only.
        if (extras != null) {
            if (extras.containsKey("whitelist")) {
                whitelistMode = extras.getBoolean("whitelist");
            } else if (extras.containsKey("viplist")) {
                vipListMode = extras.getBoolean("viplist");
            } else if (extras.containsKey("historyclean")) {
                historyCleanMode = extras.getBoolean("historyclean");
            }
        }
        titleView = (MyTitleView) findViewById(R.id.mytitleview);
        titleView.setBackClickListener(new TitleBackListener(this));
        actionButton = (Button) findViewById(R.id.btn_ok);
        Button changeViewButton = (Button) findViewById(R.id.btn_cancel);
        changeViewButton.setVisibility(View.GONE);
        loadingView = findViewById(R.id.recent_loading);
        emptyView = findViewById(android.R.id.empty);
        emptyView.setVisibility(View.GONE);
        changeViewButton.setText(getString(R.string.remove_item));
        // The button label depends on the mode. onCheckedChanged and toggleAllFor later append the
        // selection count to the same label.
        if (historyCleanMode) {
            actionButton.setText(getString(R.string.clear_history));
        } else {
            actionButton.setText(getString(R.string.ok));
        }
        titleView.setTitleResource(R.string.recent_calls_title);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        voiceMailNumber = tm.getVoiceMailNumber();
        queryHandler = new RecentCalls$QueryHandler(this, this);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        setupSelectAllRow();
    }

    private void setupSelectAllRow() {
        selectAllRow = findViewById(R.id.bottom_bar);
        selectAllBox = (CheckBox) findViewById(R.id.select_all_checkbox);
        selectAllRow.setOnClickListener(new SelectAllClickListener(this));
    }

    /** Start asynchronously loading the call records list. */
    final void loadCallsAsync() {
        // After onDestroy no new loader thread starts, so none can run against a dead activity.
        if (!destroyed) {
            new LoadCallsThread(this).start();
        }
    }

    /**
     * Set in onDestroy and read by loadCallsAsync and, through wasDestroyed, by the helper
     * classes.
     */
    private boolean destroyed = false;

    @Override
    protected void onResume() {
        // When a lock is pending, the gate is launched with this class's name. It verifies, then
        // finishes back to this screen. Resuming goes on meanwhile, so the list still loads
        // underneath.
        if (VipState.lockRequired) {
            Intent it = new Intent(this, EnterVip.class);
            it.putExtra("ActivityName", this.getClass().getName());
            startActivity(it);
        }
        super.onResume();
        // Both caches are emptied before the new query, so rows bind against fresh names and
        // positions.
        clearCallerNames();
        rowCache.clear();
        startQuery();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void startQuery() {
        // Marks the list as loading before the query is issued. Cancelling token 53 first keeps a
        // query from an earlier resume from running beside the new one.
        setListEnabled(true);
        queryHandler.cancelOperation(53);
        queryHandler.startQuery(53,
                null, CallLog.Calls.CONTENT_URI, PROJECTION, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    /**
     * Adds the selected numbers to the list of the current mode and collects
     * numbers that conflict with existing entries.
     */
    private synchronized void addSelectedNumbers() {
        for (String number : (Set<String>) selectedNumbers.keySet()) {
            String name = (String) selectedNumbers.get(number);
            // A missing name, or one equal to the number (for example name "10086" for number
            // "10086"), is stored as an empty name.
            if (name == null || name.equals(number)) {
                name = "";
            }
            // A leading +86 is dropped before saving, so "+8613912345678" is stored as
            // "13912345678". The map key itself stays unchanged.
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            // Whitelist additions have no conflict step, and the loop moves on.
            if (whitelistMode) {
                CodeActions.addToWhitelist(this, number, name, filterMode, 0);
                continue;
            }
            if (vipListMode) {
                // A conflict is recorded only when addToVipList returns 0 outside the telephone
                // project. filterMode 0 marks the number for removal, plus its blacklist record if
                // one exists. Mode 1 marks only the number, mode 2 only an existing record, and
                // any other mode nothing.
                if (CodeActions.addToVipList(this, number, name, filterMode, 0,
                        getResources().getString(R.string.vip_default_reply)) == 0 && !CodeActions.isTelephoneProject) {
                    switch (filterMode) {
                        case 0: {
                            NumberConflict conflict = new NumberConflict(number);
                            if (BlacklistManager.getInstance(this).hasRecord(number)) {
                                conflict.removeRecord = true;
                            }
                            conflict.removeNumber = true;
                            selectedCalls.add(conflict);
                            continue;
                        }
                        case 1: {
                            NumberConflict conflict = new NumberConflict(number);
                            conflict.removeNumber = true;
                            selectedCalls.add(conflict);
                            continue;
                        }
                        case 2:
                            if (BlacklistManager.getInstance(this).hasRecord(number)) {
                                NumberConflict conflict = new NumberConflict(number);
                                conflict.removeRecord = true;
                                selectedCalls.add(conflict);
                            }
                            continue;
                        default:
                            continue;
                    }
                }
                continue;
            }
            // Reached only when neither whitelist nor VIP mode is on.
            CodeActions.addToBlacklist(this, number, name, filterMode, 0, 0);
        }
        // If conflicts were found, the clear-conflict dialog opens. Otherwise the screen finishes
        // straight away.
        handler.sendEmptyMessage(100);
        if (selectedCalls.size() > 0) {
            showDialog(DIALOG_BLACKLIST_ADDED);
        } else {
            finish();
        }
    }

    private void resolveConflicts() {
        // Each conflict may remove the number with its logs, its blacklist record, or both, as
        // marked in addSelectedNumbers.
        BlacklistManager manager = BlacklistManager.getInstance(this);
        for (NumberConflict conflict : (ArrayList<NumberConflict>) selectedCalls) {
            if (conflict.removeNumber) {
                manager.removeNumber(conflict.number);
                manager.removeLogs(conflict.number);
            }
            if (conflict.removeRecord) {
                manager.removeRecord(conflict.number);
            }
        }
        // Dialog 300 must already be showing, since dismissDialog throws for an id that was never
        // shown.
        dismissDialog(DIALOG_ADDING_TO_BLACKLIST);
        finish();
    }

    private void cleanSelectedHistory() {
        for (String key : (Set<String>) selectedNumbers.keySet()) {
            // Numbers are normalised before clearing. For example, "+86139-1234-5678" becomes
            // "139-1234-5678" after the prefix step and "13912345678" after the dash step.
            String number = key.trim();
            String name = (String) selectedNumbers.get(number);
            if (name != null && name.equals(number)) {
            }
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            if (number.contains("-")) {
                number = number.replace("-", "");
            }
            BlacklistManager.getInstance(this).clearHistory(number);
        }
        // Message 200 signals the handler that clearing is done.
        handler.sendEmptyMessage(200);
    }

    /**
     * The first bind of a position builds a CallItem from the item and caches it. Later binds of the
     * same number take name, number, date and icon from the cache and refresh only the area.
     */
    protected View getRowView(HashMap item, View view, int position) {
        CallViewHolder views;
        // Recycled rows keep their view holder in the tag. Only a new row is inflated and given
        // its click listener.
        if (view == null) {
            views = new CallViewHolder();
            view = getLayoutInflater().inflate(R.layout.recent_calls_item, null);
            views.nameView = (TextView) view.findViewById(R.id.item_name);
            views.numberView = (TextView) view.findViewById(R.id.call_number);
            views.dateView = (TextView)  view.findViewById(R.id.call_date);
            views.typeIcon = (ImageView) view.findViewById(R.id.call_type_icon);
            views.checkBox = (CheckBox) view.findViewById(R.id.call_check);
            views.areaView = (TextView) view.findViewById(R.id.call_area);
            views.rowLayout = (RelativeLayout) view.findViewById(R.id.call_row);
            views.rowLayout.setOnClickListener(new RowClickListener(this, views));
            view.setTag(views);
        } else {
            views = (CallViewHolder) view.getTag();
        }
        CallItem holder = (CallItem) rowCache.get(position);
        // A cached item counts only if its number still matches the row's item, so a stale entry
        // for a shifted position is rebuilt.
        if (holder != null && !TextUtils.equals(holder.number, (String) item.get("number"))) {
            holder = null;
        }
        if (holder != null) {
            if (!TextUtils.isEmpty(holder.area)) {
                views.areaView.setText(holder.area);
            } else {
                views.areaView.setText("");
            }
            views.checkBox.setTag(holder.number);
            views.nameView.setText(holder.name);
            if (!TextUtils.isEmpty(holder.number)) {
                views.numberView.setText(holder.number);
            }
            if (!TextUtils.isEmpty(holder.date)) {
                views.dateView.setText(holder.date);
            }
            if (holder.iconRes > 0) {
                views.typeIcon.setImageResource(holder.iconRes);
            } 
            // The listener is detached while the box is set from selectedNumbers, so this
            // programmatic check does not call onCheckedChanged and change the selection.
            views.checkBox.setOnCheckedChangeListener(null);
            if (selectedNumbers.containsKey(holder.number)) {
                views.checkBox.setChecked(true);
            } else {
                views.checkBox.setChecked(false);
            }
            views.checkBox.setOnCheckedChangeListener(this);
            // The area is taken from the current item even on a cache hit, so a changed area shows
            // and is written back to the cache.
            String area = (String) item.get("area");
            views.areaView.setText(area);
            holder.area = area;
        } else {
            String number = (String) item.get("number");
            CallItem newHolder = new CallItem();
            newHolder.number = number;
            String displayText = (String) item.get("callerName");
            String area = (String) item.get("area");
            views.areaView.setText(area);
            newHolder.area = area;
            views.checkBox.setTag(number);
            // Only the first non-null name for a number is kept. An existing null entry is
            // replaced once a name turns up.
            if (callerNames.containsKey(number)) {
                String cachedName = (String) callerNames.get(number);
                if (cachedName == null) {
                    if (displayText != null) {
                        callerNames.remove(number);
                        callerNames.put(number, displayText);
                    }
                }
            } else {
                callerNames.put(number, displayText);
            }
            if (!TextUtils.isEmpty(displayText)) {
                views.nameView.setText(displayText);
                newHolder.name = displayText;
            } else {
                views.nameView.setText(R.string.unknown_caller);
                newHolder.name = getString(R.string.unknown_caller);
            }
            views.numberView.setText(number);
            // The type and date come in as strings and are parsed here, so each must hold a valid
            // number.
            int callType = Integer.parseInt((String) item.get("type"));
            // Relative time with minute resolution in abbreviated form, measured against the
            // current clock at bind time.
            String date = ToastUtil.getRelativeTimeSpan(
                            Long.parseLong((String) item.get("date")), System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            views.dateView.setText(date);
            newHolder.date = date;
            switch (callType) {
                case CallLog.Calls.INCOMING_TYPE:
                    views.typeIcon.setImageResource(R.drawable.call_incoming);
                    newHolder.iconRes = R.drawable.call_incoming;
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    views.typeIcon.setImageResource(R.drawable.call_outgoing);
                    newHolder.iconRes = R.drawable.call_outgoing;
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    views.typeIcon.setImageResource(R.drawable.call_missed);
                    newHolder.iconRes = R.drawable.call_missed;
                    break;
                // Other call types set no icon and leave iconRes unset, so a later cache hit also
                // skips the icon.
                default:
                    break;
            }
            views.checkBox.setOnCheckedChangeListener(null);
            if (selectedNumbers.containsKey(number)) {
                views.checkBox.setChecked(true);
            } else {
                views.checkBox.setChecked(false);
            }
            views.checkBox.setOnCheckedChangeListener(this);
            // Cached by position. The number check above decides whether a later bind may reuse
            // it.
            rowCache.put(position, newHolder);
        }
        return view;
    }

    void setListEnabled(boolean enabled) {
        listEnabled = enabled;
    }

    boolean containsNumber(String number) {
        // A null number counts as present. Otherwise each record is scanned in order until one
        // with an equal number is found, so every record must hold a non-null "number".
        boolean result = false;
        if (number != null) {
            for (int i = 0; i < callRecords.size(); i++) {
                HashMap item =  (HashMap) callRecords.get(i);
                if (item.get("number").equals(number)){
                    result = true;
                    break;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    public void clearCallerNames() {
        // Locks on the map itself, so a clear from another thread does not overlap a holder of the
        // same lock.
        synchronized (callerNames) {
            callerNames.clear();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row's number, set in getRowView.
        String tag = (String) buttonView.getTag();
        if (isChecked) {
            // Unchecking removes the number. Checking stores it with the name in callerNames,
            // which may be null.
            selectedNumbers.put(tag, callerNames.get(tag));
        } else {
            if (selectedNumbers.containsKey(tag)) {
                selectedNumbers.remove(tag);
            }
        }
        if (selectedNumbers.size() == 0) {
            if (historyCleanMode) {
                actionButton.setText(getString(R.string.clear_history));
            } else {
                actionButton.setText(getString(R.string.ok));
            }
            selectAllBox.setChecked(false);
        } else {
            if (historyCleanMode) {
                // The label shows the count, for example the clear-history text followed by "(3)"
                // when three numbers are checked.
                actionButton.setText(getText(R.string.clear_history) + "("
                        + selectedNumbers.size() + ")");
            } else {
                actionButton.setText(getText(R.string.ok) + "("
                        + selectedNumbers.size() + ")");
            }
            // Select-all shows checked only when the selection count equals the list helper's item
            // count.
            if (selectedNumbers.size() == getListHelper().getCount()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
        }
    }

    /**
     * Set from the single-choice dialog through setFilterMode. Its default 0 matches that dialog's
     * preselected first item.
     */
    private int filterMode = 0;

    /**
     * Dialog ids for showDialog and onCreateDialog. Ids 100 and 200 are the same numbers the
     * handler messages use, but those are separate namespaces.
     */
    private static final int DIALOG_ADD_TO_BLACKLIST = 100;

    private static final int DIALOG_ADDING_TO_BLACKLIST = 300;

    private static final int DIALOG_BLACKLIST_ADDED = 200;

    private static final int DIALOG_DELETE_RECORD = 400;

    private LoadingDialog progressDialog;

    private boolean hasSelectedItems() {
        return selectedNumbers.size() > 0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        CommonDialog dialog = null;
        switch (id) {
            case DIALOG_DELETE_RECORD:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_delete)
                        .setMessage(R.string.delete_history_message)
                        .setPositiveButton(R.string.dialog_delete,
                                new DeleteConfirmListener(this))
                        .setNegativeButton(R.string.cancel,
                                new DeleteCancelListener(this)).create();
                break;
            case DIALOG_ADD_TO_BLACKLIST:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_tip)
                        .setSingleChoiceItems(
                            R.array.number_block_types, 0,
                            new AddModeChoiceListener(this)).setPositiveButton(android.R.string.ok,
                            new AddModeConfirmListener(this)).setNegativeButton(
                            android.R.string.cancel, new AddModeCancelListener(this)).create();
                break;

            case DIALOG_BLACKLIST_ADDED:
                dialog = new AlertDialogBuilder(this).setTitle(R.string.tip_title)
                        .setMessage(
                            R.string.clear_conflict_message)
                        .setPositiveButton(R.string.remove_confirm,
                            new AddedConfirmListener(this))
                        .setNegativeButton(R.string.cancel,
                            new AddedCancelListener(this)).create();
                break;
            case DIALOG_ADDING_TO_BLACKLIST: {
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage(getText(R.string.processing_wait));
                progressDialog.setProgressVisible(true);
                // Not cancelable, so the user cannot leave while conflicts are being removed.
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            }
        }
        // Stays null for any id not handled above.
        return dialog;
    }

    @Override
    protected View getItemView(Object item, View view, int position) {
        return getRowView((HashMap) item, view, position);
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_calls_list;
    }

    @Override
    protected List getItems() {
        return callRecords;
    }

    /** listEnabled is set when a call log query starts and cleared when its rows are in. */
    @Override
    protected boolean isLoading() {
        return listEnabled;
    }

    // Accessors used by the handler, thread and listener classes.

    public static int setQueryState(RecentCalls calls, int state) {
        calls.queryState = state;
        return state;
    }

    public static LoadingDialog setProgressDialog(RecentCalls calls, LoadingDialog dialog) {
        calls.progressDialog = dialog;
        return dialog;
    }

    public static int setFilterMode(RecentCalls calls, int mode) {
        calls.filterMode = mode;
        return mode;
    }

    public static ArrayList getCallRecords(RecentCalls calls) {
        return calls.callRecords;
    }

    public static LoadingDialog getProgressDialog(RecentCalls calls) {
        return calls.progressDialog;
    }

    public static boolean isHistoryCleanMode(RecentCalls calls) {
        return calls.historyCleanMode;
    }

    public static ListHelper listHelperOf(RecentCalls calls) {
        // Same result as currentListHelper. Both are kept for their different callers.
        return calls.getListHelper();
    }

    public static boolean hasSelectedItems(RecentCalls calls) {
        return calls.hasSelectedItems();
    }

    public static CheckBox getSelectAllBox(RecentCalls calls) {
        return calls.selectAllBox;
    }

    public static HashMap getSelectedNumbers(RecentCalls calls) {
        return calls.selectedNumbers;
    }

    public static Button getActionButton(RecentCalls calls) {
        return calls.actionButton;
    }

    public static ListHelper currentListHelper(RecentCalls calls) {
        return calls.getListHelper();
    }

    public static void addSelectedNumbers(RecentCalls calls) {
        calls.addSelectedNumbers();
    }

    public static void resolveConflicts(RecentCalls calls) {
        calls.resolveConflicts();
    }

    public static int getQueryState(RecentCalls calls) {
        return calls.queryState;
    }

    public static void cleanSelectedHistory(RecentCalls calls) {
        calls.cleanSelectedHistory();
    }

    public static boolean wasDestroyed(RecentCalls calls) {
        return calls.destroyed;
    }

    /** The select-all row (SelectAllClickListener): checks every number, or none when all are. */
    public static void toggleAllFor(RecentCalls calls) {
        // "All" is judged by comparing sizes. For example, 5 selected out of 5 records clears the
        // selection, while 2 out of 5 selects all 5.
        boolean all = calls.selectedNumbers.size() == calls.callRecords.size();
        calls.selectedNumbers.clear();
        if (!all) {
            for (Object o : calls.callRecords) {
                HashMap item = (HashMap) o;
                calls.selectedNumbers.put(item.get("number"), item.get("callerName"));
            }
        }
        // With an empty list nothing is selected, so the box stays unchecked.
        calls.selectAllBox.setChecked(!all && !calls.callRecords.isEmpty());
        // The same label rule as onCheckedChanged: the base text, plus the count in brackets when
        // anything is selected.
        calls.actionButton.setText(calls.getText(calls.historyCleanMode ? R.string.clear_history : R.string.ok)
                + (calls.selectedNumbers.isEmpty() ? "" : "(" + calls.selectedNumbers.size() + ")"));
        // Rows are rebound so every checkbox reflects the new selection; getRowView sets each box
        // with its listener detached.
        calls.getListHelper().notifyDataSetChanged();
    }

    /**
     * The action button (ActionButtonClickListener): asks before clearing the checked numbers'
     * history, or asks what the new list entries cover.
     */
    public static void onActionFor(RecentCalls calls) {
        // With nothing checked, the user gets a short toast and no dialog opens.
        if (!calls.hasSelectedItems()) {
            android.widget.Toast.makeText(calls, "请选择号码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // History-clean mode asks for delete confirmation (400). The other modes ask which block
        // type the new entries cover (100).
        calls.showDialog(calls.historyCleanMode ? DIALOG_DELETE_RECORD : DIALOG_ADD_TO_BLACKLIST);
    }
}
