/*
 * Shows the list of codes for one module, picked by the "index" extra from the modules held by
 * ContactNameResolver, and offers long-press actions on each row: dial, send SMS, add to black
 * list, add to white list. onCreate loads the module's codes into the adapter, and onResume
 * applies the module's title. onCreateContextMenu stores the pressed row in selectedPosition, and
 * onContextItemSelected reads it back, so the menu has to be built before any item can be handled.
 */
package com.belvatro.safe.pickproof;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractListActivity;

import unnamed.CodeListAdapter;
import unnamed.CodeActions;
import unnamed.CodeItem;
import unnamed.ContactNameResolver;
import unnamed.ModuleInfo;
import unnamed.ToastUtil;

public class CommonCodeList extends AbstractListActivity {

  /**
   * -1 means no row has been long-pressed yet; onCreateContextMenu sets it and
   * onContextItemSelected reads it.
   */
  private int selectedPosition = -1;

  String title;

  /**
   * Static entry point that lets other classes reach the private sendSms.
   */
  public static void sendSmsFrom(CommonCodeList list, String number) {
    list.sendSms(number);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {

    super.onContextItemSelected(item);
    // 获取当前长按条目的索引
    int position = selectedPosition;
    // Rejects the initial -1 and any position past the adapter's current count before getItem is
    // called.
    if (position < 0 || position >= codeAdapter.getCount()) {
      return false;
    }

    CodeItem idAndDetail = (CodeItem) codeAdapter.getItem(position);

    // Ids 2 to 5 must match the ids added in onCreateContextMenu; changing one side alone stops
    // that menu entry from doing anything.
    switch (item.getItemId()) {
    case 2:
      dialNumber(idAndDetail.number);
      break;

    case 3:
      sendSms(idAndDetail.number);
      break;

    case 4:
      CodeActions.addToBlackList(this, idAndDetail.number, idAndDetail.name, 0, 0);
      ToastUtil.showToast(getApplicationContext(),R.string.addBlackSuccess);
      break;

    case 5:
      CodeActions.addToWhiteList(this, idAndDetail.number, idAndDetail.name, 0, 0, 0);
      ToastUtil.showToast(getApplicationContext(),R.string.addWihteSuccess);
      break;

    default:
      break;
    }

    // Returns false on every path, including after an action has run.
    return false;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.common_code_list);

    int index = getIntent().getIntExtra("index", 0);
    // index defaults to 0 when the extra is absent; the same module entry is looked up again below
    // for its codes.
    title = ((ModuleInfo) ContactNameResolver.getInstance(this).getModules().get(index)).title;

    codeAdapter = new CodeListAdapter(this, this);

    this.getListView().setDivider(getResources().getDrawable(R.drawable.common_line));
    this.getListView().setCacheColorHint(Color.TRANSPARENT);
    this.getListView().setSelector(R.drawable.translucence);

    codeAdapter.setCodes(((ModuleInfo) ContactNameResolver.getInstance(this).getModules().get(index)).codes);
    setListAdapter(codeAdapter);

    getListView().setOnCreateContextMenuListener(this);

  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.select);
    menu.add(0, 2, 0, R.string.dialer);
    menu.add(0, 3, 0, R.string.sendsms);
    menu.add(0, 4, 0, R.string.addToBlackList);
    menu.add(0, 5, 0, R.string.addToWhiteList);

    // The cast assumes the menu comes from a list row, which holds because only the list view is
    // registered for context menus in onCreate.
    selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
  }

  private void dialNumber(String number) {
    if (!TextUtils.isEmpty(number)) {
      // Empty or null numbers are skipped, so no dial screen opens for them; fromParts keeps the
      // number as the scheme-specific part without parsing it.
      Uri uri = Uri.fromParts("tel", number, null);

      Intent it = new Intent(Intent.ACTION_DIAL, uri);
      ToastUtil.startActivitySafely(this, it);
    }
  }

  private void sendSms(String number) {
    if (!TextUtils.isEmpty(number)) {
      Uri uri = Uri.fromParts("sms", number, null);
      ToastUtil.startActivitySafely(this, new Intent(Intent.ACTION_SENDTO, uri));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // title stays null only if onCreate did not reach the module lookup, and then the window title
    // is left as it is.
    if (title != null) {
      this.setTitle(title);
    }
  }

  CodeListAdapter codeAdapter;
}
