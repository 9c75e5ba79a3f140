/*
 * Wraps TelephonyManager queries so that each one returns null or -1 instead of throwing.
 * getDeviceId falls back to Settings.Secure.ANDROID_ID when the telephony id is null or empty. For
 * dual-SIM phones, getSubScriberBySimid tries two vendor routes in turn by reflection:
 * MSimTelephonyManager through the "phone_msim" service, then the Gemini methods on
 * TelephonyManager. It falls back to SimUtil when both routes fail or the chosen slot's id is
 * empty. getSubScriberIdSuit picks the slot from SimSupport's sim type.
 */
package com.belvatro.safe.systemservice;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.DebugLog;
import unnamed.GaotongSimInfo;
import unnamed.MtkSimInfo;
import unnamed.SimSupport;
import unnamed.SimUtil;

public class TelephoneInfoUtil {

	public static String TAG = "TelephoneInfoUtil";
    public static TelephonyManager getTelephoneService(Context context)
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    public static int getCallState(Context context) {
        // Stays -1 if the service lookup or the call throws; otherwise it holds one of
        // TelephonyManager's CALL_STATE values.
        int state = -1;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            state = tm.getCallState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }
    
    public static String getVoiceMailNumber(Context context) {
        String value = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            value = tm.getVoiceMailNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * 获取设备唯一标识码
     */
    public static String getDeviceId(Context context) {
        String value = null;
        try {
            value = getRealDeviceId(context);
            
            // Covers a device that reports no telephony id, for example one without a radio;
            // ANDROID_ID is read only in that case.
            if (value == null || value.length() <= 0) {                
                value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    
    public static String getRealDeviceId(Context context) {
        // Unlike getDeviceId this has no fallback, so callers may get null.
        String value = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            value = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    public static String getSubscriberId(Context context) {
        String value = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            value = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    private static GaotongSimInfo initGaotongDoubleSim(Context context) {
    	// The slot indices are fixed at 0 and 1. The result is marked available only when the
    	// class loads and all four reflective calls succeed. A missing class or method, or a null
    	// service object passed to invoke, throws and lands in the catch.
    	GaotongSimInfo gSimInfo = new GaotongSimInfo(null);
    	gSimInfo.setSimIndex1(0);
    	gSimInfo.setSimIndex2(1);
    	try {
    		Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
    		Object objTelephonyManager = context.getSystemService("phone_msim");
    		Method getDeviceId = msimClass.getMethod("getDeviceId", int.class);
    		Method getSubscriberId = msimClass.getMethod("getSubscriberId", int.class);
    		gSimInfo.setDeviceId1((String)getDeviceId.invoke(objTelephonyManager, gSimInfo.getSimIndex1()));
    		gSimInfo.setDeviceId2((String)getDeviceId.invoke(objTelephonyManager, gSimInfo.getSimIndex2()));
    		gSimInfo.setSubscriberId1((String)getSubscriberId.invoke(objTelephonyManager, gSimInfo.getSimIndex1()));
    		gSimInfo.setSubscriberId2((String)getSubscriberId.invoke(objTelephonyManager, gSimInfo.getSimIndex2()));
    		gSimInfo.setAvailable(true);
    	} catch (Exception e) {
    		e.printStackTrace();
    		gSimInfo.setAvailable(false);
    	}
    	
    	return gSimInfo;
    }
    
    private static MtkSimInfo initMtkDoubleSim(Context context) {
    	// Unlike the Gaotong route, the slot indices are read from the static GEMINI_SIM_1 and
    	// GEMINI_SIM_2 fields instead of being assumed.
    	MtkSimInfo mSimInfo = new MtkSimInfo(null);
    	try {
    		TelephonyManager TelephoyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		// set sim index
    		Field f = Class.forName("com.android.internal.telephony.Phone").getField("GEMINI_SIM_1");
    		f.setAccessible(true);
    		mSimInfo.setSimIndex1((Integer) f.get(null));
    		f = Class.forName("com.android.internal.telephony.Phone").getField("GEMINI_SIM_2");
    		f.setAccessible(true);
    		mSimInfo.setSimIndex2((Integer) f.get(null));
    		
    		// get subscriber id gemini
    		Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", new Class[] { int.class });
    		mSimInfo.setSubscriberId1((String)method.invoke(TelephoyMgr, new Object[] {mSimInfo.getSimIndex1()}));
    		mSimInfo.setSubscriberId2((String)method.invoke(TelephoyMgr, new Object[] {mSimInfo.getSimIndex2()}));
    		
    		// get device id gemini
    		method = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", new Class[] { int.class });
    		mSimInfo.setDeviceId1((String)method.invoke(TelephoyMgr, new Object[] {mSimInfo.getSimIndex1()}));
    		mSimInfo.setDeviceId2((String)method.invoke(TelephoyMgr, new Object[] {mSimInfo.getSimIndex2()}));
    	} catch (Exception e) {
    		// Values already set before the failure stay in the object, but it is flagged
    		// unavailable, so callers ignore them.
    		mSimInfo.setAvailable(false);
    		return mSimInfo;
    	}
    	// Reached only after all four Gemini calls return, even if some of them returned null.
    	mSimInfo.setAvailable(true);
    	return mSimInfo;
    }
    
    /**
     * isSim2 selects the second slot. The Gaotong route is tried first, then MTK, then SimUtil
     * with index 1 or 0.
     */
    public static String getSubScriberBySimid(Context context, boolean isSim2) {
    	String subscriber = "";
    	// gaotong platform
    	GaotongSimInfo gSimInfo = initGaotongDoubleSim(context);
    	if (gSimInfo.isAvailable()) {
    		DebugLog.log("simlog", "the gaotong platform");
    		if (isSim2) {
    			subscriber = gSimInfo.getSubscriberId2();
    		} else {
    			subscriber = gSimInfo.getSubscriberId1();
    		}
    		
    	} else {
        	MtkSimInfo mSimInfo = initMtkDoubleSim(context);
        	if (mSimInfo.isAvailable()) {
        		DebugLog.log("simlog", "the MTK platform");
        		if (isSim2) {
        			subscriber = mSimInfo.getSubscriberId2();
        		} else {
        			subscriber = mSimInfo.getSubscriberId1();
        		}
        		
        	} else {
        		subscriber = SimUtil.getSubscriberByIndex(context, isSim2?1:0);
        	}
    	}
    	// Catches a platform route that worked but gave a null or empty id for this slot. When
    	// both platform routes failed and SimUtil already returned empty, SimUtil is simply asked
    	// a second time.
    	if(TextUtils.isEmpty(subscriber)) {
    		subscriber = SimUtil.getSubscriberByIndex(context, isSim2?1:0);
    	}
    	
    	return subscriber;
    }
    
    public static String getSubScriberIdSuit(Context context) {
		// A sim type of exactly 100 selects the second slot. Every other value means the first
		// slot, as does the case where SimSupport is not supported. Example: getSimType 100 gives
		// isSim2 true, and 2 gives false.
		int index = 0;
		if(SimSupport.isSupported(context)) {
			index = SimSupport.getInstance(context).getSimType();
			if(index < 0) {
				index = 0;
			}
		}
		String subscriber = "";
		if(index == 100) {
			subscriber = getSubScriberBySimid(context, true);
		} else {
			subscriber = getSubScriberBySimid(context, false);
		}
		
		return subscriber;
    }
}
