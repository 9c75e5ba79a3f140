/*
 * Shows the device call log as a checkable list and collects the numbers the user ticks into the
 * static checkedNumbers map. Each resume clears the name cache and restarts the call-log query
 * through queryHandler. The rows shown come from callItems, which the base list class reads
 * through getItems. bindView turns each row map into a CallItem cached by list position, so later
 * binds of that position reuse it, and the refreshing flag drops that cache once after a reload.
 * Checkbox changes update checkedNumbers and the button labels, and returnNumbers ends the screen
 * with RESULT_OK.
 */
package com.belvatro.safe.sms.ui;

import android.app.Activity;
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
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.UiHandler2;
import unnamed.ConfirmClickListener;
import unnamed.SelectAllClickListener2;
import unnamed.LoadCallLogThread;
import unnamed.RowClickListener;
import unnamed.CallItem;
import unnamed.ItemViewHolder3;
import unnamed.ToastUtil;
import unnamed.CallLogAdapter;

public class RecentCallsActivity extends BaseNormalAdapterListActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Built in onCreate with this activity; reloadCallLog cancels and starts its queries under
     * token 53.
     */
    private RecentCallsActivity$QueryHandler queryHandler;
    private CallLogAdapter callLogAdapter;
    private final int queryToken = 101222;
    boolean loading = false;
    /**
     * When true, the next bindView call empties itemCache and resets this flag to false.
     */
    boolean refreshing = false;

    /**
     * Columns requested by the call-log query in reloadCallLog.
     */
    public static final String[] callLogProjection = new String[] {
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL,
    };

    private final int pageSize = 200;
    private int offset = 0;

    /**
     * Maps a number to the caller name first seen for it in bindView; onCheckedChanged stores that
     * name as the value in checkedNumbers.
     */
    private HashMap nameCache = new HashMap();
    /**
     * Keyed by autoboxed list position, not by number, so a row that moves to a new position is
     * built again.
     */
    private HashMap itemCache = new HashMap();
    String voiceMailNumber;
    /**
     * Row maps whose String values sit under the keys number, callerName, area, type and date, as
     * read by bindView and containsNumber.
     */
    private ArrayList callItems = new ArrayList();
    View emptyView;

    private boolean dataLoaded = true;

    /**
     * Static, so it is shared by every instance of this screen; onCreate empties it, and
     * returnNumbers leaves the picks in it.
     */
    public static HashMap checkedNumbers = new HashMap();
    private final int maxItems = 100;

    private Button confirmButton;
    private Button selectAllButton;
    View bottomBar;

    public Handler handler = new UiHandler2(this);
    private int loadedCount = 0;
    private boolean destroyed = false;

    /**
     * 初始化全选按钮
     */
    private void setupSelectAllButton() {
        selectAllButton.setOnClickListener(new SelectAllClickListener2(this));
    }

    /**
     * 有无被选中的
     */
    private boolean hasCheckedItems() {
        // True as soon as one number is ticked; returnNumbers refuses to finish without one.
        if (checkedNumbers.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Marks the list as loading, then cancels any operation still pending under token 53 so that a
     * fresh query starts, sorted newest first by date.
     */
    private void reloadCallLog() {
        this.setDataLoaded(true);
        queryHandler.cancelOperation(53);
        queryHandler.startQuery(53, null,
                CallLog.Calls.CONTENT_URI, callLogProjection, null, null,
                "date DESC");
    }

    final void loadInBackground() {
        // Once onDestroy has set destroyed, no further loader thread is started.
        if (this.destroyed) {
            return;
        }
        new LoadCallLogThread(this).start();
    }

    @Override
    protected View getItemView(Object object, View convertView, int position) {
        return bindView((HashMap) object, convertView, position);
    }

    /**
     * Reuses the row view and its holder through the view tag. A position already in itemCache is
     * filled from its CallItem; otherwise the CallItem is built from the map and cached.
     */
    protected View bindView(HashMap map, View view, int position) {

        beforeBindView();

        ItemViewHolder3 holder;
        if (view == null) {
            holder = new ItemViewHolder3();
            view = getLayoutInflater().inflate(R.layout.recent_call_item, null);

            holder.tvName = (TextView) view.findViewById(R.id.rc_tv_name);
            holder.tvNumber = (TextView) view.findViewById(R.id.rc_tv_number);
            holder.tvDate = (TextView) view.findViewById(R.id.rc_tv_date);
            holder.calltypeIV = (ImageView) view.findViewById(R.id.rc_calltypeIV);
            holder.ck = (CheckBox) view.findViewById(R.id.rc_ck);
            holder.mArea = (TextView) view.findViewById(R.id.r_area);
            holder.tt = (RelativeLayout) view.findViewById(R.id.r_calllog_row);
            holder.tt.setBackgroundResource(R.drawable.ma_item_bg_selector);
            holder.tt
                    .setOnClickListener(new RowClickListener(this, holder));
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder3) view.getTag();
        }

        // Cached path: number, date and icon are set only when present, so a recycled view keeps
        // the old values when they are missing.
        CallItem item = (CallItem) this.itemCache.get(position);
        if (null != item) {
            if (!TextUtils.isEmpty(item.area)) {
                holder.mArea.setText(item.area);
            } else
                holder.mArea.setText("");

            holder.ck.setTag(item.number);
            holder.tvName.setText(item.name);
            if (!TextUtils.isEmpty(item.number)) {
                holder.tvNumber.setText(item.number);
            }
            if (!TextUtils.isEmpty(item.date)) {
                holder.tvDate.setText(item.date);
            }
            if (item.callTypeIcon > 0) {
                holder.calltypeIV.setImageResource(item.callTypeIcon);
            }

            // Detaching the listener first keeps setChecked from firing onCheckedChanged, which
            // would otherwise change checkedNumbers and the buttons while rows are merely redrawn.
            holder.ck.setOnCheckedChangeListener(null);
            if (checkedNumbers.containsKey(item.number)) {
                holder.ck.setChecked(true);
            } else {
                holder.ck.setChecked(false);
            }
            holder.ck.setOnCheckedChangeListener(this);

            // The area is always taken again from the map, overwriting both the text set above and
            // the cached value.
            String area = (String) map.get("area");
            holder.mArea.setText(area);
            item.area = area;

        } else {

            String number = (String) map.get("number");

            CallItem newItem = new CallItem();
            newItem.number = number;

            String name = (String) map.get("callerName");
            String area = (String) map.get("area");
            holder.mArea.setText(area);
            newItem.area = area;

            holder.ck.setTag(number);

            // The first name seen for a number is kept; a cached null is replaced once a non-null
            // name turns up for the same number.
            if (nameCache.containsKey(number)) {
                String cachedName = (String) nameCache.get(number);
                if (cachedName == null && name != null) {
                    nameCache.remove(number);
                    nameCache.put(number, name);
                }
            } else {
                nameCache.put(number, name);
            }
            // With no name, the placeholder string is both shown and stored as the item's name.
            if (!TextUtils.isEmpty(name)) {
                holder.tvName.setText(name);
                newItem.name = name;
            } else {
                holder.tvName.setText(R.string.listview_no_name);
                newItem.name = getString(R.string.listview_no_name);
            }

            holder.tvNumber.setText(number);
            // Integer.parseInt throws NumberFormatException when the type value is missing or not
            // an integer string.
            int type = Integer.parseInt((String) map.get("type"));
            // The relative date is computed once, at the first bind of this position. Later binds
            // show the cached newItem.date unchanged.
            CharSequence relativeTime = ToastUtil.getRelativeTimeSpan(Long
                    .parseLong((String) map.get("date")), System
                    .currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE);
            holder.tvDate.setText(relativeTime.toString());
            newItem.date = relativeTime.toString();

            // Only outgoing, missed and incoming calls set an icon; any other type leaves the
            // recycled ImageView showing its previous image.
            switch (type) {
                case CallLog.Calls.OUTGOING_TYPE:
                    holder.calltypeIV
                            .setImageResource(R.drawable.call_record_outgoing);
                    newItem.callTypeIcon = R.drawable.call_record_outgoing;
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    holder.calltypeIV
                            .setImageResource(R.drawable.call_record_missed);
                    newItem.callTypeIcon = R.drawable.call_record_missed;
                    break;
                case CallLog.Calls.INCOMING_TYPE:
                    holder.calltypeIV
                            .setImageResource(R.drawable.call_record_incoming);
                    newItem.callTypeIcon = R.drawable.call_record_incoming;
                    break;
            }

            holder.ck.setOnCheckedChangeListener(null);
            if (checkedNumbers.containsKey(number)) {
                holder.ck.setChecked(true);
            } else {
                holder.ck.setChecked(false);
            }
            holder.ck.setOnCheckedChangeListener(this);

            // Stored only after the row is fully built, so the next bind of this position takes
            // the cached path.
            this.itemCache.put(position, newItem);
        }

        return view;
    }

    /**
     * After a reload (refreshing set by the query handler) the rows cached by position are
     * dropped once, so the first rows drawn take the new calls.
     */
    private void beforeBindView() {
        // After the clear, each position is built again from its map on its next bind.
        if (refreshing) {
            refreshing = false;
            itemCache.clear();
        }
    }

    void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * A null number counts as present. Otherwise the rows are scanned in order, and the scan stops
     * at the first number equal to it.
     */
    boolean containsNumber(String number) {
        if (number == null) {
            return true;
        }
        boolean found = false;
        for (int i = 0; i < callItems.size(); i++) {
            HashMap map = (HashMap) callItems.get(i);
            String n = (String) map.get("number");
            if (n.equals(number)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_call;
    }

    @Override
    protected List getItems() {
        return callItems;
    }

    @Override
    protected boolean isLoading() {
        // Returns dataLoaded, which reloadCallLog sets to true.
        return dataLoaded;
    }

    public void clearNameCache() {
        // Synchronized on the map itself, so the clear does not interleave with other code that
        // locks nameCache.
        synchronized (nameCache) {
            nameCache.clear();
        }
    }

    /**
     * 更新按钮显示状态
     */
    public void updateButtons() {
        // With 3 numbers ticked, the confirm label becomes the app_confirm text followed by "(3)".
        // The select-all label reads 取消全选 whenever the ticked count equals the adapter count,
        // which includes 0 ticked in an empty list.
        if (checkedNumbers.size() == 0) {
            confirmButton.setText(getString(R.string.app_confirm));
        } else {
            confirmButton.setText(getText(R.string.app_confirm) + "(" + checkedNumbers.size() + ")");
        }
        if (checkedNumbers.size() == getAdapter().getCount()) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全选");
        }
    }

    // 确定: 把勾选的号码交回打开选择器的界面
    public static void returnNumbers(RecentCallsActivity activity) {
        if (!activity.hasCheckedItems()) {
            ToastUtil.showText(activity, "请选择号码");
            return;
        }
        Activity target = activity.getParent() != null ? activity.getParent() : activity;
        target.setResult(RESULT_OK, new Intent().putExtra("is_contact", false));
        target.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        selectAllButton = (Button) findViewById(R.id.btn_selectall);

        bottomBar = findViewById(R.id.bottombar);
        emptyView = findViewById(android.R.id.empty);
        // Hidden from the start, so nothing reports an empty list before the query has run.
        emptyView.setVisibility(View.GONE);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once at creation and stored in voiceMailNumber.
        voiceMailNumber = telephonyManager.getVoiceMailNumber();
        queryHandler = new RecentCallsActivity$QueryHandler(this, this);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        setupSelectAllButton();
        // Clears picks left in the static map by an earlier instance.
        checkedNumbers.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name cache is emptied before the query restarts, so names are read again from the
        // new rows.
        clearNameCache();
        reloadCallLog();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that loadInBackground stops starting threads from this
        // point on.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the number that bindView stored on this checkbox.
        String number = (String) buttonView.getTag();

        if (isChecked) {
            // The stored value is the cached name for the number, which is null if bindView never
            // cached one.
            checkedNumbers.put(number, nameCache.get(number));
        } else {
            if (checkedNumbers.containsKey(number)) {
                checkedNumbers.remove(number);
            }
        }
        updateButtons();
    }

}
