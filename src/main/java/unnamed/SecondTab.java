package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.CommonCodeListActivity;
import com.belvatro.safe.advancedtools.NumberCheckActivity;
import com.belvatro.safe.pickproof.DeviceAdminManager;
import com.belvatro.safe.pickproof.PickproofView;

import java.util.ArrayList;
import java.util.List;

/**
 * The second tab of the number check: the groups of common service numbers. On the anti-theft
 * screen (PickproofView) the second tab is its settings.
 */
public class SecondTab extends TabItem {
    private LinearLayout settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof PickproofView) {
            settings = new LinearLayout(getActivity());
            settings.setOrientation(LinearLayout.VERTICAL);
            return settings;
        }
        if (!(getActivity() instanceof NumberCheckActivity)) {
            return null;
        }
        ListView list = new ListView(getActivity());
        List modules = ContactNameResolver.getInstance(getActivity()).getModules();
        ArrayList<String> names = new ArrayList<String>();
        for (Object module : modules) {
            names.add(((ModuleInfo) module).name);
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.newyear_sms_item, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                startActivity(new Intent(getActivity(), CommonCodeListActivity.class).putExtra("index", position));
            }
        });
        return list;
    }

    /**
     * The rows of the anti-theft settings (PickproofSetting) with their values, read anew each time
     * the screen shows; a row asks the password, as the title's settings icon does, then opens them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (settings == null) {
            return;
        }
        PickproofView c = (PickproofView) getActivity();
        settings.removeAllViews();
        row(c, getString(R.string.set_pickproof), null, AppPrefs.isPickproofEnabled(c));
        row(c, getString(R.string.password_setting), "", false);
        row(c, getString(R.string.pickproof_phone_input_dialog_title), AppPrefs.getPhoneNumber(c), false);
        row(c, getString(R.string.pickproof_sim_lock), null, AppPrefs.isSimCheckEnabled(c));
        row(c, getString(R.string.secret_setting_force_dialog_title), getString(AppPrefs.isPasswordMode(c)
                ? R.string.secrect_setting_passwordmode_limit : R.string.secrect_setting_passwordmode_nolimit), false);
        row(c, getString(R.string.pickproof_backup_email), AppPrefs.getBackupEmail(c), false);
        row(c, getString(R.string.pickproof_anti_uninstall), null, new DeviceAdminManager(c).isAdminActive());
    }

    /** A row: a switch's title with its tick (value null), or a title over its value. */
    private void row(PickproofView c, String title, String value, boolean on) {
        View row = LayoutInflater.from(c).inflate(value == null ? android.R.layout.simple_list_item_checked
                : android.R.layout.simple_list_item_2, settings, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(title);
        if (value == null) {
            ((CheckedTextView) row).setChecked(on);
        } else {
            ((TextView) row.findViewById(android.R.id.text2)).setText(value);
        }
        row.setOnClickListener(new ActionIconClickListener(c));
        settings.addView(row);
    }
}
