/*
 * Shows the backup feature's main menu as a five-row list (account, backup, restore, logs, privacy
 * note) and opens the matching screen when a row is tapped. The base list activity pulls rows
 * through getItems and builds each one with getItemView, while onResume rebuilds the rows from
 * stored preferences through loadItems and then refreshes the list controller. Each row is a map
 * whose "img", "info" and "desc" keys feed the icon and the two text views. The order in which
 * loadItems adds rows must match the position switch in handleItemClick. On creation a promotional
 * dialog may be shown once, gated by a preference flag.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.GiftDialogCancelListener;
import unnamed.GiftDialogConfirmListener;
import unnamed.MainItemViewHolder;
import unnamed.MainTitleBackListener;

public class BackUpMainView extends BaseNormalAdapterListActivity
{
    /**
     * Raw list of HashMap rows keyed "img" (Integer drawable id), "info" and "desc" (String).
     * getItems hands out this same object, and loadItems clears and refills it in place, so the
     * list controller keeps a valid reference across resumes.
     */
    private List mItems;
    private MyTitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The list stays empty until the first onResume runs loadItems.
        mItems = new ArrayList();

        // The flag is written before showDialog is called, not from the dialog's buttons.
        if (AppPrefs.shouldShowGiftDialog(this))
        {
            AppPrefs.markGiftDialogShown(this);
            // Id 1500 is handled by onCreateDialog below.
            showDialog(1500);
        }

        mTitle = (MyTitleView)findViewById(R.id.mytitleview);
        mTitle.setBackClickListener(new MainTitleBackListener(this));
        mTitle.setTitleResource(R.string.backup_main_title);
    }

    @Override
    protected View findListView()
    {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.backup_main;
    }

    @Override
    protected List getItems()
    {
        return mItems;
    }

    @Override
    protected View getItemView(Object item, View convertView,
            int position)
    {
        // Every item produced by loadItems is a HashMap, so this cast holds for all rows built
        // here.
        return createItemView((Map)item, convertView, position);
    }

    protected View createItemView(Map item,
            View convertView, int position)
    {
        // Follows the view-holder pattern. A fresh view is inflated and its three child views are
        // cached in a MainItemViewHolder stored as the tag, while a recycled view reuses that tag
        // and skips the findViewById lookups.
        View v = convertView;
        MainItemViewHolder holder;
        if (v == null)
        {
            v = getLayoutInflater().inflate(
                    com.belvatro.safe.R.layout.backup_main_item, null);
            holder = new MainItemViewHolder();
            holder.icon = (ImageView)v.findViewById(R.id.backup_main_icon);
            holder.info = (TextView)v.findViewById(R.id.backup_main_info);
            holder.desc = (TextView)v.findViewById(R.id.backup_main_desc);
            v.setTag(holder);
        } else
        {
            holder = (MainItemViewHolder)v.getTag();
        }

        // The Integer is unboxed to an int resource id, which relies on every row having an "img"
        // entry, as each map in loadItems does.
        holder.icon.setImageResource((Integer)item.get("img"));
        holder.info.setText((String)item.get("info"));
        holder.desc.setText((String)item.get("desc"));
        return v;
    }

    @Override
    protected void onItemClick(Object item,
            int position, View v)
    {
        handleItemClick((Map)item, position, v);
    }

    protected void handleItemClick(Map item,
            int position, View v)
    {
        Intent intent;
        // Positions follow the order used in loadItems: 0 account, 1 backup, 2 restore, 3 logs, 4
        // privacy note. Any other position does nothing.
        switch (position)
        {
            case 0:
                intent = new Intent();
                intent.setClass(BackUpMainView.this, BackUpAccountView.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent();
                // Positions 1 and 2 open the same BackUpSelectView and differ only in the "type"
                // extra: 0 for the backup row, 1 for the restore row.
                intent.putExtra("type", 0);
                intent.setClass(BackUpMainView.this, BackUpSelectView.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent();
                intent.putExtra("type", 1);
                intent.setClass(BackUpMainView.this, BackUpSelectView.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent();
                intent.setClass(BackUpMainView.this, BackUpLogsView.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent();
                intent.setClass(BackUpMainView.this, BackupSecretView.class);
                startActivity(intent);
                break;
        }
    }

    private void loadItems()
    {
        Map map;
        // The list is cleared first because this runs on every resume, and without it each return
        // to the screen would append five more rows.
        mItems.clear();

        map = new HashMap();
        map.put("info", getString(R.string.backup_main_account));
        map.put("img", R.drawable.backup_icon_account);
        // "Logged in" here means only that the stored account string is non-empty.
        if (AppPrefs.getBackupAccount(this).length() > 0)
        {
            map.put("desc", getString(R.string.backup_logged_in));
        } else
        {
            map.put("desc", getString(R.string.backup_not_logged_in));
        }
        mItems.add(map);

        map = new HashMap();
        map.put("info", getString(R.string.backup_main_backup));
        map.put("img", R.drawable.backup_icon_backup);
        long lastBackupTime = AppPrefs.getLastBackupTime(this);
        // A stored time of zero or less shows the never-backed-up text. A positive value is
        // treated as epoch milliseconds and appended after the label in 24-hour "yyyy-MM-dd
        // HH:mm:ss" form, using the default time zone.
        if (lastBackupTime <= 0)
        {
            map.put("desc", getString(R.string.backup_never_backed_up));
        }
        else
        {
            SimpleDateFormat dateformat1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            map.put("desc", getString(R.string.backup_last_backup) + dateformat1.format(new Date(lastBackupTime)));
        }
        mItems.add(map);

        map = new HashMap();
        map.put("info", getString(R.string.backup_main_restore));
        map.put("img", R.drawable.backup_icon_restore);
        long lastSyncTime = AppPrefs.getLastSyncTime(this);
        // Uses the same rule as the backup row, with the stored sync time: zero or less means
        // never restored.
        if (lastSyncTime <= 0)
        {
            map.put("desc", getString(R.string.backup_never_restored));
        }
        else
        {
            SimpleDateFormat dateformat1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            map.put("desc", getString(R.string.backup_last_restore) + dateformat1.format(new Date(lastSyncTime)));
        }
        mItems.add(map);

        map = new HashMap();
        map.put("info", getString(R.string.backup_main_logs));
        map.put("img", R.drawable.backup_icon_logs);
        map.put("desc", getString(R.string.backup_main_logs_desc));
        mItems.add(map);

        map = new HashMap();
        map.put("info", getString(R.string.backup_main_privacy));
        map.put("img", R.drawable.backup_icon_privacy_note);
        map.put("desc", getString(R.string.backup_main_privacy_desc));
        mItems.add(map);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding on every resume lets the row texts pick up changes made in the screens opened
        // from here, such as logging in or finishing a backup. refresh then redraws the list from
        // the refilled mItems.
        loadItems();
        getListController().refresh();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialogBuilder alertDialog = null;
        switch (id)
        {
            // Only id 1500 builds a dialog. Any other id falls through to return null.
            case 1500:
                final LayoutInflater factory = LayoutInflater.from(this);
                View dialogLayout = factory.inflate(R.layout.confirm_delete_dialog, null);
                TextView dialogMessage = (TextView)dialogLayout.findViewById(R.id.confirm_delete_message);
                // The message is HTML containing an anchor, and the next line's LinkMovementMethod
                // is what makes that link tappable.
                dialogMessage.setText(Html.fromHtml("感恩谢礼！示例助手2周年啦！为感谢您的支持与厚爱，特推出“ <a href=\"http://m.app-vendor.example/wap/?m=Event\">注册赢iPad，一键体检送好礼</a> ”系列回馈活动！马上一起来注册示例助手，享受更多特权吧！现在注册更有缤纷奖品相送，2800个中奖名额，苹果iPad 2，即时开奖绝对火爆！超多的奖品，超高的中奖率，还等什么，快来参与吧！"));
                dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
                CheckBox dialogCheckBox = (CheckBox)dialogLayout.findViewById(R.id.checkbox);
                // The reused layout carries a checkbox that this dialog does not use, so it is
                // hidden.
                dialogCheckBox.setVisibility(View.GONE);
                // loggedIn is evaluated once, when the dialog is built. It picks the neutral
                // button's label and is also passed to the confirm listener.
                boolean loggedIn = AppPrefs.getBackupAccount(this)
                        .length() > 0;
                alertDialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.dialog_tip)
                        .setView(dialogLayout)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setNeutralButton(loggedIn ? R.string.backup_gift_join : R.string.backup_gift_register,
                            new GiftDialogConfirmListener(this, loggedIn))
                        .setNegativeButton(R.string.backup_gift_later, new GiftDialogCancelListener(this));
                // The icon is set a second time after the builder chain, this time to the info
                // icon.
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                return alertDialog.create();
        }
        return null;
    }
}
