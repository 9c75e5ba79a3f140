package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.ContactListActivity;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The contact phones of the picker, sorted, with the index letter over the first of each
 * section and a box showing whether the phone is chosen; a tap chooses or drops it.
 */
public class ContactListAdapter extends BaseAdapter {
    private final ContactListActivity activity;
    private final List contacts;
    private final IdentityHashMap<Object, String> ids = new IdentityHashMap<Object, String>();

    public ContactListAdapter(ContactListActivity activity, ContactListActivity owner, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        ids.clear();
        Iterator it = ContactListActivity.getContactInfos(activity).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            ids.put(e.getValue(), (String) e.getKey());
        }
        super.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.sms_contact_item, parent, false);
        }
        ContactInfo info = (ContactInfo) contacts.get(position);
        final String id = ids.get(info);
        String section = PinyinHelper.getSection(info.sortKey);
        TextView sectionView = (TextView) view.findViewById(R.id.sms_contact_section);
        Integer first = (Integer) activity.sectionPositions.get(section);
        sectionView.setVisibility(first != null && first == position ? View.VISIBLE : View.GONE);
        sectionView.setText(section);
        ((TextView) view.findViewById(R.id.sms_contact_name)).setText(info.name);
        ((TextView) view.findViewById(R.id.sms_contact_number)).setText(info.number);
        final HashMap selected = ContactListActivity.getSelectedIds(activity);
        ((CheckBox) view.findViewById(R.id.sms_contact_check)).setChecked(selected.containsKey(id));
        view.findViewById(R.id.sms_contact_row).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selected.containsKey(id)) {
                    selected.remove(id);
                } else {
                    selected.put(id, id);
                }
                notifyDataSetChanged();
                activity.updateButtons();
            }
        });
        return view;
    }
}
