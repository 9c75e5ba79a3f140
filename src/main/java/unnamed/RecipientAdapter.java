package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.CreateMessageActivity;

import java.util.List;

/**
 * The contacts matching what is typed as a recipient, with the matched characters of the name
 * coloured; a tap makes the contact a recipient.
 */
public class RecipientAdapter extends BaseAdapter {
    private final CreateMessageActivity activity;
    private final List items;

    public RecipientAdapter(CreateMessageActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.sms_recipient_item, parent, false);
        }
        final ContactItem item = (ContactItem) items.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.sms_recipient_name);
        TextView numberView = (TextView) view.findViewById(R.id.sms_recipient_number);
        String name = item.name == null ? "" : item.name;
        SpannableString text = new SpannableString(name);
        String matched = (String) CreateMessageActivity.getMatchPositions(activity).get(position);
        if (matched != null) {
            int from = 0;
            for (int i = 0; i < matched.length(); i++) {
                int at = name.toLowerCase().indexOf(Character.toLowerCase(matched.charAt(i)), from);
                if (at >= 0) {
                    text.setSpan(new ForegroundColorSpan(0xFF1E88E5), at, at + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = at + 1;
                }
            }
        }
        nameView.setText(text);
        numberView.setText(item.number);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                add(item);
            }
        });
        return view;
    }

    private void add(ContactItem item) {
        if (item.number == null) {
            return;
        }
        if (!CreateMessageActivity.getSelectedNumbers(activity).containsKey(item.number)) {
            CreateMessageActivity.getSelectedNumbers(activity).put(item.number, item.name);
            CreateMessageActivity.getRecipientEditor(activity).addRecipient(
                    TextUtils.isEmpty(item.name) ? item.number : item.name, true);
        }
        CreateMessageActivity.getRecipientEditor(activity).inputView.setText("");
        activity.contactList.setVisibility(View.GONE);
    }
}
