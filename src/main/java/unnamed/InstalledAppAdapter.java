package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadManageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's list: each download with its state. A finished one is installed on a
 * click, a failed one is downloaded again.
 */
public class InstalledAppAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final SoftwareDownLoadManageActivity activity;
    private List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();

    public InstalledAppAdapter(SoftwareDownLoadManageActivity activity) {
        this.activity = activity;
        ListView list = (ListView) activity.findViewById(R.id.download_list);
        list.setAdapter(this);
        list.setOnItemClickListener(this);
    }

    /** Reads the downloads again. */
    public void refresh() {
        tasks = DownloadHelper.getTasks(activity);
        notifyDataSetChanged();
        activity.findViewById(R.id.download_empty).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public int getCount() { return tasks.size(); }
    public Object getItem(int position) { return tasks.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View row, ViewGroup parent) {
        TextView t = row instanceof TextView ? (TextView) row : new TextView(activity);
        DownloadInfo d = tasks.get(position);
        String name = d.getTitle() != null ? d.getTitle() : d.getFileName();
        t.setText(name + "  " + stateText(d));
        return t;
    }

    private static String stateText(DownloadInfo d) {
        switch (d.getStatus()) {
        case 0:
            return "等待下载";
        case 1:
            return d.getTotalBytes() > 0 ? "下载中 " + d.getCurrentBytes() * 100 / d.getTotalBytes() + "%" : "下载中";
        case 4:
            return "已完成 " + ToastUtil.formatSize(d.getCurrentBytes(), 2) + "，点击安装";
        default:
            return "下载失败，点击重试";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadInfo d = tasks.get(position);
        if (d.getStatus() == 4) {
            CompanionDownload.install(activity, d.getFilePath());
        } else if (d.getStatus() < 0) {
            DownloadHelper.restart(activity, d);
            refresh();
        }
    }
}
