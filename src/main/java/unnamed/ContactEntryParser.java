package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a thread, as one entry per address: the addresses are separated by ";" (or
 * ","), and an entry with a name in the form "name <number>" keeps only the number.
 */
public class ContactEntryParser {
    public static List<ContactEntry> parse(String recipients) {
        List<ContactEntry> entries = new ArrayList<ContactEntry>();
        if (TextUtils.isEmpty(recipients)) {
            return entries;
        }
        for (String part : recipients.split("[;,]")) {
            String number = part.trim();
            int open = number.lastIndexOf('<');
            int close = number.lastIndexOf('>');
            if (open >= 0 && close > open) {
                number = number.substring(open + 1, close).trim();
            }
            ContactEntry entry = new ContactEntry();
            entry.number = number;
            entries.add(entry);
        }
        return entries;
    }
}
