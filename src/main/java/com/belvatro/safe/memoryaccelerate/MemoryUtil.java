/*
 * Static helpers for memory acceleration. They send broadcasts on the kill-process action carrying
 * a flow state and, optionally, packages to clear; toggle audio muting; and check whether the
 * forced-stop flow can run. isForceFlowAvailable combines the API-level check with
 * isAccessibilityServiceEnabled. That method reads the sleep service state stored in PrefUtils
 * before it consults the system accessibility settings. The AudioManager is cached in a static
 * field on first use.
 */
package com.belvatro.safe.memoryaccelerate;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

import unnamed.DebugLog;
import unnamed.PrefUtils;

public final class MemoryUtil {
	/**
	 * Fetched from the first Context passed to setMasterMute2 and reused for every later call.
	 */
	private static AudioManager audioManager;

	/**
	 * By ordinal, FORCE_FLOW_NULL is 0, FORCE_FLOW_SHOW 1, FORCE_FLOW_CLOSE 2 and JUST_CLOSE_VIEW
	 * 3.
	 */
	public enum ForceFlowState {
		FORCE_FLOW_NULL, FORCE_FLOW_SHOW, FORCE_FLOW_CLOSE, JUST_CLOSE_VIEW;
	}

	/**
	 * isAccessibilityServiceEnabled compares the stored int with the CLOSED (0) and ALIVE (1)
	 * ordinals.
	 */
	public enum SleepServiceState {
		SERVICE_STATE_CLOSED, SERVICE_STATE_ALIVE, SERVICE_STATE_STOPPED;
	}

	/**
	 * IsForce is always true here, and the state travels under the FlowState key.
	 */
	public static void sendFlowStateBroadcast(Context con, int flowState) {
		Intent intent = new Intent();
		intent.setAction("com.belvatro.safe.ACTION_START_KILL_PRO");
		intent.putExtra("IsForce", true);
		intent.putExtra("FlowState", flowState);
		con.sendBroadcast(intent);
	}

	/**
	 * change to mute
	 *
	 * @param con
	 * @param state     true for mute false for unmute.
	 */
	public static void setMasterMute2(Context con, boolean state) {
		if(audioManager == null)
			audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		// From API 18 on, the hidden setMasterMute(boolean, int) is invoked by reflection with 2
		// as its second argument; failure is only logged. Below API 18 only sound effects are
		// loaded or unloaded, and stream volumes are untouched.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try{
				Method method = audioManager.getClass().getDeclaredMethod("setMasterMute", boolean.class, int.class);
				method.setAccessible(true);
				method.invoke(audioManager, state, 2);
				DebugLog.log("xxx", "call setMasterMute()");
			}catch(Exception e){
				DebugLog.log("xxx", "No such method of setMasterMute()");
			}
		}else{
			if(!state)
				audioManager.loadSoundEffects();
			else
				audioManager.unloadSoundEffects();
		}

    }

	/**
	 * hight and ClearedPer are put directly on the intent, while IsForce, FlowState and
	 * ClearPackages go through the bundle. putExtras merges both into one extras set, so receivers
	 * read all five keys the same way.
	 */
	public static void sendClearPackagesBroadcast(Context con, int flowState, String[] packages, float hight, long[] retainedhight, String hightpercentage) {
		Intent intent = new Intent();
		intent.setAction("com.belvatro.safe.ACTION_START_KILL_PRO");
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsForce", true);
		bundle.putInt("FlowState", flowState);
		bundle.putStringArray("ClearPackages", packages);
		intent.putExtra("hight", hight);
		intent.putExtra("ClearedPer", hightpercentage);
		intent.putExtras(bundle);
		con.sendBroadcast(intent);
	}

	public static boolean isJellyBeanOrLater(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** The forced stop can run: this Android version supports it and its accessibility service is on. */
	public static boolean isForceFlowAvailable(Context context) {
		return isJellyBeanOrLater() && isAccessibilityServiceEnabled(context);
	}

	/** Tells the accessibility service's flow to change state (a ForceFlowState ordinal). */
	public static void setForceFlowState(Context context, int flowState) {
		sendFlowStateBroadcast(context, flowState);
	}

	/**
	 * 判断休眠辅助功能服务是否有效。
	 * @param context
	 * @return false表示没有勾选开启或服务未处于有效状态
	 */
	public static boolean isAccessibilityServiceEnabled(Context context){
		// With a stored state of CLOSED, the system settings decide. The global accessibility flag
		// must be 1, and the colon-separated enabled-services list must contain this app's
		// SleepAccessibilityService, compared case-insensitively. ALIVE returns true without
		// reading the settings; any other stored value returns false.
		boolean flag = false;
		if(PrefUtils.getSleepServiceState(context) == SleepServiceState.SERVICE_STATE_CLOSED.ordinal()){
			TextUtils.SimpleStringSplitter enabledServicesSeparator = new TextUtils.SimpleStringSplitter(':');
			int accessibilityEnabled = 0;
			try{
				// A missing setting leaves 0, which counts as disabled.
				accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.ACCESSIBILITY_ENABLED);
			}catch(Settings.SettingNotFoundException e){
				DebugLog.log("xxx", "Error finding setting, default accessibility to not found: "
						+ e.getMessage());
			}
			if(accessibilityEnabled == 1){
				String settingValue = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if(settingValue != null){
					enabledServicesSeparator.setString(settingValue);
					for(; enabledServicesSeparator.hasNext();){
						String serviceName = enabledServicesSeparator.next();
						// Entries have the form package/class, so the full class name is matched.
						if(serviceName.equalsIgnoreCase("com.belvatro.safe/com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService")){
							DebugLog.log("xxx", "We've found the correct setting - accessibility is switched on!");
							return true;
						}
					}
				}
			}else
				DebugLog.log("xxx", "***ACCESSIBILIY IS DISABLED***");
		}else
			if(PrefUtils.getSleepServiceState(context) == SleepServiceState.SERVICE_STATE_ALIVE.ordinal())
				flag = true;
		return flag;
	}
}
