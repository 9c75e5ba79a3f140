/*
 * Permission-tracking contract. PermissionListener callbacks are added and removed under an int
 * flags value. checkPermissions fills a SparseArray supplied by the caller with AppEntry records,
 * each holding an app name and int counts keyed in a SparseIntArray.
 */
package app.constants;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.permissionfw.permission.export.PermissionRequestInfo;

public interface ScanCallbacks {
    void addListener(int flags, PermissionListener callback);

    void removeListener(int flags, PermissionListener callback);

    int getPermissionCount();

    int getPermissionState();

    int checkPermissions(SparseArray<AppEntry> result);
    interface PermissionListener {
        void onGranted(PermissionRequestInfo pwi);
        void onDenied(PermissionRequestInfo pwi);
    }

    interface RequestResults {
        /**
         * Positive codes 1 to 3 sit alongside negative codes -100 to -103 in the same group.
         */
        public static final int CODE_1    = 1;
        public static final int CODE_2    = 2;
        public static final int CODE_3    = 3;

        public static final int CODE_NEG_100   = -100;
        public static final int CODE_NEG_101   = -101;
        public static final int CODE_NEG_102   = -102;
        public static final int CODE_NEG_103   = -103;

    }


    /**
     * FLAG_2 and FLAG_4 are distinct single bits, so they can be combined with | into one int.
     */
    class PermissionFlags {
        public static final int FLAG_2 = 2;
        public static final int FLAG_4 = 4;
    }

    class AppEntry {
        public String appName;
        /**
         * Created with the object, so counts can be put into a new AppEntry without a null check.
         */
        public SparseIntArray permissionCounts = new SparseIntArray();
    }


}
