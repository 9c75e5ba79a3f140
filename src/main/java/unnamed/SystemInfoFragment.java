package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.safe.R;

/** The system information tab: model, Android version, screen, memory and storage. */
public class SystemInfoFragment extends TabItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        StatFs data = new StatFs(Environment.getDataDirectory().getPath());
        TextView text = new TextView(c);
        text.setPadding(16, 16, 16, 16);
        text.setText(c.getString(R.string.sysinfo_text, Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE,
                dm.widthPixels + "×" + dm.heightPixels, BatteryUtil.formatSize(memory.totalMem),
                BatteryUtil.formatSize(memory.availMem), BatteryUtil.formatSize(data.getTotalBytes()),
                BatteryUtil.formatSize(data.getAvailableBytes())));
        return text;
    }
}
