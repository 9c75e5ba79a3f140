/*
 * Receives Binder calls for the scan-result center and turns them into calls on the abstract
 * ITrojanCenter methods that a subclass supplies. asInterface hands back the object itself when
 * the binder lives in the same process, and otherwise wraps it in a TrojanCenterProxy, so callers
 * see one interface either way. onTransact reads the arguments from the incoming Parcel in the
 * order they were written, calls the method, then writes a no-exception marker followed by any
 * result.
 */
package com.belvatro.coreservice.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.belvatro.coreservice.appinfo.AppInfo;

import java.util.List;

import unnamed.TrojanCenterProxy;

public abstract class ITrojanCenter$Stub extends Binder implements ITrojanCenter
{
	private static final String DESCRIPTOR = "com.belvatro.coreservice.safe.ITrojanCenter";
	/**
	 * Codes 1 to 17 pick the method in onTransact. The sending side must use the same number for
	 * each method, so renumbering one breaks every existing caller.
	 */
	static final int TRANSACTION_basicTypes = 1;
	static final int TRANSACTION_getTrojanList = 2;
	static final int TRANSACTION_getDangerList = 3;
	static final int TRANSACTION_getInstalledTrojanList = 4;
	static final int TRANSACTION_getInstalledDangerList = 5;
	static final int TRANSACTION_getTrojanCount = 6;
	static final int TRANSACTION_getDangerCount = 7;
	static final int TRANSACTION_isTrojan = 8;
	static final int TRANSACTION_isDanger = 9;
	static final int TRANSACTION_addResult = 10;
	static final int TRANSACTION_updateResult = 11;
	static final int TRANSACTION_removeResult = 12;
	static final int TRANSACTION_getCacheData = 13;
	static final int TRANSACTION_saveResult = 14;
	static final int TRANSACTION_checkCachedItemExist = 15;
	static final int TRANSACTION_lockNotify = 16;
	static final int TRANSACTION_unLockNotify = 17;
	
	/**
	 * Registering this object under the descriptor is what lets queryLocalInterface find it in
	 * asInterface for callers in the same process.
	 */
	public ITrojanCenter$Stub()
	{
		attachInterface(this, "com.belvatro.coreservice.safe.ITrojanCenter");
	}
	
	/**
	 * Returns null for a null binder, so callers that keep the result must expect null.
	 */
	public static ITrojanCenter asInterface(IBinder aBinder)
	{
		if (aBinder == null)
		{
			return null;
		}
		IInterface localIInterface = aBinder.queryLocalInterface("com.belvatro.coreservice.safe.ITrojanCenter");
		// A local hit skips parceling and calls the implementation directly. Any other binder is
		// wrapped, including one from another process, where queryLocalInterface gives null.
		if ((localIInterface != null) && ((localIInterface instanceof ITrojanCenter)))
		{
			return (ITrojanCenter) localIInterface;
		}
		return new TrojanCenterProxy(aBinder);
	}
	
	public IBinder asBinder()
	{
		return this;
	}
	
	public boolean onTransact(int aCode, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (aCode)
		{
			case TRANSACTION_basicTypes:
				// enforceInterface checks the descriptor token the caller wrote first. A mismatch
				// throws instead of reading arguments meant for another interface.
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				int anInt = data.readInt();
				long aLong = data.readLong();
				// Booleans travel as ints here, so any non-zero value reads as true.
				boolean aBoolean = data.readInt() != 0;
				float aFloat = data.readFloat();
				double aDouble = data.readDouble();
				String aString = data.readString();
				basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
				reply.writeNoException();
				return true;
			case TRANSACTION_getTrojanList:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				List List_Trojans = getTrojanList();
				reply.writeNoException();
				// The list is written after the no-exception marker, so the reader must check that
				// marker before reading the typed list.
				reply.writeTypedList(List_Trojans);
				return true;
			case TRANSACTION_getDangerList:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				List List_Danger = getDangerList();
				reply.writeNoException();
				reply.writeTypedList(List_Danger);				
				return true;					
			case TRANSACTION_getInstalledTrojanList:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				List List_InstalledTrojans = getInstalledTrojanList();
				reply.writeNoException();
				reply.writeTypedList(List_InstalledTrojans);
				return true;
			case TRANSACTION_getInstalledDangerList:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				List List_InstalledDangerList = getInstalledDangerList();
				reply.writeNoException();
				reply.writeTypedList(List_InstalledDangerList);
				return true;
			case TRANSACTION_getTrojanCount:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				int TrojanCount = getTrojanCount();	
				reply.writeNoException();
				reply.writeInt(TrojanCount);
				return true;
			case TRANSACTION_getDangerCount:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				int DangerCount = getDangerCount();	
				reply.writeNoException();
				reply.writeInt(DangerCount);				
				return true;
			case TRANSACTION_isTrojan:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				boolean isTrojan = isTrojan(data.readString());
				reply.writeNoException();
				// Written as 1 for true and 0 for false, matching how this side reads booleans.
				reply.writeInt(isTrojan ? 1 : 0);
				return true;	
			case TRANSACTION_isDanger:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				boolean isDanger = isDanger(data.readString());
				reply.writeNoException();
				reply.writeInt(isDanger ? 1 : 0);
				return true;	
			case TRANSACTION_addResult:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				AppInfo addAppInfo = null;
				// A leading int tells whether an AppInfo follows. A value of 0 means the caller
				// sent null, and that null is passed on to addResult unchanged.
				if (data.readInt() != 0)
				{
					addAppInfo = (AppInfo) AppInfo.CREATOR.createFromParcel(data);
				}
				addResult(addAppInfo);
				reply.writeNoException();
				return true;
			case TRANSACTION_updateResult:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				AppInfo updateAppInfo = null;
				if (data.readInt() != 0)
				{
					updateAppInfo = (AppInfo) AppInfo.CREATOR.createFromParcel(data);
				}
				boolean result = updateResult(updateAppInfo);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			case TRANSACTION_removeResult:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				// Java evaluates arguments left to right, so the string is read before the flag
				// int; the sender must write them in that order.
				removeResult(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;					
			case TRANSACTION_getCacheData:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				Trojan removeTrojan = getCacheData(data.readString());					
				reply.writeNoException();
				// Uses the same convention as the input side: a 1 followed by the Trojan's fields,
				// or a lone 0 for a null result.
				if (removeTrojan != null)
				{
					reply.writeInt(1);
					removeTrojan.writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else
				{
					reply.writeInt(0);
				}	
				return true;
			case TRANSACTION_saveResult:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				saveResult();
				reply.writeNoException();
				return true;
			case TRANSACTION_checkCachedItemExist:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				checkCachedItemExist();
				reply.writeNoException();
				return true;	
			case TRANSACTION_lockNotify:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				lockNotify();
				reply.writeNoException();
				return true;
			case TRANSACTION_unLockNotify:
				data.enforceInterface("com.belvatro.coreservice.safe.ITrojanCenter");
				unLockNotify();
				reply.writeNoException();
				return true;			
			// The framework uses this code to ask for the interface name. Replying with the
			// descriptor needs no enforceInterface check.
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.belvatro.coreservice.safe.ITrojanCenter");
				return true;
		}
		// Unknown codes fall through to Binder's default handling rather than being treated as
		// errors here.
		return super.onTransact(aCode, data, reply, flags);
	}
}
