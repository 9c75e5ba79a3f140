package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.VestigeFileList;

import java.util.List;

/** The residue entries of the page: app icon, name, folder, size and check box. */
public class VestigeListAdapter extends BaseAdapter {
    private final VestigeFileList activity;
    private final LayoutInflater inflater;
    private final boolean ignored;

    public VestigeListAdapter(Context context, VestigeFileList activity, boolean ignored) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.ignored = ignored;
    }

    private List entries() {
        return ignored ? VestigeFileList.getIgnoredFiles(activity) : VestigeFileList.getFoundFiles(activity);
    }

    @Override
    public int getCount() {
        synchronized (activity) {
            return entries().size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (activity) {
            return entries().get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.vestige_item, parent, false);
        Cleanable entry = (Cleanable) getItem(position);
        ((ImageView) v.findViewById(R.id.vestige_item_icon)).setImageDrawable(VestigeFileList.loadIconOf(activity, entry.packageName));
        ((TextView) v.findViewById(R.id.vestige_item_name)).setText(entry.name);
        ((TextView) v.findViewById(R.id.vestige_item_path)).setText(entry.path);
        ((TextView) v.findViewById(R.id.vestige_item_size)).setText(SizeFormatter.format(entry.size));
        ((CheckBox) v.findViewById(R.id.check_box)).setChecked(entry.checked);
        return v;
    }
}
