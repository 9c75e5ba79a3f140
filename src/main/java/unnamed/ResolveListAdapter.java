package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.ShareResolverActivity;

import java.util.ArrayList;
import java.util.List;

/** The apps that can take an intent (other than this one), with their icons and names. */
public class ResolveListAdapter extends BaseAdapter {
    private final ShareResolverActivity activity;
    private final Intent intent;
    private final List<ResolveInfo> list = new ArrayList<ResolveInfo>();

    public ResolveListAdapter(ShareResolverActivity activity, Context context, Intent intent, Intent[] initialIntents,
            List rList) {
        this.activity = activity;
        this.intent = new Intent(intent);
        this.intent.setComponent(null);
        PackageManager pm = ShareResolverActivity.getPackageManagerOf(activity);
        List<ResolveInfo> found = rList != null ? rList : pm.queryIntentActivities(this.intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : found) {
            if (!context.getPackageName().equals(ri.activityInfo.packageName)) {
                list.add(ri);
            }
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public ResolveInfo resolveInfoForPosition(int position) {
        return list.get(position);
    }

    public Intent intentForPosition(int position) {
        ActivityInfo ai = list.get(position).activityInfo;
        Intent target = new Intent(intent);
        target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        target.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
        return target;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.app_item, parent, false);
        ResolveInfo ri = list.get(position);
        PackageManager pm = ShareResolverActivity.getPackageManagerOf(activity);
        ((TextView) view.findViewById(R.id.appinfo)).setText(ri.loadLabel(pm));
        ((ImageView) view.findViewById(R.id.appicon)).setImageDrawable(ri.loadIcon(pm));
        return view;
    }
}
