/*
 * Server-side binder object for IAdCenter, kept as one instance per process and created on the
 * first getInstance call. Each interface method passes straight through to the AdCenterServer
 * built in the constructor. The danger count is the size of the list returned by getDangerAdApps.
 */
package com.belvatro.coreservice.safe;

import android.content.Context;

import java.util.List;

import unnamed.AdCenterServer;

public class AdCenterImpl extends IAdCenter$Stub {
    private static AdCenterImpl mInstance;
    AdCenterServer mServer;

    private AdCenterImpl(Context context) {
        mServer = new AdCenterServer(context);
    }

    public static AdCenterImpl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdCenterImpl(context);
        }
        return mInstance;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {

    }

    @Override
    public void addAdCache(AdAppItem adApp) {
        mServer.addAdCache(adApp);
    }

    @Override
    public AdAppItem getAdApp(String pname) {
        return mServer.getAdApp(pname);
    }

    @Override
    public List getAdAppList() {
        return mServer.getAdAppList();
    }

    @Override
    public void saveResults() {
        mServer.saveResults();
    }

    @Override
    public int getAdAppCount() {
        return mServer.getAdAppCount();
    }

    @Override
    public int getDangerAdAppCount() {
        return mServer.getDangerAdApps().size();
    }

    @Override
    public void clear() {
        mServer.clear();
    }

    @Override
    public AdAppItem getAdAppDb(String pname) {
        return mServer.getAdAppDb(pname);
    }

    @Override
    public void removeAdApp(String pname) {
        mServer.removeAdApp(pname);
    }

}
