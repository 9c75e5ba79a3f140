package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links in SMS and WAP pushes: the cloud verdict on them (a1.php?a=urlcheck) and the local list of
 * links found malicious, and the small HTTP client the blocking code uses for its cloud queries.
 */
public class PushUtil {

	/** 0 until the push connection has been started in this process. */
	public static int sState = 0;

	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-./?%&=:#~+]+");
	private static final Set<String> malicious = new HashSet<String>();
	private static boolean loaded;
	private static Context appContext;

	/**
	 * The application context of this process (the one given to load, else the running
	 * application), for callers that hold no context.
	 */
	static Context appContext() {
		if (appContext != null) {
			return appContext;
		}
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** The cloud host: the "belvatro.server" setting, else the vendor host. */
	static String host() {
		return System.getProperty("belvatro.server", "http://cloud.example");
	}

	/** GET a1.php?a=action&key=value...; the reply text, or null on any failure. */
	static String request(String action, String... keyValues) {
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(host()).append("/p/a1.php?a=").append(action);
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				url.append('&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static List<String> findUrls(String text) {
		List<String> urls = new ArrayList<String>();
		if (text != null) {
			Matcher m = URL.matcher(text);
			while (m.find()) {
				urls.add(m.group());
			}
		}
		return urls;
	}

	private static synchronized void load(Context context) {
		if (context == null || (loaded && appContext == context.getApplicationContext())) {
			return;
		}
		appContext = context.getApplicationContext();
		malicious.clear();
		malicious.addAll(prefs(appContext).getStringSet("urls", new HashSet<String>()));
		loaded = true;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("malicious_urls", Context.MODE_PRIVATE);
	}

	/** Whether the text holds a link already found malicious. */
	public static synchronized boolean isMaliciousUrl(String text, String number) {
		load(appContext());
		for (String url : findUrls(text)) {
			if (malicious.contains(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the cloud about each link of a delivered message. Malicious links are remembered; the
	 * message then leaves the inbox for the intercept log (reason 21) and the user is told.
	 */
	public static void checkUrls(final Context context, final String number, final String body) {
		load(context);
		final List<String> urls = findUrls(body);
		if (urls.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean found = false;
				for (String url : urls) {
					if ("1".equals(trim(request("urlcheck", "url", url)))) {
						remember(context, url);
						found = true;
					}
				}
				if (found) {
					moveToLog(context, number, body);
				}
			}
		}).start();
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	private static synchronized void remember(Context context, String url) {
		malicious.add(url);
		prefs(context).edit().putStringSet("urls", new HashSet<String>(malicious)).apply();
	}

	private static void moveToLog(Context context, String number, String body) {
		if (!"wappush_message".equals(number)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id" },
						"address=? AND body=?", new String[] { number, body }, null);
				while (cursor != null && cursor.moveToNext()) {
					context.getContentResolver().delete(Uri.parse("content://sms/" + cursor.getLong(0)), null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		CodeActions.logBlockedSms(context, number, body, System.currentTimeMillis(), -1, 21);
		context.sendBroadcast(new Intent("com.belvatro.safe.msg.intercept"));
		ActionDispatcher.notifyBlockedSms(context);
	}
}
