/*
 * Screen that manages downloaded software: onCreate sets the layout and the title bar with back
 * and install actions, then creates the InstalledAppAdapter, which is refreshed on every resume.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.InstalledAppAdapter;
import unnamed.ManageActionListener;
import unnamed.ManageTitleBackListener;

public class SoftwareDownLoadManageActivity extends AbstractActivity
{
	private InstalledAppAdapter installedAppAdapter;
	private MyTitleView titleView;
	public PackageManager packageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_download_manage_layout);

		this.initTitleBar();
		this.installedAppAdapter = new InstalledAppAdapter(this);
		this.packageManager = this.getPackageManager();

	}

	public void initTitleBar()
	{
		this.titleView = ((MyTitleView) findViewById(R.id.common_title));
		this.titleView.setTitleResource(R.string.softwaremanage_software_download_manage);
		this.titleView.setBackClickListener(new ManageTitleBackListener(this));
		this.titleView.addDefaultActionIcon(1,
				R.drawable.manage_title_down_install,
				new ManageActionListener(this));
	}

	/**
	 * Runs on every resume, including the first one right after onCreate, so the adapter already
	 * exists on each call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.installedAppAdapter != null)
			this.installedAppAdapter.refresh();
	}
}
