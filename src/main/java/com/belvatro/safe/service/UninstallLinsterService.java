package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.UninstallHandler;

/**
 * [功能说明]此类仅应用于卸载监听，不做其他任何用途。
 */
public class UninstallLinsterService extends Service {

	private static String packageName;
	private static String feedbackUrl = "";
	private Handler handler;
	private int pendingState = -1;

	public static int setPendingState(UninstallLinsterService service, int pendingState){
		service.pendingState=pendingState;
		return pendingState;
	}

	public static Handler getHandler(UninstallLinsterService service) {
		return  service.handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public UninstallLinsterService() {
		handler = new UninstallHandler(this);
	}

	@Override
	public void onCreate() {
		feedbackUrl = UninstallListenerUtil.getFeddbackURL(this);
		packageName = getPackageName();

		handler.sendEmptyMessage(1);
		super.onCreate();
	}

	public static String getFeedbackUrl() {
		return feedbackUrl;
	}

	public static String getPackageName2() {
		return packageName;
	}

}
