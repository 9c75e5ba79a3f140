package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.AdGarbageDetailActivity;
import com.belvatro.safe.optimize.GarbageDetailActivity;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.VestigeFileList;
import com.belvatro.safe.optimize.model.SysOptBaseModel;
import com.belvatro.safe.optimize.model.SysOptGroupItem;
import com.belvatro.safe.view.CacheListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The groups of the clean and deep clean pages. A group row shows its state (10 scanning, 11 open
 * to use, 12 loaded, 14/15 nothing found), its total and its selected size (none when -1). Its
 * children are the models; a model with children shows them under its row while expanded. A
 * model's check box carries its children along; a child's sets its model's to "all checked".
 */
public class SysOptGroupAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final LayoutInflater inflater;
    private ArrayList groups = new ArrayList();
    private final HashMap children = new HashMap();
    private SysOptItemCallback callback;
    private IconCacheKeyBuilder imageFetcher;

    public SysOptGroupAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public ArrayList getGroupItems() {
        return groups;
    }

    public HashMap getChildItemsMap() {
        return children;
    }

    /** The live child lists of the groups, by group index (what is still listed). */
    public HashMap getSelectedItems() {
        return new HashMap(children);
    }

    public void setImageFetcher(IconCacheKeyBuilder imageFetcher) {
        this.imageFetcher = imageFetcher;
    }

    public void setItemCallback(SysOptItemCallback callback) {
        this.callback = callback;
    }

    public synchronized void setChildren(int group, ArrayList list) {
        children.put(Integer.valueOf(group), list);
    }

    public void setChildList(int group, ArrayList list) {
        setChildren(group, list);
    }

    public synchronized ArrayList getChildren(int group) {
        return (ArrayList) children.get(Integer.valueOf(group));
    }

    public ArrayList getChildList(int group) {
        return getChildren(group);
    }

    public boolean hasData(int group) {
        ArrayList list = getChildren(group);
        return group < groups.size() && getGroupItem(group).sizeTotal > 0 && list != null && !list.isEmpty();
    }

    /** A group loaded with data and not yet opened to use. */
    public boolean isGroupReady(int group) {
        return getGroupItem(group).status == 12;
    }

    public void setStatus(int group, int status) {
        getGroupItem(group).status = status;
    }

    public void setGroupState(int group, int status) {
        setStatus(group, status);
    }

    public void setGroupSize(int group, long size) {
        getGroupItem(group).sizeTotal = size;
    }

    /** A null title keeps the group's own. */
    public void updateGroup(int group, String title, long sizeTotal, long sizeSel, int status) {
        SysOptGroupItem item = getGroupItem(group);
        if (title != null) {
            item.title = title;
        }
        item.sizeTotal = sizeTotal;
        item.sizeSel = sizeSel;
        item.status = status;
    }

    public void clearChecked() {
        for (Object list : children.values()) {
            if (list == null) {
                continue;
            }
            for (Object o : (ArrayList) list) {
                SysOptBaseModel model = (SysOptBaseModel) o;
                model.setChecked(false);
                if (model.getChildItems() != null) {
                    for (Object c : model.getChildItems()) {
                        ((SysOptBaseModel) c).setChecked(false);
                    }
                }
            }
        }
        for (Object o : groups) {
            SysOptGroupItem group = (SysOptGroupItem) o;
            if (group.sizeSel > 0) {
                group.sizeSel = 0;
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        ArrayList list = getChildren(group);
        return list == null ? 0 : list.size();
    }

    @Override
    public SysOptGroupItem getGroup(int group) {
        return getGroupItem(group);
    }

    public SysOptGroupItem getGroupItem(int group) {
        return (SysOptGroupItem) groups.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return getChildren(group).get(child);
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
        View v = convertView != null ? convertView : inflater.inflate(R.layout.sys_opt_group_item, parent, false);
        SysOptGroupItem item = getGroupItem(group);
        item.expanded = isExpanded;
        ((ImageView) v.findViewById(R.id.sys_opt_group_icon)).setImageResource(item.iconResId);
        ((TextView) v.findViewById(R.id.sys_opt_group_title)).setText(item.title);
        TextView subtitle = (TextView) v.findViewById(R.id.sys_opt_group_subtitle);
        subtitle.setText(item.topTitle);
        subtitle.setVisibility(item.topTitle == null || item.topTitle.length() == 0 ? View.GONE : View.VISIBLE);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.sys_opt_group_progress);
        TextView size = (TextView) v.findViewById(R.id.sys_opt_group_size);
        progress.setVisibility(item.status == 10 ? View.VISIBLE : View.GONE);
        if (item.status == 10) {
            size.setText("");
        } else if (item.status == 14 || item.status == 15) {
            size.setText("未发现");
        } else if (item.sizeTotal < 0) {
            size.setText("");
        } else if (item.sizeSel >= 0) {
            size.setText(SizeFormatter.format(item.sizeSel) + "/" + SizeFormatter.format(item.sizeTotal));
        } else {
            size.setText(SizeFormatter.format(item.sizeTotal));
        }
        return v;
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.sys_opt_child_item, parent, false);
        final SysOptBaseModel model = (SysOptBaseModel) getChild(group, child);
        bindRow(v, model);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (callback == null || !callback.onGroupClick(model)) {
                    openDetail(model);
                }
            }
        });
        CheckBox check = (CheckBox) v.findViewById(R.id.sys_opt_item_check);
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleModel(model);
            }
        });
        LinearLayout subList = (LinearLayout) v.findViewById(R.id.sys_opt_item_children);
        subList.removeAllViews();
        List subs = model.getChildItems();
        if (subs != null && model.isExpandChildItems) {
            for (Object o : subs) {
                final SysOptBaseModel sub = (SysOptBaseModel) o;
                View row = inflater.inflate(R.layout.sys_opt_sub_item, subList, false);
                bindRow(row, sub);
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onGroupItemClick(sub);
                        }
                    }
                });
                row.findViewById(R.id.sys_opt_item_check).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toggleSub(model, sub);
                    }
                });
                subList.addView(row);
            }
        }
        subList.setVisibility(subList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return v;
    }

    /**
     * A clean page row its page leaves to the list opens that kind's page: ad garbage, the app
     * caches (system cache row), system garbage, residue.
     */
    private void openDetail(SysOptBaseModel model) {
        if (!(activity instanceof SystemOptimize)) {
            return;
        }
        Class page = null;
        if (model.groupPosition == 0 && model.getIconResId() == R.drawable.clean_icon_ad) {
            page = AdGarbageDetailActivity.class;
        } else if (model.groupPosition == 1) {
            page = VestigeFileList.class;
        } else if (model.groupPosition == 2) {
            page = activity.getString(R.string.clean_system_soft_cache).equals(model.getTitle())
                    ? CacheListView.class : GarbageDetailActivity.class;
        }
        if (page != null) {
            activity.startActivity(new Intent(activity, page));
        }
    }

    private void bindRow(View v, SysOptBaseModel model) {
        ImageView icon = (ImageView) v.findViewById(R.id.sys_opt_item_icon);
        if (icon != null) {
            if (model.getIconResId() != 0) {
                icon.setImageResource(model.getIconResId());
            } else if (imageFetcher != null && model.pname != null && model.pname.length() > 0) {
                // the app's icon, or the apk's for an apk path
                imageFetcher.loadImage(IconCacheKeyBuilder.build(activity.getClass().getSimpleName(), 1, model.pname), icon);
            } else {
                icon.setImageResource(R.drawable.icon_cache_default);
            }
        }
        ((TextView) v.findViewById(R.id.sys_opt_item_title)).setText(model.getTitle());
        TextView desc = (TextView) v.findViewById(R.id.sys_opt_item_desc);
        if (desc != null) {
            desc.setText(model.desc);
            desc.setVisibility(model.desc == null || model.desc.length() == 0 ? View.GONE : View.VISIBLE);
        }
        ((TextView) v.findViewById(R.id.sys_opt_item_size)).setText(SizeFormatter.format(model.mSize));
        CheckBox check = (CheckBox) v.findViewById(R.id.sys_opt_item_check);
        check.setVisibility(model.isCheckable() ? View.VISIBLE : View.INVISIBLE);
        check.setChecked(model.getChildItems() != null && !model.getChildItems().isEmpty()
                ? model.isAllChildChecked() : model.isChecked());
    }

    /** A model's check box: a model with children checks or clears each child that differs. */
    public void toggleModel(SysOptBaseModel model) {
        List subs = model.getChildItems();
        if (subs == null || subs.isEmpty()) {
            model.setChecked(!model.isChecked());
            if (callback != null) {
                callback.onModelChecked(model);
            }
        } else {
            boolean checked = !model.isAllChildChecked();
            for (Object o : subs) {
                SysOptBaseModel sub = (SysOptBaseModel) o;
                if (sub.isChecked() != checked) {
                    sub.setChecked(checked);
                    if (callback != null) {
                        callback.onModelUnchecked(sub);
                    }
                }
            }
            model.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public void toggleSub(SysOptBaseModel model, SysOptBaseModel sub) {
        sub.setChecked(!sub.isChecked());
        model.setChecked(model.isAllChildChecked());
        if (callback != null) {
            callback.onModelUnchecked(sub);
        }
        notifyDataSetChanged();
    }
}
