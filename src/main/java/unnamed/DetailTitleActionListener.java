package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.optimize.ViewOffCacheDetail;

/** The cache browser's title action: the location, total size and time of the open folder. */
public class DetailTitleActionListener implements View.OnClickListener {
    private final ViewOffCacheDetail detail;

    public DetailTitleActionListener(ViewOffCacheDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        ViewOffCacheDetail.showPathInfo(detail, ViewOffCacheDetail.getCurrentPath(detail));
        View info = ViewOffCacheDetail.getInfoView(detail);
        if (info.getParent() != null) {
            ((ViewGroup) info.getParent()).removeView(info);
        }
        new AlertDialog.Builder(detail).setTitle("文件夹信息").setView(info).setPositiveButton("关闭", null).show();
    }
}
