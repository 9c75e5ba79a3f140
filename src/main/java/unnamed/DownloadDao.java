package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The download records of provider agj_appdata (table downloaditem). */
public class DownloadDao {
	private final Context context;

	public DownloadDao(Context context) {
		this.context = context;
	}

	/** The downloads whose column (for example "downloadpath") holds the value. */
	public List<DownloadItem> findBy(String column, Context context, String value) {
		List<DownloadItem> items = new ArrayList<DownloadItem>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DownloadHelper.DOWNLOAD_ITEMS,
					new String[] { "name", "packagename", "savepath" }, column + "=?", new String[] { value }, null);
			while (cursor != null && cursor.moveToNext()) {
				DownloadItem item = new DownloadItem();
				item.setAppName(cursor.getString(0));
				item.setPackageName(cursor.getString(1));
				item.setApkPath(cursor.getString(2));
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}
}
