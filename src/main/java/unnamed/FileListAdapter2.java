package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

import java.util.HashMap;

/**
 * The rows of the secret file box (ListSecretFileActivity): the file's name and where it came
 * from, with a check box in select mode whose state is the row's selection.
 */
public class FileListAdapter2 extends BaseAdapter {
    private final ListSecretFileActivity activity;

    public FileListAdapter2(ListSecretFileActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        FileTree list = ListSecretFileActivity.getFileList();
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return ListSecretFileActivity.getFileList().valueAt(position);
    }

    public long getItemId(int position) {
        return ListSecretFileActivity.getFileList().keyAt(position);
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.getLayoutInflater().inflate(com.belvatro.safe.R.layout.vip_secret_file_row, parent, false);
        final FileItem2 item = (FileItem2) getItem(position);
        ((TextView) view.findViewById(com.belvatro.safe.R.id.secret_file_name)).setText(item.name);
        ((TextView) view.findViewById(com.belvatro.safe.R.id.secret_file_from)).setText(item.value);
        CheckBox box = (CheckBox) view.findViewById(R.id.select_all_checkbox);
        box.setOnCheckedChangeListener(null);
        box.setChecked(item.checked);
        box.setVisibility(ListSecretFileActivity.isSelectMode(activity) ? View.VISIBLE : View.GONE);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                item.checked = checked;
                HashMap selected = ListSecretFileActivity.getSelectedItems(activity);
                if (checked) selected.put(item.id, item.path);
                else selected.remove(item.id);
                ListSecretFileActivity.refreshSelectionCount(activity);
                ListSecretFileActivity.getPrimaryButton(activity).setText(selected.isEmpty() ? "\u5220\u9664" : "\u5220\u9664(" + selected.size() + ")");
            }
        });
        return view;
    }
}
