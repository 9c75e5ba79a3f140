package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.CommonCodeList;

/** The rows of a common-numbers group (CodeItem: name and number). */
public class CodeListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList codes = new ArrayList();

    public CodeListAdapter(Context context, CommonCodeList list) {
        this.context = context;
    }

    public void setCodes(ArrayList codes) {
        this.codes = codes == null ? new ArrayList() : codes;
        notifyDataSetChanged();
    }

    public int getCount() {
        return codes.size();
    }

    public Object getItem(int position) {
        return codes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.block_list_activity_item, parent, false);
        CodeItem item = (CodeItem) codes.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.number);
        return row;
    }
}
