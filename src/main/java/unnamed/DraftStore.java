package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The new-message screen's draft that has no recipient yet (one at most, kept in preferences),
 * and the numbers most recently written to or heard from, for the recipient suggestions.
 */
public class DraftStore {
    private static final int MAX_RECENT = 6;
    private static DraftStore instance;
    private final Context context;

    private DraftStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DraftStore getInstance(Context context) {
        if (instance == null) {
            instance = new DraftStore(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("sms_draft", Context.MODE_PRIVATE);
    }

    /** 0 while a draft is stored, -1 when there is none. */
    public int getDraftIndex() {
        return prefs().contains("text") ? 0 : -1;
    }

    public String getDraftText() {
        return prefs().getString("text", null);
    }

    public void addDraft(String text, String address) {
        prefs().edit().putString("text", text).putString("address", address).commit();
    }

    public void updateDraft(String text, String address) {
        addDraft(text, address);
    }

    public void deleteDraft(int index) {
        if (index >= 0) {
            prefs().edit().remove("text").remove("address").commit();
        }
    }

    /** Up to six distinct addresses of the newest messages, newest first, mapped to no name. */
    public HashMap getRecentNumbers() {
        LinkedHashMap numbers = new LinkedHashMap();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse("content://sms"),
                    new String[] { "address" }, "type<>3", null, "date desc");
            while (c != null && c.moveToNext() && numbers.size() < MAX_RECENT) {
                String address = c.getString(0);
                if (!TextUtils.isEmpty(address) && !numbers.containsKey(address)) {
                    numbers.put(address, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return numbers;
    }
}
