package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.VipMainActivity;

import java.util.ArrayList;

/**
 * The private space's menu (VipMainActivity), in its click order: communication protection, private
 * pictures, private videos, private files, app lock, each with how many it holds.
 */
public class MainMenuAdapter extends BaseAdapter {
    private static final String[] TITLES = { "\u901a\u8baf\u4fdd\u62a4", "\u9690\u79c1\u56fe\u7247", "\u9690\u79c1\u89c6\u9891", "\u9690\u79c1\u6587\u4ef6", "\u7a0b\u5e8f\u9501" };
    private static final String[] UNITS = { "\u4e2a\u9690\u79c1\u8054\u7cfb\u4eba", "\u5f20\u56fe\u7247", "\u4e2a\u89c6\u9891", "\u4e2a\u6587\u4ef6", "\u4e2a\u5df2\u52a0\u9501\u7a0b\u5e8f" };
    private static final int[] ICONS = { R.drawable.vip_contact, R.drawable.vip_picture, R.drawable.vip_video, R.drawable.vip_file, R.drawable.vip_lock };

    private final VipMainActivity activity;

    public MainMenuAdapter(VipMainActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return TITLES.length;
    }

    public Object getItem(int position) {
        return TITLES[position];
    }

    public long getItemId(int position) {
        return position;
    }

    private int count(int position) {
        switch (position) {
            case 0: {
                Cursor c = null;
                try {
                    c = activity.getContentResolver().query(VipListUris.CONTENT_URI, new String[] { "_id" }, null, null, null);
                    return c == null ? 0 : c.getCount();
                } catch (Exception e) {
                    return 0;
                } finally {
                    if (c != null) c.close();
                }
            }
            case 1:
                return SecretDirectory.list(SecretDirectory.PICTURE).size();
            case 2:
                return SecretDirectory.list(SecretDirectory.VIDEO).size();
            case 3:
                return SecretDirectory.list(SecretDirectory.FILE).size();
            default: {
                ArrayList apps = new ArrayList();
                VipManager.getInstance(activity).loadAppLockList(apps);
                return apps.size();
            }
        }
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.inflater.inflate(R.layout.vip_main_menu_item, parent, false);
        ((ImageView) view.findViewById(R.id.vip_menu_icon)).setImageResource(ICONS[position]);
        ((TextView) view.findViewById(R.id.vip_menu_title)).setText(TITLES[position]);
        ((TextView) view.findViewById(R.id.vip_menu_count)).setText(count(position) + UNITS[position]);
        return view;
    }
}
