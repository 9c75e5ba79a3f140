package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

import java.util.List;

/**
 * Matches what is typed as a recipient against the contacts (by number, name or pinyin) and
 * lists up to ten of them, with "更多联系人" for the rest. A number followed by a space, comma or
 * semicolon becomes a recipient as it stands. An empty field shows the recent numbers again.
 */
public class RecipientTextWatcher implements TextWatcher {
    public static final int SHOWN = 10;
    private final CreateMessageActivity activity;

    public RecipientTextWatcher(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        List suggestions = CreateMessageActivity.getSuggestionItems(activity);
        if (TextUtils.isEmpty(text.trim())) {
            suggestions.clear();
            CreateMessageActivity.getAdapter(activity).notifyDataSetChanged();
            activity.contactList.setVisibility(View.GONE);
            CreateMessageActivity.getMoreContactsLayout(activity).setVisibility(View.GONE);
            CreateMessageActivity.getContactCountText(activity).setText("");
            activity.refreshSuggestions();
            return;
        }
        char last = text.charAt(text.length() - 1);
        String number = text.substring(0, text.length() - 1).trim();
        if ((last == ' ' || last == ',' || last == ';' || last == '，') && number.matches("\\+?\\d{3,}")) {
            if (!CreateMessageActivity.getSelectedNumbers(activity).containsKey(number)) {
                String name = DateFormatter.getContactName(activity, number);
                CreateMessageActivity.getSelectedNumbers(activity).put(number, name);
                CreateMessageActivity.getRecipientEditor(activity).addRecipient(
                        TextUtils.isEmpty(name) ? number : name, true);
            }
            s.clear();
            return;
        }
        CreateMessageActivity.getSuggestionTable(activity).setVisibility(View.GONE);
        CreateMessageActivity.doFilterContacts(activity, text.trim());
        List matches = CreateMessageActivity.getFilteredItems(activity);
        suggestions.clear();
        suggestions.addAll(matches.size() > SHOWN ? matches.subList(0, SHOWN) : matches);
        CreateMessageActivity.getAdapter(activity).notifyDataSetChanged();
        activity.contactList.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
        CreateMessageActivity.getContactCountText(activity).setText(
                matches.isEmpty() ? "" : "(" + matches.size() + ")");
        if (matches.size() > SHOWN) {
            CreateMessageActivity.getMoreContactsText(activity).setText(
                    "更多联系人(" + (matches.size() - SHOWN) + ")");
            CreateMessageActivity.getMoreContactsLayout(activity).setVisibility(View.VISIBLE);
        } else {
            CreateMessageActivity.getMoreContactsLayout(activity).setVisibility(View.GONE);
        }
    }
}
