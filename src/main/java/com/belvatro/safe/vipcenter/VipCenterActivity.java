/*
 * Hosts a tabbed screen whose body is one of up to four cached layouts, each driven by a
 * controller object that is created the first time its tab is shown and refreshed on later visits.
 * onCreate builds the title bar, bottom text, tab strip and edit panel and picks the starting tab,
 * but nothing goes into the tab container until onResume calls setCurrentTab, so that order of
 * calls is required. Back-key handling, pause and destroy all dispatch on currentTab to the
 * matching controller.
 */
package com.belvatro.safe.vipcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.HashMap;

import unnamed.AlertDialogBuilder;
import unnamed.CallLogUris;
import unnamed.ActivityContactResolver;
import unnamed.ActivityHelper;
import unnamed.ConfigFlags;
import unnamed.ContactResolver;
import unnamed.OnBackClickListener;
import unnamed.OnLeftActionListener;
import unnamed.OnNegativeClickListener;
import unnamed.OnPositiveClickListener;
import unnamed.OnRightActionListener;
import unnamed.SettingsHelper;
import unnamed.StatsTracker;
import unnamed.Tab0Controller;
import unnamed.Tab1Controller;
import unnamed.Tab2Controller;
import unnamed.Tab3Controller;
import unnamed.TabAdapter;

// 首页

public class VipCenterActivity extends Activity {

  // 标题栏	
  public MyTitleView titleView;

  public LayoutInflater inflater;
  // 四个panel
  private Tab0Controller tab0Controller;
  private Tab1Controller tab1Controller;
  private Tab2Controller tab2Controller;
  private Tab3Controller tab3Controller;
  // 底部面板
  public TabAdapter tabAdapter;

  public View contentPanel;


  // 编辑mode下的panel
  public LinearLayout editPanel;

  public ContactResolver helper;

  public TextView bottomText;

  // 当前的tab
  private int currentTab = 0;

  private FrameLayout tabContainer;

  /**
   * Maps the decimal string of a layout resource id to the detached root view inflated from it, so
   * each tab layout is inflated once per activity and its views keep their state across tab
   * switches.
   */
  HashMap viewCache = new HashMap();

  // 最近一次创建或销毁页面的时间
  public static long lastTime = 0;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    // 设置user tracking
    StatsTracker.track(this, "vip");

    ActivityHelper.register(this);

    String title = SettingsHelper.getTitleText(this);


    setContentView(R.layout.vipcenter);

    titleView = new MyTitleView(this);
    titleView.setTitle(title);
    titleView.setBackListener(new OnBackClickListener(this));
    titleView.setButton(1, R.drawable.edit, new OnLeftActionListener(this));
    titleView.setButton(2, R.drawable.setting, new OnRightActionListener(this));

    helper = new ActivityContactResolver(this);

    bottomText = (TextView) findViewById(R.id.bottomt_text);
    bottomText.setVisibility(View.VISIBLE);

    // The once-a-day auto-login notice is considered only when login and auto-login are both
    // enabled, a stored account exists and restricted mode is off.
    if (SettingsHelper.isLoginEnabled(this) && SettingsHelper.getAccount(this, false) != null && !ConfigFlags.restricted
        && SettingsHelper.isAutoLoginEnabled(this)) {

      // 距上次超过24小时，就弹出提示框
      long last = SettingsHelper.getLastLoginTime(this);
      long cur = System.currentTimeMillis();

      // Integer division turns the millisecond gap into whole hours, rounding down: a gap of
      // 90,000,000 ms gives 25 hours and shows the dialog, while 86,399,999 ms gives 23 and does
      // not.
      if ((cur - last) / 1000 / 60 / 60 >= 24) {
        showDialog(100);
      }
    }

    contentPanel = findViewById(R.id.container);

    // 底部点击初始化
    String[] tabNames = null;
    // Restricted mode gets three tab labels instead of four, so the last tab is left out of the
    // strip.
    if (ConfigFlags.restricted) {
      tabNames = new String[] { getString(R.string.tab0),
                               getString(R.string.tab1),
                               getString(R.string.tab2) };
    } else {
      tabNames = new String[] { getString(R.string.tab0),
                               getString(R.string.tab1),
                               getString(R.string.tab2), getString(R.string.tab3) };
    }

    tabAdapter = new TabAdapter(this, tabNames);


    // 编辑工具条
    editPanel = (LinearLayout) findViewById(R.id.edit_panel);
    editPanel.setVisibility(View.GONE);

    lastTime = System.currentTimeMillis();

    // The starting tab is only recorded here and is applied by onResume. Outside restricted mode,
    // a call log with no rows or a query that returns null forces tab 2; otherwise the caller's
    // "view" extra picks the tab, defaulting to 0.
    if (ConfigFlags.restricted) {
      currentTab = 0;
    } else {
      Cursor c = getContentResolver().query(CallLogUris.CONTENT_URI, null, null, null, null);
      if (c != null) {
        if (c.getCount() <= 0) {
          // 没有数据时显示第三个tab
          currentTab = 2;
        } else {
          currentTab = this.getIntent().getIntExtra("view", 0);
        }

        c.close();
      } else {
        // 查询失败时显示第三个tab
        currentTab = 2;
      }
    }

  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dlg = null;
    switch (id) {
      // Managed dialogs are built once per id and then reused, so the auto-login prompt setting is
      // cleared when the dialog is first built, not on every display.
      case 100: {
        SettingsHelper.setAutoLoginPrompt(this, false);

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.auto_login_tips);
        builder.setPositiveButton(android.R.string.ok, new OnPositiveClickListener(this)).setNegativeButton(
            R.string.cancel, new OnNegativeClickListener(this));
        builder.setStyle(1);
        dlg = builder.create();
      }
    }
    return dlg;
  }

  boolean needsRefresh = true;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // lastTime is static and is set on teardown as well as on creation, so it holds the latest of
    // either event across all instances.
    lastTime = System.currentTimeMillis();

    if (tab0Controller != null) {}

    // Every controller that was created is destroyed here.
    for (int t = 0; t <= 3; t++) switch (t) {
      case 0: {
        if (tab0Controller != null) {
          tab0Controller.destroy();
          tab0Controller = null;
        }
        break;
      }
      case 1: {
        if (tab1Controller != null) {
          tab1Controller.destroy();
          tab1Controller = null;
        }
        break;
      }
      case 2: {
        if (tab2Controller != null) {
          tab2Controller.destroy();
          tab2Controller = null;
        }
        break;
      }
      case 3: {
        if (tab3Controller != null) {
          tab3Controller.destroy();
          tab3Controller = null;
        }
        break;
      }
    }
    ActivityHelper.unregister(this);
  }

  @Override
  public boolean onKeyDown(int keycode, KeyEvent evt) {
    boolean retval = false;
    // Back while the edit panel is showing leaves edit mode instead of closing the screen: the
    // normal views come back, the current tab's list is redrawn, and true marks the key as
    // consumed. Any other key, or Back outside edit mode, gets the default handling.
    if (keycode == KeyEvent.KEYCODE_BACK && editPanel.getVisibility() == View.VISIBLE) {
      editPanel.setVisibility(View.GONE);
      titleView.setBarVisibility(View.VISIBLE);
      contentPanel.setVisibility(View.VISIBLE);
      bottomText.setVisibility(View.VISIBLE);
      switch (currentTab) {
        case 0: {
          if (tab0Controller != null) {
            tab0Controller.adapter.notifyDataSetChanged();
          }
          break;
        }
        case 1: {
          if (tab1Controller != null) {
            tab1Controller.adapter.notifyDataSetChanged();
          }
          break;
        }
        case 2: {
          if (tab2Controller != null) {
            tab2Controller.adapter.notifyDataSetChanged();
            // Tab 2 also re-shows the unread_todo view, and in restricted mode it hides the title
            // bar again right after it was made visible above.
            View view = findViewById(R.id.unread_todo);

            if (view.getVisibility() == View.GONE) {
              view.setVisibility(View.VISIBLE);
            }

            if (ConfigFlags.restricted) {
              titleView.setBarVisibility(View.GONE);
            }

          }
          break;
        }
        case 3: {
          if (tab3Controller != null) {}

          break;
        }
      }
      retval = true;
    } else {
      retval = super.onKeyDown(keycode, evt);
    }
    return retval;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Only tab 1's controller is told to pause, and only when it is the current tab.
    switch (currentTab) {
      case 1: {
        if (tab1Controller != null) {
          tab1Controller.pause();
        }
        break;
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();


    // 设置当前tab
    setCurrentTab(currentTab);
  }

  public int getCurrentTab() {
    return currentTab;
  }

  private void showLayout(int layoutId) {
    if (inflater == null) {
      inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    View v = (View) viewCache.get("" + layoutId);

    if (v == null) {
      // 取出布局中的根内容并与原父布局分离，便于缓存复用
      ViewGroup group = (ViewGroup) inflater.inflate(layoutId, null);
      v = group.findViewById(R.id.base_rl);
      group.removeAllViews();

      viewCache.put("" + layoutId, v);
    }

    if (tabContainer == null) {
      tabContainer = (FrameLayout) findViewById(R.id.tab_container);
    }
    // Clearing the container first lets the cached view be added even when it is the one already
    // shown, since a view can have only one parent at a time.
    tabContainer.removeAllViews();

    tabContainer.addView(v);

    v.forceLayout();
    tabContainer.forceLayout();
  }

  /**
   * Records the tab, sets the title button and bottom text, swaps in the tab's layout and then
   * creates or refreshes its controller, so each controller works on views already attached to the
   * container. A value outside 0 to 3 changes no layout or controller but is still stored and
   * passed to the tab strip.
   */
  public void setCurrentTab(int tab) {

    // 设置当前tab
    this.currentTab = tab;


    // tab小于2时显示右侧按钮，否则隐藏
    if (tab < 2) {
      titleView.setButtonVisibility(2, View.VISIBLE);
    } else {
      titleView.setButtonVisibility(2, View.GONE);
    }

    // 底部文字总是显示
    bottomText.setVisibility(View.VISIBLE);

    if (currentTab == 0) {

      VipCenterActivity.this.showLayout(R.layout.tab0);

      // needsRefresh is cleared only when tab 0 is shown.
      needsRefresh = false;

      if (tab0Controller == null) {
        tab0Controller = new Tab0Controller(this);
      } else {
        tab0Controller.refresh();
      }

    } else if (currentTab == 1) {

      VipCenterActivity.this.showLayout(R.layout.tab1);

      if (tab1Controller == null) {
        tab1Controller = new Tab1Controller(this);
      } else {
        tab1Controller.refresh();
      }

    } else if (currentTab == 2) {

      VipCenterActivity.this.showLayout(R.layout.tab2);

      if (tab2Controller == null) {
        tab2Controller = new Tab2Controller(this);
      } else {
        tab2Controller.refresh();
      }

    } else if (currentTab == 3) {
      VipCenterActivity.this.showLayout(R.layout.other_tab);

      if (tab3Controller == null) {
        tab3Controller = new Tab3Controller(this);
      } else {
        tab3Controller.refresh();
      }
    }

    if (tabAdapter != null) {
      tabAdapter.setSelection(tab);
    }
  }
}
