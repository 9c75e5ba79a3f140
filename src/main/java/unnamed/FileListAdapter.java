package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

import java.util.ArrayList;

/** The file picker's rows (ListFileViewActivity): folders to open, files with their selection box. */
public class FileListAdapter extends BaseAdapter {
    private final ListFileViewActivity activity;
    private final ArrayList files;

    public FileListAdapter(ListFileViewActivity activity, ListFileViewActivity owner, ArrayList files, int type) {
        this.activity = activity;
        this.files = files == null ? new ArrayList() : files;
    }

    public int getCount() {
        return files.size();
    }

    public Object getItem(int position) {
        return files.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.getLayoutInflater().inflate(R.layout.vip_file_pick_row, parent, false);
        final FileItem item = (FileItem) files.get(position);
        ((TextView) view.findViewById(R.id.pick_file_name)).setText(item.name);
        ((ImageView) view.findViewById(R.id.pick_file_icon)).setImageResource(item.isDirectory() ? R.drawable.vip_folder : R.drawable.vip_file);
        CheckBox box = (CheckBox) view.findViewById(R.id.ck_select_file);
        box.setOnCheckedChangeListener(null);
        box.setVisibility(item.isDirectory() ? View.GONE : View.VISIBLE);
        box.setChecked(item.selected);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                item.selected = checked;
                if (checked) activity.selectedPaths.put(item.key, item.path);
                else activity.selectedPaths.remove(item.key);
            }
        });
        return view;
    }
}
