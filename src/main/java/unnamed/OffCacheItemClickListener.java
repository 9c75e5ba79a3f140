package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.optimize.ViewOffCacheDetail;

/** In the cache browser a folder opens (Back returns), a file opens with its kind's app. */
public class OffCacheItemClickListener implements AdapterView.OnItemClickListener {
    private final ViewOffCacheDetail detail;

    public OffCacheItemClickListener(ViewOffCacheDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        OffCacheFileNode node = (OffCacheFileNode) parent.getItemAtPosition(position);
        if (node.directory) {
            ViewOffCacheDetail.getPathStack(detail).push(ViewOffCacheDetail.getCurrentPath(detail));
            ViewOffCacheDetail.setCurrentPath(detail, node.path);
            ViewOffCacheDetail.reloadList(detail);
        } else {
            ViewOffCacheDetail.showFileTypeDialog(detail, node.path);
        }
    }
}
