package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimize.OffCacheItem;
import com.belvatro.safe.optimize.SystemDeepClean;

/** A folder picked in the folder list of an item with several folders: browses it. */
public class PathItemClickListener implements AdapterView.OnItemClickListener {
    private final SystemDeepClean clean;
    private final OffCacheItem item;
    private final String[] paths;
    private final CustomDialog dialog;

    public PathItemClickListener(SystemDeepClean clean, OffCacheItem item, String[] paths, CustomDialog dialog) {
        this.clean = clean;
        this.item = item;
        this.paths = paths;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        ViewCacheClickListener.open(clean, item, ViewSinglePathClickListener.hashOf(clean, item), paths[position]);
    }
}
