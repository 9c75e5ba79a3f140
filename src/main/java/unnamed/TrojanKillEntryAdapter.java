package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.trojan.TrojanKillEntryFragment;

/**
 * The virus scan screen's entries: the virus library (version and state), full scan, killer
 * tools, scan log. An entry's id is its title's string id.
 */
public class TrojanKillEntryAdapter extends BaseAdapter {
    private static final int[] TITLES = { R.string.trojan_entry_update, R.string.trojan_entry_full_scan,
            R.string.trojan_entry_killer_tool, R.string.trojan_entry_log };
    private static final int[] DESCS = { 0, R.string.trojan_entry_full_scan_desc,
            R.string.trojan_entry_killer_tool_desc, R.string.trojan_entry_log_desc };
    private final TrojanKillEntryFragment fragment;
    private final LayoutInflater inflater;

    public TrojanKillEntryAdapter(TrojanKillEntryFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return TITLES[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        TextView desc = (TextView) view.findViewById(android.R.id.text2);
        if (TITLES[position] == R.string.trojan_entry_update) {
            // the library's version, and whether it is out of date
            title.setText(TrojanKillEntryFragment.getVersionText(fragment));
            desc.setText(TrojanKillEntryFragment.getStatusText(fragment));
        } else {
            title.setText(TITLES[position]);
            desc.setText(DESCS[position]);
        }
        return view;
    }
}
