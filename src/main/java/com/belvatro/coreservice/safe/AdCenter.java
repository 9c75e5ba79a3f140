/*
 * Client-side singleton that finds the IAdCenter binder through ServerLocator and forwards each
 * call to it. Every forwarded call catches any exception, prints it and returns a default: null
 * for items, an empty list, or zero for counts. getInstance builds the first instance from the
 * application context and keeps it for the life of the process.
 */
package com.belvatro.coreservice.safe;

import android.content.Context;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;

import unnamed.ServerLocator;

//广告库服务的客户端封装
public class AdCenter implements IAdCenter {
    private static AdCenter ourInstance;

    /**
     * Resolved once in the constructor. asInterface returns the local object when the service runs
     * in the same process and a proxy otherwise. If the lookup gives no binder, this is null, and
     * every call catches the resulting NullPointerException and returns its default.
     */
    IAdCenter mRemote;

    public static final String ADCENTER_CHANGED_ACTION =
            "com.belvatro.safe.action.adcenter_changed";

    private AdCenter(Context context) {
        mRemote = IAdCenter$Stub.asInterface(ServerLocator.getInstance(context.getApplicationContext())
                .findServer(IAdCenter.class.getName()));
    }

    public static AdCenter getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AdCenter(context.getApplicationContext());
        }

        return ourInstance;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void addAdCache(AdAppItem adApp) {
        try {
            mRemote.addAdCache(adApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdAppItem getAdApp(String pname) {
        AdAppItem ret = null;
        try {
            ret = mRemote.getAdApp(pname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public List getAdAppList() {
        // The fallback list is immutable, so callers cannot add to it when the remote call fails.
        List ret = Collections.EMPTY_LIST;

        try {
            ret = mRemote.getAdAppList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void saveResults() {
        try {
            mRemote.saveResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {

    }

    @Override
    public int getAdAppCount() {
        int ret = 0;

        try {
            ret = mRemote.getAdAppCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int getDangerAdAppCount() {
        int ret = 0;

        try {
            ret = mRemote.getDangerAdAppCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void clear() {
        try {
            mRemote.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdAppItem getAdAppDb(String pname) {
        AdAppItem ret = null;
        try {
            ret = mRemote.getAdAppDb(pname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void removeAdApp(String pname) {
        try {
            mRemote.removeAdApp(pname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
