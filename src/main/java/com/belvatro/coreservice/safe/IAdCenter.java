/*
 * Contract shared by the client wrapper, the server implementation and the binder stub. Every
 * method declares RemoteException because a call can cross processes. getAdAppList returns a raw
 * List, which the stub sends as a typed list of AdAppItem.
 */
package com.belvatro.coreservice.safe;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAdCenter extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws android.os.RemoteException;

    void addAdCache(AdAppItem adApp) throws android.os.RemoteException;

    AdAppItem getAdApp(String pname) throws RemoteException;

    List getAdAppList() throws RemoteException;

    void saveResults() throws RemoteException;

    int getAdAppCount() throws RemoteException;

    int getDangerAdAppCount() throws RemoteException;

    void clear() throws RemoteException;

    AdAppItem getAdAppDb(String pname) throws RemoteException;

    void removeAdApp(String pname) throws RemoteException;
}
