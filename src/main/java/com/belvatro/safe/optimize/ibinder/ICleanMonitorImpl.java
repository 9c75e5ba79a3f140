/*
 * Serves clean-monitor data over Binder. The process that registers this singleton answers calls
 * by delegating to CleanMonitorManager. Other code calls getBinder, which looks up the registered
 * binder by this class's name and wraps it for calling.
 */
package com.belvatro.safe.optimize.ibinder;

import android.content.Context;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

import unnamed.CleanMonitorManager;
import unnamed.ServerLocator;

public class ICleanMonitorImpl extends ICleanMonitorInterface$Stub {
	
	private static ICleanMonitorImpl mInstance = null;

	private ICleanMonitorImpl() {
    }
	
    /**
     * 获取已注册服务的ICleanMonitorInterface接口
     */
    public static ICleanMonitorInterface getBinder(Context context){
    	// Returns null when findServer yields null, because asInterface passes null through.
    	return ICleanMonitorInterface$Stub.asInterface(
                ServerLocator.getInstance(context).findServer(ICleanMonitorImpl.class.getName()));
    }
    
    public static ICleanMonitorImpl getInstance() {
    	if (mInstance == null) {
    		mInstance = new ICleanMonitorImpl();
    	}
		return mInstance;
	}
    
	@Override
    public GarbageDataResult[] getCleanMonitorCurrFiles() {
	    return CleanMonitorManager.getCleanMonitorData();
    }

	@Override
    public void resetMonitorData() {
		CleanMonitorManager.resetData();
    }

}
