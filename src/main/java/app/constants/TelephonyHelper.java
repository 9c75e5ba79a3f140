/*
 * Permission-gated readers for telephony identifiers and cell location, plus camera opening and
 * phone-state listener registration. Most methods call PermissionHelper.checkPermissions for the
 * relevant permission and go on only when it returns 1. Otherwise they return a fallback (null, -1
 * or a fixed digit string) without touching TelephonyManager. Methods that take a Context use it
 * for both the check and the service lookup; those that take a TelephonyManager check against the
 * shared global context. Most also wrap the platform call in a catch that turns any Throwable into
 * the same fallback.
 */
package app.constants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.server.base.QQSecureApplication;

import java.util.List;

import meri.pluginsdk.PluginContext;
import meri.service.usespermission.PermissionHelper;

public final class TelephonyHelper {

    /**
     * 返回Line1Number，无权限或出错时返回null
     */
    public static String readPhoneNumber(Context ctx) {
		String number = null;
        // READ_PHONE_STATE and READ_SMS are passed in one check, and only a result of 1 proceeds.
        if (PermissionHelper.checkPermissions(ctx, "android.permission.READ_PHONE_STATE",
                "android.permission.READ_SMS") != 1) {
        return number;
        }		
        try{
        // "phone" is the value of Context.TELEPHONY_SERVICE. Any exception, including a null
        // service, yields null.
        number = ((TelephonyManager) ctx.getSystemService("phone")).getLine1Number();
        } catch (Exception e) {
	    	e.printStackTrace();
	    	number = null;
        }
        return number;
    }
	
	/**
	 * 通过传入的TelephonyManager返回Line1Number
	 */
    public static String readLine1Number(TelephonyManager telephonyManager){
    	String number = null;
    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE",
    			"android.permission.READ_SMS") != 1){
			return number;
    	}
		try{ 
	    	// Any Throwable, including a NullPointerException from a null manager, leaves the
	    	// result null.
	    	number = telephonyManager.getLine1Number();
		}catch(Throwable t){}
    	return number;
    }

    /**
     * 返回IMSI
     */
    public static String readImsi(Context ctx) {
        // The fifteen-zero string is returned when the check fails, when the call throws, or when
        // it returns null, so this method never returns null.
        String imsi = "000000000000000";
		if(PermissionHelper.checkPermissions(ctx, "android.permission.READ_PHONE_STATE") != 1){
			return imsi;
		}
		
    	try{
    		 imsi = ((TelephonyManager) ctx.getSystemService("phone")).getSubscriberId();
	   	}catch (Throwable throwable) {
	   		throwable.printStackTrace();
    		imsi = null;
    	}
    	
        if (imsi == null) {
            imsi = "000000000000000";
        }
        return imsi;
    }
    /**
     * 通过传入的TelephonyManager返回IMSI
     */
    public static String readSubscriberId(TelephonyManager telephonyManager){
    	String number = null;
    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1){
			return number;
    	}
		try{ 
	    	// Unlike readImsi, there is no substitute string here: a failed check or a Throwable
	    	// returns null.
	    	number = telephonyManager.getSubscriberId();
		}catch(Throwable t){}
    	return number;
    }
    /**
     * 返回sim卡序列号
     */
    public static String readSimSerial(Context ctx) {
        String simNumber = null;
        if (PermissionHelper.checkPermissions(ctx, "android.permission.READ_PHONE_STATE") != 1) {
        return simNumber; 
        }
        try {
            simNumber = ((TelephonyManager) ctx.getSystemService("phone"))
                    .getSimSerialNumber();
        } catch (Throwable throwable) {
        	throwable.printStackTrace();
            simNumber = null;
        }
        return simNumber;
    }
    /**
     * 通过传入的TelephonyManager返回sim卡序列号
     */
    public static String readSimSerialNumber(TelephonyManager telephonyManager){
    	String number = null;
    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1){
			return number;
    	}	 
    	// This call has no try/catch, so any exception from getSimSerialNumber reaches the caller.
    	number = telephonyManager.getSimSerialNumber();
    	return number;
    }
    /**
     * 返回imei
     */
    public static String readImei(Context ctx) {
         // Different fallbacks tell the outcomes apart: "00000000000002" when the check fails,
         // "00000000000001" when the call throws, and all zeros when it returns null.
         String imeistring = "00000000000000";
      
		if(PermissionHelper.checkPermissions(ctx, "android.permission.READ_PHONE_STATE") != 1){	
			imeistring = "00000000000002";
			return imeistring;
		}
		
    	try{
    		  imeistring = ((TelephonyManager) ctx.getSystemService("phone")).getDeviceId();
	   	}catch (Throwable throwable) {
	    	imeistring = "00000000000001";
    	}
    	
        if (imeistring == null) {
            imeistring = "00000000000000";
        }
        return imeistring;
    }
    /**
     * 通过传入的TelephonyManager返回deviceId
     */
    public static String readDeviceId(TelephonyManager telephonyManager){	
    	String number = null;
    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1){
			return number;
    	}
		try{ 
	    	number = telephonyManager.getDeviceId();
		}catch(Throwable t){}
    	return number;
    }
    
    /**
     * 返回指定卡槽的deviceId，仅在API 23及以上可用
     * @param slotId   卡槽Id
     */
    @TargetApi(23)
    public static String readDeviceIdForSlot(TelephonyManager telephonyManager,int slotId){
    	String number = null;
    	// Below API 23 this returns null without checking permissions.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1){
				return number;
	    	}
			try{ 
				number = telephonyManager.getDeviceId(slotId);
			}catch(Throwable t){}
    	}
    	return number;
    }
    
    /**
     * 获取手机号码
     */
    public static String getPhoneNumber(Context ctx) {
    	// Same as readPhoneNumber, including its permission gate and null fallback.
    	return readPhoneNumber(ctx);
    }

    /**
     * 获取cellid
     */
    public static int readCellId(PluginContext plugincontext) {
    	// Returns -1 when the permission is missing, the service is null or no location is known.
    	// GSM locations give getCid and CDMA locations give getBaseStationId; any other location
    	// type, or a swallowed Throwable, leaves -1.
    	Context ctx = plugincontext.getAppContext();
    	if (PermissionHelper.checkPermissions(ctx, "android.permission.ACCESS_FINE_LOCATION") != 1) {
            return -1;
        }
        int cellid = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return -1;
            CellLocation location = telephonyManager.getCellLocation();
            if (location == null)
                return -1;
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                cellid = gsmCellLocation.getCid();
            }
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                cellid = cdmaCellLocation.getBaseStationId();
            }
        } catch (Throwable throwable) {
        }
        return cellid;
    }

    /**
     * 获取LAC
     */
    public static int readLocationAreaCode(PluginContext plugincontext) {
    	Context ctx = plugincontext.getAppContext();
        if (PermissionHelper.checkPermissions(ctx, "android.permission.ACCESS_FINE_LOCATION") != 1) {
            return -1;
        }
        int lac = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return -1;
            CellLocation location = telephonyManager.getCellLocation();
            if (location == null)
                return -1;
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                lac = gsmCellLocation.getLac();
            }
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                // For CDMA the network id is returned in place of a GSM location area code.
                lac = cdmaCellLocation.getNetworkId() ;
            }
        } catch (Throwable throwable) {
            // Any Throwable resets the result to -1, even if a value was already read.
            lac = -1;
        }
        return lac;
    }
    /**
     * 打开摄像头，该摄像头通过java反射方式打开，出错时返回null
     */
    public static Camera openCamera(int cameraId){
    	Camera camera = null;
    	Context mContext = QQSecureApplication.getContext();
    	if(PermissionHelper.checkPermissions(mContext, "android.permission.CAMERA") != 1){
    		return camera;
    	}
    	try {
			// Camera.open(int) is invoked reflectively as a static method with a null receiver.
			// Any failure, such as the camera being busy, returns null.
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			java.lang.reflect.Method method = cameraClass.getMethod("open",int.class);
			camera = (Camera) method.invoke(null, cameraId);
    	} catch (Throwable t) {}
    	return camera;
    }

    /**
     * 注册侦听电话状态变化
     * @param events 注册不同的事件可能需要不同的权限
     */
    public static void listenPhoneState(TelephonyManager tm,
            PhoneStateListener listener, int events) {

		// Signal strength, message-waiting and call-forwarding events require READ_PHONE_STATE,
		// and cell location requires ACCESS_COARSE_LOCATION. Any other value, including a combined
		// mask such as LISTEN_CELL_LOCATION | LISTEN_SIGNAL_STRENGTH that equals no case,
		// registers with no check.
		switch (events) {
		case PhoneStateListener.LISTEN_SIGNAL_STRENGTH:
		case PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR:
		case PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR:
			if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
					"android.permission.READ_PHONE_STATE") != 1) {
				return;
			}
			break;
		case PhoneStateListener.LISTEN_CELL_LOCATION:
			if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
					"android.permission.ACCESS_COARSE_LOCATION") != 1) {
				return;
			}
			break;
		}
		tm.listen(listener, events);
	}

    /**
     * 获取手机的基站位置
     */
    public static CellLocation readCellLocation(TelephonyManager tm) {
		CellLocation loc = null;
		// This reader needs ACCESS_FINE_LOCATION, whereas the neighbor and all-cell readers below
		// check only ACCESS_COARSE_LOCATION.
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.ACCESS_FINE_LOCATION") != 1) {
			return loc;
		}
		try {
			loc = tm.getCellLocation();
		} catch (Throwable t) {}
		return loc;
	}
    
    /**
     * 获取相邻基站信息
     */
	public static List<NeighboringCellInfo> readNeighboringCells(
			TelephonyManager tm) {
		List<NeighboringCellInfo> neighboringCells = null;
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.ACCESS_COARSE_LOCATION") == 1) {
			// This call has no try/catch, so exceptions propagate; the result is null only when
			// the check fails.
			neighboringCells = tm.getNeighboringCellInfo();
		}
		return neighboringCells;
	}

    
    /**
     * 获取完整的基站信息
     */
    @SuppressLint("NewApi") 
    public static List<CellInfo> readAllCellInfo(TelephonyManager tm){
    	List<CellInfo> info = null;
    	if(PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
    			"android.permission.ACCESS_COARSE_LOCATION")!=1){
    	return info;
    	}
    	// getAllCellInfo needs API 17. The annotation only silences lint, so the caller must make
    	// sure the device supports it, and exceptions propagate.
    	info = tm.getAllCellInfo();
    
    	return info;
    }
}
