/*
 * Process-wide singleton that knows a fixed set of related apps by numeric id and package name,
 * works out which product the running app is, and checks whether another of these apps is
 * installed, signed as expected and recent enough. The constructor fills the id-to-package table,
 * derives productType from the host package's place in it and productId from a second table, and
 * may change buildCode. checkProductStatus caches one result per id. A broadcast listener,
 * registered on the first check, drops an app's cached result when an intent naming its package
 * arrives.
 */
package app.constants;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProductAdapter
{
  private final String TAG = "ProductAdapter";
  public static final String PKG_QQPIMSECURE = "com.tencent.qqpimsecure";
  public static final String PKG_WIFIMANAGER = "com.tencent.wifimanager";
  public static final String PKG_BELVATRO_SAFE = "com.belvatro.safe";
  public static final String PKG_SAFE_ALIAS = "com.belvatro.safe";
  public static final String PKG_BELVATRO_SECURITY = "com.belvatro.security";
  public static final String PKG_QQPIMSECURE_GOOGLE = "com.tencent.qqpimsecure.google";
  private static final boolean IS_DIFFERENT_PACKAGE = !PKG_QQPIMSECURE.equals(PKG_SAFE_ALIAS);
  /**
   * Both paths are built when the class loads, so StorageHelper is called at that moment.
   */
  public static final String DATA_DIR_SDCARD = StorageHelper.getExternalStorageDirectory().getAbsolutePath() + File.separator + PKG_SAFE_ALIAS;
  public static final String DATA_DIR_SDCARD_ALT = StorageHelper.getExternalStorageDirectory().getAbsolutePath() + File.separator + PKG_SAFE_ALIAS;

  private static ProductAdapter instance = null;
  private int productId = 1;
  private int productType = 1;
  private SparseArray<String> productNames = new SparseArray();

  /**
   * Maps product id to its last status: -1 not installed, -38 signature mismatch, 0 passed, -54
   * too old.
   */
  private SparseIntArray statusCache = new SparseIntArray();

  private int buildCode = 7798785;
  private boolean initialized = false;
  private BroadcastHub.IntentListener receiver = new BroadcastHub.IntentListener()
  {
    @Override
    public void onReceive(int paramInt, Intent paramIntent)
    {
      // An empty or unknown package name maps to -1 and removes nothing.
      String str = paramIntent.getStringExtra("pkgnm");
      int i = ProductAdapter.getInstance().getProductIdByPackage(str);
      if (i > 0)
        ProductAdapter.this.statusCache.delete(i);
    }
  };

  private ProductAdapter()
  {
    this.productNames.put(1, PKG_QQPIMSECURE);
    this.productNames.put(2, PKG_WIFIMANAGER);
    this.productNames.put(3, PKG_BELVATRO_SECURITY);
    this.productNames.put(4, PKG_QQPIMSECURE_GOOGLE);
    this.productNames.put(5, PKG_SAFE_ALIAS);
    // SparseArray.indexOfValue compares with ==, which finds the same constant stored under key 5,
    // so productType becomes 5.
    this.productType = this.productNames.keyAt(this.productNames.indexOfValue(PKG_SAFE_ALIAS));
    Map<String, Integer> localMap = new HashMap<String, Integer>();
    localMap.put(PKG_QQPIMSECURE, 1);
    localMap.put(PKG_WIFIMANAGER, 57);
    localMap.put(PKG_BELVATRO_SECURITY, 53);
    localMap.put(PKG_QQPIMSECURE_GOOGLE, 1);
    localMap.put(PKG_SAFE_ALIAS, 80);
    validatePackages(localMap);
    // The host package maps to 80 in the table above; only a value of 1 can be replaced by 35.
    this.productId = localMap.get(PKG_SAFE_ALIAS).intValue();
    if ((1 == this.productId) && (tmsdk.common.ProductFlags.isAlternateProduct()))
      this.productId = 35;
    switch (this.productType)
    {
    case 2:
      applyBuildOverride();
      break;
    default:
      break;
    }
  }

  public static ProductAdapter getInstance()
  {
    if (instance == null)
    {
      // The second null check inside the lock stops two threads that both saw null from each
      // building an instance.
      synchronized (ProductAdapter.class)
      {
        if (instance == null)
          instance = new ProductAdapter();
      }
    }
    return instance;
  }

  public static boolean isDifferentPackage()
  {
    return IS_DIFFERENT_PACKAGE;
  }

  public boolean isWifiManager()
  {
    switch (this.productId)
    {
    case 57:
      break;
    default:
      return false;
    }
    return true;
  }

  public int getProductId()
  {
    return this.productId;
  }

  public int getBuildCode()
  {
    return this.buildCode;
  }

  public int getProductType()
  {
    return this.productType;
  }

  public String getProductName(int paramInt)
  {
    return (String)this.productNames.get(paramInt);
  }

  /**
   * Linear scan returning the first matching key, or -1 for an empty or unknown package.
   */
  public int getProductIdByPackage(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      int i = this.productNames.size();
      for (int j = 0; j < i; j++)
        if (paramString.equals(this.productNames.valueAt(j)))
          return this.productNames.keyAt(j);
    }
    return -1;
  }

  public int checkProductStatus(int paramInt)
  {
    // Listeners are registered once, on the first check, so that cache invalidation starts from
    // that point.
    if (!this.initialized)
    {
      this.initialized = true;
      BroadcastHub localBroadcastHub = (BroadcastHub)ServiceLocator.getService(8);
      localBroadcastHub.addListener(1007, this.receiver);
      localBroadcastHub.addListener(1008, this.receiver);
    }
    // A cached result is returned without rechecking until a broadcast removes it.
    if (this.statusCache.indexOfKey(paramInt) >= 0)
      return this.statusCache.get(paramInt);
    String str = getProductName(paramInt);
    // Ids outside the table return -1 and are not cached.
    if (TextUtils.isEmpty(str))
      return -1;
    PluginInfo localPluginInfo = ((PhoneStateService)ServiceLocator.getService(12)).getPackageInfo(str, 26);
    if (localPluginInfo == null)
    {
      this.statusCache.put(paramInt, -1);
      return -1;
    }
    if (!"00B1208638DE0FCD3E920886D658DAF6".equals(localPluginInfo.getSignature()))
    {
      this.statusCache.put(paramInt, -38);
      return -38;
    }
    int versionCode = localPluginInfo.getVersionCode();
    String versionName = localPluginInfo.getVersion();
    // Returned without caching, so the next call inspects the package again.
    if ((versionCode <= 0) || (TextUtils.isEmpty(versionName)))
      return -54;
    // Minimum version each known product must have
    boolean bool = false;
    // Only ids 1 and 2 can pass. Any other signed, installed id ends at -54. Version names are
    // compared as numbers, part by part, e.g. "6.10" passes the "6.3" check.
    switch (paramInt)
    {
    // versionCode 1108 with name "6.3" passes; 1107 fails whatever the name.
    case 1:
      if ((versionCode > 1107) && (compareVersion("6.3", versionName) <= 0))
        bool = true;
      break;
    case 2:
      if ((versionCode > 4) && (compareVersion("1.2", versionName) <= 0))
        bool = true;
      break;
    default:
      break;
    }
    if (!bool)
    {
      this.statusCache.put(paramInt, -54);
      return -54;
    }
    // Success is cached as 0.
    this.statusCache.put(paramInt, 0);
    return 0;
  }

  /**
   * Returns -1, 0 or 1. Missing parts count as 0, so "1.2" equals "1.2.0"; "6.3" against "6.10"
   * compares 3 with 10 and gives -1.
   */
  private static int compareVersion(String a, String b)
  {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int k = 0; k < Math.max(x.length, y.length); k++)
    {
      long p = versionPart(x, k);
      long q = versionPart(y, k);
      if (p != q)
        return p < q ? -1 : 1;
    }
    return 0;
  }

  /**
   * Reads only leading digits and stops at the first non-digit or once the value reaches a
   * billion, so "3b" gives 3, an empty part gives 0, and the result cannot overflow.
   */
  private static long versionPart(String[] parts, int k)
  {
    long n = 0;
    if (k < parts.length)
      for (int i = 0; i < parts[k].length() && parts[k].charAt(i) >= '0' && parts[k].charAt(i) <= '9' && n < 1000000000L; i++)
        n = n * 10 + (parts[k].charAt(i) - '0');
    return n;
  }

  private void validatePackages(Map<String, Integer> paramMap)
  {
    String errMsg = null;
    // Uses the server context first and falls back to the plugin context.
    Context localContext = com.tencent.server.base.ServerContext.getContext();
    if (localContext == null)
      localContext = meri.pluginsdk.PluginContext.getContext();
    if (!PKG_SAFE_ALIAS.equals(localContext.getPackageName()))
      errMsg = "ProductAdapter.APP_PACKAGE_NAME error!";
    if ((TextUtils.isEmpty(errMsg)) && (!paramMap.containsKey(PKG_SAFE_ALIAS)))
      errMsg = "pkg name must be add in ProductAdapter";
    if ((TextUtils.isEmpty(errMsg)) && (this.productType <= 0))
      errMsg = "product Type is Error!";
  }

  private void applyBuildOverride()
  {
    // The constructor calls this only when productType is 2.
    this.buildCode = 11993089;
  }

  /**
   * Named status values; checkProductStatus itself returns 0 or the negative codes above.
   */
  public static abstract interface StatusCodes
  {
    public static final int STATUS_UNCHECKED = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_UPDATE_REQUIRED = 100;
    public static final int STATUS_VERSION_MISMATCH = 101;
  }

  /**
   * Keys 1 to 5 match the package table built in the constructor.
   */
  public static abstract interface ProductIds
  {
    public static final int ID_QQPIMSECURE = 1;
    public static final int ID_WIFIMANAGER = 2;
    public static final int ID_SECURITY = 3;
    public static final int ID_QQPIMSECURE_GOOGLE = 4;
    public static final int ID_BELVATRO_SAFE = 5;
  }
}
