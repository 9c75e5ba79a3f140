/*
 * Shows a two-tab pager whose first tab is InstalledAppsFragment and second is SystemAppsFragment,
 * built on the base activity's fragments list and tabPagerHelper. onCreate registers the activity,
 * builds the title bar and then the tabs, and picks the starting tab. While page 1 is current,
 * setPagerBackground shows the title action area; on other pages it hides it. Outside listeners
 * and the handler reach the title view, popup and handler through the static accessors, and
 * showPopup opens a dropdown whose three rows sort by name, size or date. onDestroy unregisters
 * the activity and releases the shared AppManager instance.
 */
package com.belvatro.safe.mysorft;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.BaseFragmentActivity;

import unnamed.ActivityRegistry;
import unnamed.AppManager;
import unnamed.DateSortListener;
import unnamed.DensityUtil;
import unnamed.InstalledAppsFragment;
import unnamed.NameSortListener;
import unnamed.PagerCallback;
import unnamed.PreferenceStore;
import unnamed.SizeSortListener;
import unnamed.SystemAppsFragment;
import unnamed.TabItem;
import unnamed.TitleBarListener;
import unnamed.UninstallHandler;

public class SoftwareUninstall extends BaseFragmentActivity implements PagerCallback {

    private MyTitleView titleView;
    // 软件管理的弹出窗口
    private PopupWindow popupWindow;
    // 标签，指明是哪个标签
    private final int tabType = 1;
    /**
     * Built with this activity; outside code gets it through getHandler.
     */
    private Handler handler = new UninstallHandler(this);

    // 供监听器和Handler类访问的方法
    public static MyTitleView getTitleView(SoftwareUninstall uninstall) {
        return uninstall.titleView;
    }

    /**
     * Static entry to the private showPopupWindow, so listener classes can open the sort menu
     * under the given anchor.
     */
    public static void showPopup(SoftwareUninstall uninstall, View titleRight) {
        uninstall.showPopupWindow(titleRight);
    }

    public static PopupWindow getPopupWindow(SoftwareUninstall uninstall) {
        return uninstall.popupWindow;
    }

    public static Handler getHandler(SoftwareUninstall uninstall) {
        return uninstall.handler;
    }

    /**
     * 弹出窗口控件和监听事件
     *
     * @param titleRight
     *            弹出窗口的锚点
     */
    private void showPopupWindow(View titleRight) {
        try {
            // Puts the anchor into software layer rendering on API 15 and up; any exception here
            // is swallowed, so the popup still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                titleRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {

        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.title_menu, null, true);
        // Focusable popup sized to its content; each call builds a new window and replaces the
        // reference held in popupWindow.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for the popup to close on an outside touch on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offsets of -10dp horizontally and -6dp vertically, converted to pixels for the screen
        // density, pull the menu left and up against the anchor.
        popupWindow.showAsDropDown(titleRight, DensityUtil.dpToPx(this, -10.0F), DensityUtil.dpToPx(this, -6.0F));
        popupWindow.update();
        bindMenuListeners(popupView);
    }

    /**
     * 按时间排序，按名称排序，按大小排序
     */
    private void bindMenuListeners(ViewGroup popupView) {
        LinearLayout nameLayout = (LinearLayout) popupView.findViewById(R.id.sort_by_name);
        nameLayout.setOnClickListener(new NameSortListener(this));
        LinearLayout sizeLayout = (LinearLayout) popupView.findViewById(R.id.sort_by_size);
        sizeLayout.setOnClickListener(new SizeSortListener(this));
        LinearLayout timeLayout = (LinearLayout) popupView.findViewById(R.id.sort_by_time);
        timeLayout.setOnClickListener(new DateSortListener(this));
    }

    /**
     * 标题栏设置
     */
    private void initTitleView() {
        titleView = new MyTitleView(this);
        titleView.setTitleText(R.string.setting_app_uninstall);
        // Slot 1 gets a raw drawable id and TitleBarListener; the action area starts hidden and
        // setPagerBackground toggles it per page.
        titleView.setButton(1, 2130838101, new TitleBarListener(this));
        titleView.setActionVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.normal_viewpager_activity;
    }

    /**
     * 为每一个标签获取相应的碎片
     */
    private void initTabs() {
        TabItem installedFragment = new InstalledAppsFragment();
        installedFragment.setTabTitle(getResources().getString(R.string.mysoft_install_app));
        TabItem systemFragment = new SystemAppsFragment();
        systemFragment.setTabTitle(getResources().getString(R.string.mysoft_uninstall_app));
        // Add order sets the page indexes: installed apps at 0, system apps at 1.
        fragments.add(installedFragment);
        fragments.add(systemFragment);
        tabPagerHelper.setTabs(fragments);
        tabPagerHelper.setPagerCallback(this);
        // Opens on tab 1 only when AppManager has not finished loading and this is not the first
        // run. For example, loaded false and firstRun false gives tab 1; either one true gives tab
        // 0.
        if (!AppManager.getInstance(getApplicationContext()).isLoaded() && !PreferenceStore.getInstance(getApplicationContext()).isFirstRun()) {
            setCurrentTab(1);
        } else {
            setCurrentTab(0);
        }
    }

    @Override
    public void setPagerBackground(int position) {
        // Index 1 is SystemAppsFragment, the second tab added in initTabs.
        if (position == 1) {
            titleView.setActionVisibility(View.VISIBLE);
        } else {
            titleView.setActionVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        // The title view must exist before initTabs, because selecting a tab can call
        // setPagerBackground, which uses titleView.
        initTitleView();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.unregister(this);
        // Releases the shared AppManager singleton after the activity is unregistered and before
        // the base class tears down.
        AppManager.getInstance(getApplicationContext()).release();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
