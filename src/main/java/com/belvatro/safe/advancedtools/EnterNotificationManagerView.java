/*
 * Routes the user to the notification-management screen, depending on whether the
 * com.belvatro.safe.remote package is installed. If it is installed, the package's AdvProguard
 * activity is opened in a new task. If it is not, NitificationActivity opens in this app. This
 * activity finishes after either launch succeeds, so it never keeps a screen of its own.
 */
package com.belvatro.safe.advancedtools;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belvatro.safe.uibase.BaseActivity;

import unnamed.DensityUtil;

/**
 * 这个Activity的作用是，查看 com.belvatro.safe.remote 有没有安装
 * 安装 ：打开其 AdvProguard 界面
 * 未安装： 弹出提示界面
 */
public class EnterNotificationManagerView extends BaseActivity {
	private void launchTarget() {
		boolean installed = DensityUtil.isInstalled(EnterNotificationManagerView.this,
                "com.belvatro.safe.remote");
		String clsName="";
		if(!installed) {
			Intent intent = new Intent();
			clsName = NitificationActivity.class.getName();
			intent.setClassName(this, clsName);
			startActivity(intent);
			finish();
		} else {
			// If the remote activity cannot be started, the exception is only printed and finish()
			// is skipped, so this untitled activity stays open.
			try {
				Intent intent = new Intent();
				clsName = "com.belvatro.safe.remote.AdvProguard";
				intent.setComponent(new ComponentName("com.belvatro.safe.remote", clsName));
				intent.setAction("android.intent.action.VIEW");
				// The remote activity runs in its own task rather than on top of this app's stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The check and the launch happen in onCreate alone, so the routing decision is made once
		// per instance.
		launchTarget();
	}
}
