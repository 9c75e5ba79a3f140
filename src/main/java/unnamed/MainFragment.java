package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.adscan.AdScanActivity;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.permission.AppPermissionsActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;
import com.belvatro.safe.vipcenter.EnterVip;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.view.BgPasswordView;
import com.belvatro.safe.view.SafeLogView;
import com.belvatro.safe.trojan.TrojanKillActivity;

/**
 * The hub of the main page: its title, the trojan count, the permission entry (marked "new" when
 * the server's permission rules changed) and one entry per feature screen.
 */
public class MainFragment extends Fragment {

    /**
     * The hub's entries, one line each: entry(label, screen). A feature's line joins when its
     * screen is in the build; labels are in strings_start.xml (hub_entry_*). The permission entry
     * is joined the same way with permissionEntry(screen).
     */
    private void addEntries() {
        entry(R.string.hub_entry_harass, HarassFilterActivity.class);
        entry(R.string.hub_entry_optimize, SystemOptimize.class);
        entry(R.string.hub_entry_vip, EnterVip.class);
        entry(R.string.hub_entry_flow, FlowStatisticsActivity.class);
        entry(R.string.hub_entry_memory, MemoryAccelerateGuideActivity.class);
        entry(R.string.hub_entry_health, HealthCheckActivity.class);
        entry(R.string.hub_entry_software, SoftwareManageActivity.class);
        entry(R.string.backup_main_title, com.belvatro.safe.backup.BackUpMainView.class);
        permissionEntry(AppPermissionsActivity.class);
        entry(R.string.hub_entry_antitheft, BgPasswordView.class);
        entry(R.string.hub_entry_logs, SafeLogView.class);
        entry(R.string.hub_entry_tools, com.belvatro.safe.advancedtools.CommunicateTools.class);
        entry(R.string.hub_entry_trojan, TrojanKillActivity.class);
        entry(R.string.hub_entry_adscan, AdScanActivity.class);
    }

    private String titleText = "";
    private TextView titleView;
    private TextView trojanCountView;
    private View permissionEntryView;
    private View permissionNewView;
    private LinearLayout entriesView;

    public void setTitleText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment, container, false);
        titleView = (TextView) root.findViewById(R.id.hub_title);
        trojanCountView = (TextView) root.findViewById(R.id.hub_trojan_count);
        permissionEntryView = root.findViewById(R.id.hub_permission_entry);
        permissionNewView = root.findViewById(R.id.hub_permission_new);
        entriesView = (LinearLayout) root.findViewById(R.id.hub_entries);
        addEntries();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(getActivity());
    }

    /**
     * Shows the title and the permission entry's state as they are now, and the trojan count once
     * the scan centre (a binder call, made off the UI thread) has answered.
     */
    public void refresh(final Activity activity) {
        if (titleView == null || activity == null) {
            return;
        }
        titleView.setText(titleText);
        if (activity instanceof MainPageActivity) {
            PageConfig config = MainPageActivity.getConfig((MainPageActivity) activity);
            permissionNewView.setVisibility(config != null && config.hasPermissionUpdate() ? View.VISIBLE : View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int trojans = TrojansCenter.getInstance(activity).getTrojanCount();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTrojanCount(activity, trojans);
                    }
                });
            }
        }, "hub trojan count").start();
    }

    private void showTrojanCount(Activity activity, int trojans) {
        if (!isAdded()) {
            return;
        }
        trojanCountView.setText(trojans > 0 ? getString(R.string.hub_trojan_found, trojans)
                : getString(R.string.hub_trojan_none));
        if (activity instanceof MainPageActivity) {
            ((MainPageActivity) activity).setTitleBackground(getResources().getColor(
                    trojans > 0 ? R.color.hub_alert_background : R.color.hub_header_background));
        }
    }

    private void entry(int label, final Class<? extends Activity> screen) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
        entriesView.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opening the permission screen marks the server's rules as seen: the "new" mark goes, here
     * and wherever the refresh broadcast is heard.
     */
    private void permissionEntry(final Class<? extends Activity> screen) {
        permissionEntryView.setVisibility(View.VISIBLE);
        permissionEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity instanceof MainPageActivity) {
                    PageConfig config = MainPageActivity.getConfig((MainPageActivity) activity);
                    PrefUtils.setPermissionData(activity, config.getPermissionData());
                    PrefUtils.setPermissionUpdate(activity, false);
                    config.setPermissionUpdate(false);
                }
                activity.sendBroadcast(new Intent(DownloadStatusReceiver.REFRESH_PERMISSION_ACTION));
                startActivity(new Intent(activity, screen));
            }
        });
    }
}
