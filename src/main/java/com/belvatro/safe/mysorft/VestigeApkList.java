/*
 * Shows a two-tab pager with ResidueFragment at index 0 and ApkFragment at index 1, using the base
 * activity's fragments list and tabPagerHelper. onCreate registers the activity, builds a title
 * bar with a back button and a visible action area, and then adds the tabs. onDestroy unregisters
 * the activity and releases the shared AppManager instance. The three pager callback methods have
 * empty bodies.
 */
package com.belvatro.safe.mysorft;

import android.os.Bundle;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.BaseFragmentActivity;

import unnamed.ActivityRegistry;
import unnamed.ApkFragment;
import unnamed.AppManager;
import unnamed.BackListener;
import unnamed.PagerCallback;
import unnamed.ResidueFragment;
import unnamed.TabItem;

public class VestigeApkList extends BaseFragmentActivity implements PagerCallback {

    private MyTitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.normal_viewpager_activity;
    }

    /**
     * 为每一个标签获取相应的碎片
     */
    private void initTabs() {
        TabItem residueFragment = new ResidueFragment();
        residueFragment.setTabTitle(getResources().getString(R.string.clean_files_vestige_residue));
        TabItem apkFragment = new ApkFragment();
        apkFragment.setTabTitle(getResources().getString(R.string.clean_files_vestige_apk));
        fragments.add(residueFragment);
        fragments.add(apkFragment);
        // Tab order follows add order: the residue tab first, then the APK tab.
        tabPagerHelper.setTabs(fragments);
    }

    @Override
    public void setPagerBackground(int position) {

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
        titleView = new MyTitleView(this);
        titleView.setTitleText(R.string.main_uninstall_title);
        // Slot 1 gets the back icon with BackListener; the action area stays visible on every
        // page, since setPagerBackground does nothing.
        titleView.setButton(1, R.drawable.title_back_icon, new BackListener(this));
        titleView.setActionVisibility(View.VISIBLE);
        initTabs();
    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.unregister(this);
        // Releases the shared AppManager singleton after unregistering and before the base class
        // tears down.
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
