package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.ViewOffCacheDetail;

import java.util.ArrayList;

/** The folders and files of one folder in the cache browser. */
public class OffCacheDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList nodes;

    public OffCacheDetailAdapter(Context context, ViewOffCacheDetail detail, ArrayList nodes) {
        this.inflater = LayoutInflater.from(context);
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.off_cache_detail_item, parent, false);
        OffCacheFileNode node = (OffCacheFileNode) nodes.get(position);
        ((ImageView) v.findViewById(R.id.off_cache_item_icon))
                .setImageResource(node.directory ? R.drawable.off_cache_folder : R.drawable.off_cache_file);
        ((TextView) v.findViewById(R.id.off_cache_item_name)).setText(node.name);
        ((TextView) v.findViewById(R.id.off_cache_item_size)).setText(node.directory ? "" : SizeFormatter.format(node.size));
        return v;
    }
}
