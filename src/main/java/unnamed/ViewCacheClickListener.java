package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.optimize.OffCacheItem;
import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.optimize.ViewOffCacheDetail;

/** "查看" of a cache item's dialog: browses the item's files. */
public class ViewCacheClickListener implements DialogInterface.OnClickListener {
    private final SystemDeepClean clean;
    private final OffCacheItem item;
    private final int hashCode;

    public ViewCacheClickListener(SystemDeepClean clean, OffCacheItem item, int hashCode) {
        this.clean = clean;
        this.item = item;
        this.hashCode = hashCode;
    }

    static void open(SystemDeepClean clean, OffCacheItem item, int hashCode, String path) {
        Intent intent = new Intent(clean, ViewOffCacheDetail.class);
        intent.putExtra("view_detail_item_packagename", item.pname);
        intent.putExtra("view_detail_item_hashcode", hashCode);
        if (path != null) {
            intent.putExtra("path", path);
        }
        clean.startActivity(intent);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        open(clean, item, hashCode, null);
    }
}
