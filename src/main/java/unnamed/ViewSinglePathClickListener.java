package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimize.OffCacheItem;
import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.optimize.model.SysOptBaseModel;

import java.util.ArrayList;

/** "查看" of an item with one folder: browses that folder. */
public class ViewSinglePathClickListener implements DialogInterface.OnClickListener {
    private final SystemDeepClean clean;
    private final OffCacheItem item;
    private final String[] paths;

    public ViewSinglePathClickListener(SystemDeepClean clean, OffCacheItem item, String[] paths) {
        this.clean = clean;
        this.item = item;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewCacheClickListener.open(clean, item, hashOf(clean, item), paths[0]);
    }

    /** The hash code of the deep clean row that holds this item. */
    static int hashOf(SystemDeepClean clean, OffCacheItem item) {
        SysOptGroupAdapter adapter = SystemDeepClean.accessGroupAdapter(clean);
        ArrayList models = adapter.getChildList(0);
        if (models != null) {
            for (Object o : models) {
                SysOptBaseModel model = (SysOptBaseModel) o;
                if (model.getChildItems() == null) {
                    continue;
                }
                for (Object c : model.getChildItems()) {
                    SysOptBaseModel child = (SysOptBaseModel) c;
                    if (child.mOffCacheItem == item) {
                        return child.hashCode;
                    }
                }
            }
        }
        return 0;
    }
}
