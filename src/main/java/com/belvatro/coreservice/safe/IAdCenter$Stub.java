/*
 * Binder base class for IAdCenter. The constructor registers the object under its descriptor, so
 * asInterface in the same process returns the object itself; a binder from another process is
 * wrapped in AdCenterProxy instead. onTransact dispatches on the transaction code: it checks the
 * descriptor with enforceInterface, decodes the arguments, calls the abstract method, and writes
 * the no-exception header before any result. The proxy must use the same codes and the same
 * argument order.
 */
package com.belvatro.coreservice.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import unnamed.AdCenterProxy;

public abstract class IAdCenter$Stub extends Binder implements IAdCenter
{
  private static final String DESCRIPTOR = "com.belvatro.coreservice.safe.IAdCenter";
  /**
   * These codes must match the codes the proxy sends for each method.
   */
  static final int TRANSACTION_addAdCache = 2;
  static final int TRANSACTION_basicTypes = 1;
  static final int TRANSACTION_clear = 10;
  static final int TRANSACTION_getAdApp = 3;
  static final int TRANSACTION_getAdAppCount = 7;
  static final int TRANSACTION_getAdAppDb = 4;
  static final int TRANSACTION_getAdAppList = 8;
  static final int TRANSACTION_getDangerAdAppCount = 9;
  static final int TRANSACTION_removeAdApp = 5;
  static final int TRANSACTION_saveResults = 6;

  public IAdCenter$Stub()
  {
    attachInterface(this, "com.belvatro.coreservice.safe.IAdCenter");
  }

  public static IAdCenter asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.belvatro.coreservice.safe.IAdCenter");
    if ((localInterface == null) || (!(localInterface instanceof IAdCenter)))
      return new AdCenterProxy(binder);
    return (IAdCenter)localInterface;
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean result = true;
    switch (code)
    {
    case TRANSACTION_basicTypes:
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
          data.readDouble(), data.readString());
      reply.writeNoException();
      break;
    case TRANSACTION_addAdCache:
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      // A leading int of 0 means a null item; any other value means the item's fields follow.
      addAdCache(data.readInt() != 0 ? (AdAppItem)AdAppItem.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      break;
    case TRANSACTION_getAdApp:
    {
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      AdAppItem adApp = getAdApp(data.readString());
      reply.writeNoException();
      // The reply uses the same marker: 1 followed by the item's fields, or 0 for null.
      if (adApp != null)
      {
        reply.writeInt(1);
        adApp.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case TRANSACTION_getAdAppDb:
    {
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      AdAppItem adAppDb = getAdAppDb(data.readString());
      reply.writeNoException();
      if (adAppDb != null)
      {
        reply.writeInt(1);
        adAppDb.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case TRANSACTION_removeAdApp:
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      removeAdApp(data.readString());
      reply.writeNoException();
      break;
    case TRANSACTION_saveResults:
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      saveResults();
      reply.writeNoException();
      break;
    case TRANSACTION_getAdAppCount:
    {
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      int adAppCount = getAdAppCount();
      reply.writeNoException();
      reply.writeInt(adAppCount);
      break;
    }
    case TRANSACTION_getAdAppList:
    {
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      List adAppList = getAdAppList();
      reply.writeNoException();
      // writeTypedList writes each AdAppItem through its writeToParcel, with a per-element null
      // marker.
      reply.writeTypedList(adAppList);
      break;
    }
    case TRANSACTION_getDangerAdAppCount:
    {
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      int dangerAdAppCount = getDangerAdAppCount();
      reply.writeNoException();
      reply.writeInt(dangerAdAppCount);
      break;
    }
    case TRANSACTION_clear:
      data.enforceInterface("com.belvatro.coreservice.safe.IAdCenter");
      clear();
      reply.writeNoException();
      break;
    case INTERFACE_TRANSACTION:
      // 接口描述查询
      reply.writeString("com.belvatro.coreservice.safe.IAdCenter");
      break;
    default:
      // Codes not handled above go to Binder.onTransact, which returns false for codes it does not
      // know.
      result = super.onTransact(code, data, reply, flags);
      break;
    }
    return result;
  }
}
