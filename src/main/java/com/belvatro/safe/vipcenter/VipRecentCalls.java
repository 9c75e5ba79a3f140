/*
 * Lists call log rows from CallLogContract.CONTENT_URI and offers an action dialog for a tapped
 * number, or lets the user check rows for deletion in an edit mode. Each onResume, unless edit
 * mode is open, re-queries into a new cursor and adapter, closes the previous cursor, updates the
 * count subtitle and registers a content observer that onPause removes again. The visibility of
 * editBar is the edit-mode switch: item clicks, the Back key and onResume all branch on it, and
 * selectedIds holds the row ids checked while it is visible.
 */
package com.belvatro.safe.vipcenter;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityContactResolver;
import unnamed.ActivityHelper;
import unnamed.AlertDialogBuilder;
import unnamed.CallLogAdapter;
import unnamed.CallLogContract;
import unnamed.CallLogObserver;
import unnamed.ConfigFlags;
import unnamed.ContactResolver;
import unnamed.ForegroundTracker;
import unnamed.LoadingDialog;
import unnamed.NotificationController;
import unnamed.OnCancelListener;
import unnamed.OnDeleteCancelListener;
import unnamed.OnDeleteClickListener;
import unnamed.OnDeleteConfirmListener;
import unnamed.OnItemActionListener;
import unnamed.OnSelectAllClickListener;
import unnamed.RecentCallsBackListener;
import unnamed.RecentCallsLeftActionListener;
import unnamed.RecentCallsRightActionListener;
import unnamed.RefreshHandler;
import unnamed.SettingsHelper;

public class VipRecentCalls extends ListActivity {

  // 通话记录列表	
  public CallLogAdapter adapter = null;

  // 通话记录数据	
  public Cursor cursor = null;

  public MyTitleView titleView;

  private Button deleteButton;

  private Button selectAllButton;

  private ContactResolver helper;

  public String selectedNumber;

  /**
   * Column order matters: onListItemClick reads index 1, the "number" column.
   */
  public static final String[] PROJECTION = {"_id", "number", "date", "type", "new", "duration"};

  public boolean initialized = false;

  // 需要删除的_ids
  private List selectedIds;

  private View editBar;

  private Uri contentUri;

  private LoadingDialog dialogHolder;

  private void initViews() {
    editBar = findViewById(R.id.linearLayout2);
    editBar.setVisibility(View.GONE);

    titleView = new MyTitleView(this);

    titleView.setSubtitleVisibility(View.VISIBLE);
    titleView.setButton(2, R.drawable.edit,
        new RecentCallsRightActionListener(this));

    titleView.setBackListener(new RecentCallsBackListener(this));

    titleView.setButton(1, R.drawable.setting,
        new RecentCallsLeftActionListener(this));


    deleteButton = (Button) findViewById(R.id.del);
    deleteButton.setText(R.string.delete_calllog);
    deleteButton.setOnClickListener(new OnDeleteClickListener(this));

    selectAllButton = (Button) findViewById(R.id.sel_all);
    selectAllButton.setText(R.string.select_all);
    selectAllButton.setOnClickListener(new OnSelectAllClickListener(this));
  }

  // 浮出框的processing
  private void performAction(int type, String selectedItem) {
    // Type 0 opens the dialer and 1 a new SMS, both with the number prefilled, and 2 opens a
    // contact insert screen with the number in the "phone" extra; any other type does nothing.
    switch (type) {
      case 0: {
        // 拨打
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", selectedItem, null));
        startActivity(intent);
        break;
      }
      case 1: {
        // 短信
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", selectedItem, null));
        startActivity(intent);
        break;
      }
      case 2: {
        // 添加到contacts
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(Uri.parse("content://com.android.contacts/contacts"));
        intent.putExtra("phone", selectedItem);
        startActivity(intent);
        break;
      }
    }
  }

  private void sendVisibilityBroadcast(boolean visiable) {
    // Both callers here pass true right after making the title bar visible.
    Intent intent = new Intent("com.belvatro.safe.vipcenter.change");
    intent.putExtra("isVisible", visiable);
    sendBroadcast(intent);
  }

  private Handler handler = new RefreshHandler(this);

  // 更新标题
  private void updateCountTitle() {
    // The count comes from the adapter, so this must run after the new adapter is installed; with
    // 12 rows, every "X" in the total_count string becomes "12".
    String c = "" + adapter.getCount();
    String s = this.getString(R.string.total_count).replace("X", c);
    titleView.setSubtitle(s);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityHelper.register(this);

    // setTheme runs before setContentView so that the layout is inflated with the translucent,
    // untitled theme.
    setTheme(android.R.style.Theme_Translucent_NoTitleBar);

    setContentView(R.layout.tab_call_log);


    // 初始化所有control
    initViews();

    selectedIds = new ArrayList();

    TextView empty = (TextView) findViewById(android.R.id.empty);
    empty.setText(R.string.empty_call_log);

    // In dialer key mode, digit keys that the list does not handle open the dialer with those
    // digits.
    setDefaultKeyMode(DEFAULT_KEYS_DIALER);



    helper = new ActivityContactResolver(this);
  }


  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dlg = null;
    switch (id) {
      case 1: {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setIcon(android.R.drawable.ic_menu_delete).setTitle(R.string.delete).setMessage(
            R.string.call_log_del_hint);
        builder.setPositiveButton(android.R.string.ok, new OnDeleteConfirmListener(this)).setNegativeButton(
            android.R.string.cancel, new OnDeleteCancelListener(this));
        dlg = builder.create();
        break;
      }
    }
    return dlg;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Only the adapter's current cursor is closed here, because onResume closes each cursor it
    // replaces.
    Cursor c = adapter.getCursor();

    if (c != null && !c.isClosed()) {
      c.close();
    }
    ActivityHelper.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keycode, KeyEvent evt) {
    // retval starts as true so the edit-mode branch consumes Back; other keys return whatever the
    // default handling gives.
    boolean retval = true;
    if (keycode == KeyEvent.KEYCODE_BACK && editBar.getVisibility() == View.VISIBLE) {
      editBar.setVisibility(View.GONE);
      // Title and selection state are restored only when the list has rows; with an empty result,
      // Back just hides the edit bar.
      if (cursor.getCount() > 0) {
        titleView.setButtonVisibility(1, View.VISIBLE);
        titleView.setBarVisibility(View.VISIBLE);
        titleView.setSubtitleVisibility(View.VISIBLE);
        sendVisibilityBroadcast(true);
        selectedIds.clear();
        deleteButton.setText(getText(R.string.delete_calllog));
        selectAllButton.setText(R.string.select_all);
        adapter.notifyDataSetChanged();
      }
    } else {
      retval = super.onKeyDown(keycode, evt);
    }

    return retval;
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // In edit mode, a tap toggles the row's checkbox and its id in selectedIds instead of opening
    // the action dialog.
    if (editBar.getVisibility() == View.VISIBLE) {
      CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
      if (cb.isChecked()) {
        cb.setChecked(false);
        // A long cannot narrow to an int index, so id is boxed and remove(Object) drops the
        // matching element.
        selectedIds.remove(id);
      } else {

        cb.setChecked(true);
        selectedIds.add(id);
      }

      if (selectedIds.size() == 0) {
        deleteButton.setText(getText(R.string.delete_calllog));
      } else {
        // The delete label shows the selection size, for example the base label followed by "(3)"
        // once three rows are checked.
        deleteButton.setText(getText(R.string.delete_calllog) + "("
            + selectedIds.size() + ")");
      }

      // 如果已选中全部items，按钮显示为取消全选
      if (selectedIds.size() == adapter.getCount()) {
        selectAllButton.setText(R.string.cancel_select_all);
      } else {
        selectAllButton.setText(R.string.select_all);
      }
    } else {
      // 导航到相应的位置
      cursor.moveToPosition(position);
      // Stores the tapped number, or "" when the column is null, for the action dialog's listener
      // to use.
      selectedNumber = cursor.getString(1);
      
      if (selectedNumber == null) {
        selectedNumber = "";
      }

      // 介绍浮出框，让用户选择进一步的操作
      AlertDialogBuilder builder = new AlertDialogBuilder(this);

      builder.setTitle(R.string.notice);
      builder.setItems(R.array.sms_operation, new OnItemActionListener(this));

      builder.setNegativeButton(R.string.cancel, new OnCancelListener(this));

      builder.show();
    }
  }

  ContentObserver observer;

  @Override
  protected void onPause() {
    ForegroundTracker.setForeground(this, null, false);

    super.onPause();
    // Pairs with the registration in onResume, so call log changes are observed only between
    // resume and pause.
    this.getContentResolver().unregisterContentObserver(observer);
  }

  @Override
  protected void onResume() {

    ForegroundTracker.setForeground(this, null, true); 
    super.onResume();

    // While edit mode is open, the list is left untouched so the current checkbox selection
    // survives a pause and resume.
    if (editBar.getVisibility() != View.VISIBLE) {

      titleView.setTitle(SettingsHelper.getTitleText(this));

      NotificationController.update(this, false, false);


      SettingsHelper.setPendingFlag(this, Boolean.valueOf(false));


      ConfigFlags.reload(this);

      // The old cursor is closed only after the new adapter is installed, so the list is never
      // bound to a closed cursor.
      Cursor oldCursor = adapter != null ? adapter.getCursor() : null;

      if (ConfigFlags.restricted) {
        titleView.setBarVisibility(View.GONE);
        contentUri = null;

        // "_id<0" 使查询结果为空
        cursor = getContentResolver().query(CallLogContract.CONTENT_URI, PROJECTION, "_id<0", null, null);
      } else {
        contentUri = CallLogContract.CONTENT_URI;
        cursor = getContentResolver().query(contentUri, PROJECTION, null, null, null);
      }

      adapter = new CallLogAdapter(this, this, R.layout.call_log_item, cursor);

      this.setListAdapter(adapter);

      if (oldCursor != null && !oldCursor.isClosed()) {
        oldCursor.close();
      }

      updateCountTitle();


      // A new observer is made on each resume and watches the call log URI and its descendants;
      // the Handler binds to the thread running onResume.
      observer = new CallLogObserver(this, new Handler());
      this.getContentResolver().registerContentObserver(CallLogContract.CONTENT_URI, true, observer);

      selectedIds.clear();

      titleView.setSubtitleVisibility(View.VISIBLE);

      // An empty result hides title button 1; otherwise the bar and that button are shown and the
      // visibility is broadcast.
      if (cursor.getCount() <= 0) {
        titleView.setButtonVisibility(1, View.GONE);
      } else {
        titleView.setBarVisibility(View.VISIBLE);
        titleView.setButtonVisibility(1, View.VISIBLE);
        sendVisibilityBroadcast(true);
      }
    }
  }
}
