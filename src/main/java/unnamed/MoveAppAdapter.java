package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.mysorft.MoveAppList;

import java.util.List;

/** One list of the move screen: 1 the apps on the phone, 2 the apps on the SD card. */
public class MoveAppAdapter extends BaseAdapter {
    private final MoveAppList activity;
    private final int location;

    public MoveAppAdapter(MoveAppList activity, int location) {
        this.activity = activity;
        this.location = location;
    }

    private List items() {
        return location == 1 ? MoveAppList.getAllApps(activity) : MoveAppList.getSdApps(activity);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = MoveAppList.getInflater(activity).inflate(R.layout.system_app_item, parent, false);
        }
        MoveAppItem item = (MoveAppItem) getItem(position);
        ((ImageView) row.findViewById(R.id.system_app_icon)).setImageDrawable(item.icon);
        ((TextView) row.findViewById(R.id.system_app_label)).setText(item.label);
        ((TextView) row.findViewById(R.id.system_app_size)).setText(item.size > 0 ? ToastUtil.formatSize(item.size, 2) : "");
        return row;
    }
}
