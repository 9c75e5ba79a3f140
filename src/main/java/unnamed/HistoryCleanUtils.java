package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts and clears the histories of the privacy history clean: clipboard, browser history, call
 * log, SMS, and the history folders apps keep on the storage (H lines of assets/clean_rules.txt:
 * package, label, section type, category, folder).
 */
public class HistoryCleanUtils {
    public static final Uri BROWSER_HISTORY = Uri.parse("content://browser/bookmarks");
    public static final Uri SMS = Uri.parse("content://sms");

    private static final Map historyInfos = new HashMap();

    public static String getClipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return null;
            }
            return clip.getItemAt(0).getText().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    private static int count(Context context, Uri uri, String selection) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, null, selection, null, null);
            return c == null ? 0 : c.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static int delete(Context context, Uri uri, String selection) {
        try {
            return context.getContentResolver().delete(uri, selection, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getBrowserHistoryCount(Context context) {
        return count(context, BROWSER_HISTORY, "bookmark = 0");
    }

    public static int clearBrowserHistory(Context context) {
        return delete(context, BROWSER_HISTORY, "bookmark = 0");
    }

    public static int getCallLogCount(Context context) {
        return count(context, CallLog.Calls.CONTENT_URI, null);
    }

    public static int clearCallLog(Context context) {
        return delete(context, CallLog.Calls.CONTENT_URI, null);
    }

    public static int getSmsCount(Context context) {
        return count(context, SMS, null);
    }

    public static int clearSms(Context context) {
        return delete(context, SMS, null);
    }

    /** Market search history is kept only as the flag in the preferences. */
    public static int getMarketHistoryCount(Context context) {
        return 0;
    }

    /** Reads the apps whose history folders the clean knows. */
    public static synchronized void scanExtraHistory(Context context) {
        historyInfos.clear();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(CacheRuleManager.ASSET), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                if (f.length >= 6 && f[0].equals("H")) {
                    historyInfos.put(f[1], new AppCacheInfo(f[1], f[2], Integer.parseInt(f[3]), f[4], root + "/" + f[5]));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Map getCacheInfos(Context context) {
        if (historyInfos.isEmpty()) {
            scanExtraHistory(context);
        }
        return new HashMap(historyInfos);
    }

    /** The bytes of the app's history folder. */
    public static synchronized long getHistorySize(String packageName) {
        AppCacheInfo info = (AppCacheInfo) historyInfos.get(packageName);
        return info == null ? 0 : CleanDataManager.sizeOf(new File(info.historyDir));
    }

    /** Deletes what the app's history folder holds. */
    public static synchronized long clearHistory(String packageName) {
        AppCacheInfo info = (AppCacheInfo) historyInfos.get(packageName);
        if (info == null) {
            return 0;
        }
        long freed = 0;
        File[] children = new File(info.historyDir).listFiles();
        if (children != null) {
            for (File child : children) {
                freed += CleanDataManager.delete(child);
            }
        }
        return freed;
    }
}
