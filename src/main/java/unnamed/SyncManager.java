package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Base64;

import com.belvatro.safe.ctrojan.CheckTrojan;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The engine of backup and restore (backup/BackUpSelectView) and of the account requests: the temp
 * folder on the storage card with the data files of each item (contacts; the private space's
 * contacts and messages; SMS and call log), their export from the phone's providers and import back,
 * the zip archive of them, and the backup server (SERVER_URL, host from the setting belvatro.server):
 * every request is a form with a=ACTION and ver=1 that is answered with JSON {H_code, H_data}; the
 * credentials travel only as param, CheckTrojan.getMyParam("username=..&password=.."). a=syncrequest
 * names the URL (H_data) where the account's backup is kept; there op=put stores a zip (form field data,
 * Base64), op=info tells when it was stored and op=get gives it back.
 */
public class SyncManager {
    public static final String SERVER_URL = System.getProperty("belvatro.server", "http://sync.example")
            + "/p/sync.php";
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/safe_backup/";

    /** The data files of an archive (the entry names in the zip). */
    public static final String BACKUP_FILE_1 = "contacts.json";
    public static final String BACKUP_FILE_2 = "private_contacts.json";
    public static final String BACKUP_FILE_3 = "sms.json";
    public static final String BACKUP_FILE_4 = "calllog.json";
    public static final String BACKUP_FILE_5 = "private_sms.json";
    /** The same files taken out of a backup fetched from the server. */
    public static final String SYNC_FILE_1 = "cloud_" + BACKUP_FILE_1;
    public static final String SYNC_FILE_2 = "cloud_" + BACKUP_FILE_2;
    public static final String SYNC_FILE_3 = "cloud_" + BACKUP_FILE_3;
    public static final String SYNC_FILE_4 = "cloud_" + BACKUP_FILE_4;
    public static final String SYNC_FILE_5 = "cloud_" + BACKUP_FILE_5;
    /** The same files taken out of a local archive. */
    public static final String MAP_FILE_1 = "local_" + BACKUP_FILE_1;
    public static final String MAP_FILE_2 = "local_" + BACKUP_FILE_2;
    public static final String MAP_FILE_3 = "local_" + BACKUP_FILE_3;
    public static final String MAP_FILE_4 = "local_" + BACKUP_FILE_4;
    public static final String MAP_FILE_5 = "local_" + BACKUP_FILE_5;

    private static final String[] NAMES = { BACKUP_FILE_1, BACKUP_FILE_2, BACKUP_FILE_3, BACKUP_FILE_4,
            BACKUP_FILE_5 };
    /** The files (indexes in a set of five) of each item of the select screen. */
    private static final int[][] ITEM_FILES = { { 0 }, { 1, 4 }, { 2, 3 } };
    /** Each file's source: its provider, the columns kept and (the first ones) those that tell a record is there. */
    private static final Uri[] URIS = { Uri.parse("content://com.android.contacts/data/phones"),
            VipListUris.CONTENT_URI, Uri.parse("content://sms"), CallLog.Calls.CONTENT_URI,
            VipMsgLogUris.CONTENT_URI };
    private static final String[][] COLUMNS = { { "data1", "display_name" },
            { "phone_number", "name", "protect_type", "call_mode", "sms_text" },
            { "address", "date", "body", "type", "read" }, { "number", "date", "duration", "type" },
            { "phone_number", "date", "body", "read", "subject", "direction" } };
    private static final int[] KEYS = { 1, 1, 3, 2, 3 };

    /** A server session (the URL a=syncrequest named) is held for the account last synced. */
    public static boolean prepared;
    public static String sessionUrl;

    /** Set when the user cancels: the running step stops at its next check. */
    public volatile boolean stopped;
    private final Context context;
    private final Handler handler;

    public SyncManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Forgets the server session, so the next cloud run asks for a new one. */
    public void reset() {
        prepared = false;
        sessionUrl = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The five files of a set (names as the constants above) as paths in the temp folder. */
    public static String[] paths(String... names) {
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) out[i] = TEMP_DIR + names[i];
        return out;
    }

    public static String[] backupSet() {
        return paths(BACKUP_FILE_1, BACKUP_FILE_2, BACKUP_FILE_3, BACKUP_FILE_4, BACKUP_FILE_5);
    }

    public static String[] syncSet() {
        return paths(SYNC_FILE_1, SYNC_FILE_2, SYNC_FILE_3, SYNC_FILE_4, SYNC_FILE_5);
    }

    public static String[] mapSet() {
        return paths(MAP_FILE_1, MAP_FILE_2, MAP_FILE_3, MAP_FILE_4, MAP_FILE_5);
    }

    /** Writes the item's records into its files of the set; the records of each file, in the item's order. */
    public int[] exportItem(int item, String[] set) throws IOException, JSONException {
        new File(TEMP_DIR).mkdirs();
        int[] files = ITEM_FILES[item];
        int[] counts = new int[files.length];
        for (int i = 0; i < files.length; i++) counts[i] = export(files[i], set[files[i]]);
        return counts;
    }

    /** Puts the item's records of the set's files back into their providers (those not there yet); the records added. */
    public int[] importItem(int item, String[] set) throws IOException, JSONException {
        int[] files = ITEM_FILES[item];
        int[] counts = new int[files.length];
        for (int i = 0; i < files.length; i++) counts[i] = restore(files[i], set[files[i]]);
        return counts;
    }

    private int export(int f, String path) throws IOException, JSONException {
        JSONArray rows = new JSONArray();
        Cursor c = context.getContentResolver().query(URIS[f], COLUMNS[f], null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext() && !stopped) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < COLUMNS[f].length; i++) {
                        if (!c.isNull(i)) row.put(COLUMNS[f][i], c.getString(i));
                    }
                    rows.put(row);
                }
            } finally {
                c.close();
            }
        }
        write(path, rows.toString().getBytes("UTF-8"));
        return rows.length();
    }

    private int restore(int f, String path) throws IOException, JSONException {
        if (!new File(path).exists()) return 0;
        JSONArray rows = new JSONArray(new String(read(path), "UTF-8"));
        ContentResolver resolver = context.getContentResolver();
        int added = 0;
        for (int r = 0; r < rows.length() && !stopped; r++) {
            JSONObject row = rows.getJSONObject(r);
            ContentValues values = new ContentValues();
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<String>();
            for (int i = 0; i < COLUMNS[f].length; i++) {
                String col = COLUMNS[f][i];
                if (!row.has(col)) continue;
                values.put(col, row.getString(col));
                if (i < KEYS[f]) {
                    where.append(where.length() > 0 ? " AND " : "").append(col).append("=?");
                    args.add(row.getString(col));
                }
            }
            Cursor c = resolver.query(URIS[f], new String[] { COLUMNS[f][0] }, where.toString(),
                    args.toArray(new String[0]), null);
            boolean there = c != null && c.getCount() > 0;
            if (c != null) c.close();
            if (!there && resolver.insert(URIS[f], values) != null) added++;
        }
        return added;
    }

    /** Packs the set's files that exist into a zip at dest (entries named as the backup files). */
    public static void zip(String[] set, String dest) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
        try {
            for (int i = 0; i < NAMES.length; i++) {
                if (!new File(set[i]).exists()) continue;
                out.putNextEntry(new ZipEntry(NAMES[i]));
                out.write(read(set[i]));
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /** Takes the backup files out of the zip into the set's files; how many there were. */
    public static int unzip(String src, String[] set) throws IOException {
        int n = 0;
        ZipInputStream in = new ZipInputStream(new FileInputStream(src));
        try {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                for (int i = 0; i < NAMES.length; i++) {
                    if (!NAMES[i].equals(e.getName())) continue;
                    OutputStream out = new FileOutputStream(set[i]);
                    copy(in, out);
                    out.close();
                    n++;
                }
            }
        } finally {
            in.close();
        }
        return n;
    }

    /** Stores the file at the account's URL; the bytes sent. */
    public int upload(String url, String file) throws IOException, JSONException {
        String data = Base64.encodeToString(read(file), Base64.NO_WRAP);
        List<NameValuePair> form = form(context, "syncdata");
        form.add(new BasicNameValuePair("op", "put"));
        form.add(new BasicNameValuePair("data", data));
        check(post(context, url, form));
        return data.length();
    }

    /** When the account's backup was stored (server time, ms), or null when there is none. */
    public String info(String url) throws IOException, JSONException {
        List<NameValuePair> form = form(context, "syncdata");
        form.add(new BasicNameValuePair("op", "info"));
        JSONObject answer = post(context, url, form);
        return answer.getInt("H_code") == 200 ? answer.getString("H_data") : null;
    }

    /** Fetches the account's backup into the file; the bytes received. */
    public int download(String url, String file) throws IOException, JSONException {
        List<NameValuePair> form = form(context, "syncdata");
        form.add(new BasicNameValuePair("op", "get"));
        String data = check(post(context, url, form));
        write(file, Base64.decode(data, Base64.DEFAULT));
        return data.length();
    }

    private static String check(JSONObject answer) throws IOException, JSONException {
        if (answer.getInt("H_code") != 200) throw new IOException(answer.optString("H_data"));
        return answer.optString("H_data");
    }

    /** A request's form: the app's common parameters, a=action and ver=1. */
    public static List<NameValuePair> form(Context context, String action) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        BgLibScanner.addCommonParams(form, context);
        form.add(new BasicNameValuePair("a", action));
        form.add(new BasicNameValuePair("ver", "1"));
        return form;
    }

    /** The signed credentials (param) of an account. */
    public static String sign(String username, String password) {
        return CheckTrojan.getMyParam("username=" + username + "&password=" + password);
    }

    /** POSTs the form to the URL and returns the JSON answer ({H_code, H_data}). */
    public static JSONObject post(Context context, String url, List<NameValuePair> form)
            throws IOException, JSONException {
        HttpPost request = new HttpPost(url);
        request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        HttpResponse response = new AppHttpClient(context).execute(request);
        return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8").trim());
    }

    static byte[] read(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void write(String path, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
