package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.RepeatFileListActivity;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The duplicate files, one group per content (same size and the scan put them together in a
 * run). Each file row has a check box; the handler hears (message 1) when the checks change.
 */
public class RepeatFileAdapter extends BaseExpandableListAdapter {
    private final RepeatFileListActivity activity;
    private final Handler handler;
    private final LayoutInflater inflater;
    private final List groups = new ArrayList();
    private final HashSet selected = new HashSet();
    private boolean loaded;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RepeatFileAdapter(RepeatFileListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.inflater = LayoutInflater.from(activity);
    }

    /** Groups the files by size (the scan lists each content's copies together); returns the count. */
    public synchronized int buildGroups(CopyOnWriteArrayList files) {
        ArrayList sorted = new ArrayList(files);
        RepeatFileListActivity.sortFilesOf(activity, sorted);
        Map bySize = new LinkedHashMap();
        for (Object o : sorted) {
            BigFileItem item = (BigFileItem) o;
            Long size = Long.valueOf(item.fileSize);
            List group = (List) bySize.get(size);
            if (group == null) {
                group = new ArrayList();
                bySize.put(size, group);
            }
            group.add(item);
        }
        groups.clear();
        for (Object o : bySize.values()) {
            List group = (List) o;
            if (group.size() > 1) {
                groups.add(group);
            }
        }
        HashSet paths = new HashSet();
        for (Object o : files) {
            paths.add(((BigFileItem) o).path);
        }
        selected.retainAll(paths);
        return groups.size();
    }

    /** Every file still listed. */
    public synchronized CopyOnWriteArrayList getFiles() {
        CopyOnWriteArrayList files = new CopyOnWriteArrayList();
        for (Object group : groups) {
            files.addAll((List) group);
        }
        return files;
    }

    /** The checked files. */
    public synchronized ArrayList getSelectedFiles() {
        ArrayList out = new ArrayList();
        for (Object group : groups) {
            for (Object o : (List) group) {
                if (selected.contains(((BigFileItem) o).path)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    public synchronized long getSelectedSize() {
        long size = 0;
        for (Object o : getSelectedFiles()) {
            size += ((BigFileItem) o).fileSize;
        }
        return size;
    }

    public synchronized boolean isNoneSelected() {
        return selected.isEmpty();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public synchronized void toggle(BigFileItem item) {
        if (!selected.remove(item.path)) {
            selected.add(item.path);
        }
        notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    @Override
    public synchronized int getGroupCount() {
        return loaded ? groups.size() : 0;
    }

    @Override
    public synchronized int getChildrenCount(int group) {
        return ((List) groups.get(group)).size();
    }

    @Override
    public synchronized Object getGroup(int group) {
        return groups.get(group);
    }

    @Override
    public synchronized Object getChild(int group, int child) {
        return ((List) groups.get(group)).get(child);
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.repeat_file_group, parent, false);
        List files = (List) getGroup(group);
        BigFileItem first = (BigFileItem) files.get(0);
        ((TextView) v.findViewById(R.id.repeat_group_title)).setText(first.fileName);
        ((TextView) v.findViewById(R.id.repeat_group_info))
                .setText(files.size() + "个相同文件，每个" + SizeFormatter.format(first.fileSize));
        return v;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.repeat_file_item, parent, false);
        final BigFileItem item = (BigFileItem) getChild(group, child);
        ((TextView) v.findViewById(R.id.repeat_file_path)).setText(item.path);
        ((TextView) v.findViewById(R.id.repeat_file_time))
                .setText(dateFormat.format(new Date(new File(item.path).lastModified())));
        CheckBox check = (CheckBox) v.findViewById(R.id.repeat_file_check);
        check.setChecked(selected.contains(item.path));
        View.OnClickListener toggle = new View.OnClickListener() {
            public void onClick(View view) {
                toggle(item);
            }
        };
        check.setOnClickListener(toggle);
        v.setOnClickListener(toggle);
        return v;
    }
}
