/*
 * Shows installed apps, each with Wi-Fi and 3G checkboxes, under a master firewall switch.
 * onCreate migrates stored preferences, syncs the switch with FireWallUtil's enabled state, clears
 * the app cache and loads apps on LoadAppsThread. Applying, deleting and saving rules each replace
 * the single progressDialog field and start their own thread. Static methods let the helper
 * thread, handler and listener classes reach private methods. A checkbox tagged with an AppInfo
 * updates that app's flags, and an untagged one toggles the rules.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.Arrays;

import unnamed.LoadingDialog;
import unnamed.FireWallUtil;
import unnamed.AppInfo;
import unnamed.TitleBackListener5;
import unnamed.FireWallTitleActionListener;
import unnamed.LoadAppsThread;
import unnamed.AppInfoComparator;
import unnamed.AppListAdapter;
import unnamed.FireWallHandler;
import unnamed.ApplyRulesThread;
import unnamed.SaveRulesThread;
import unnamed.DeleteRulesThread;

public class FireWall extends Activity
  implements CompoundButton.OnCheckedChangeListener
{
  private ListView appList;
  public CheckBox wallSwitch;
  private LoadingDialog progressDialog = null;

  public Handler handler = new FireWallHandler(this);
  private MyTitleView titleView;

  /**
   * Sets BlockMode to "blacklist" when it is missing or empty, and removes the AllowedUids and
   * Interfaces keys; it commits only when one of these changed something.
   */
  private void migratePreferences()
  {
    SharedPreferences localSharedPreferences = getSharedPreferences("DroidWallPrefs", MODE_PRIVATE);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    int changed = 0;
    if (localSharedPreferences.getString("BlockMode", "").length() == 0)
    {
      localEditor.putString("BlockMode", "blacklist");
      changed = 1;
    }
    if (localSharedPreferences.contains("AllowedUids"))
    {
      localEditor.remove("AllowedUids");
      changed = 1;
    }
    if (localSharedPreferences.contains("Interfaces"))
    {
      localEditor.remove("Interfaces");
      changed = 1;
    }
    if (changed != 0)
      localEditor.commit();
  }

  public static void toggleRules(FireWall fireWall)
  {
    fireWall.applyOrDeleteRules();
  }

  public static void saveRulesFor(FireWall fireWall, boolean paramBoolean)
  {
    fireWall.runIptablesSave(paramBoolean);
  }

  /**
   * Reads the enabled state before showing the dialog and passes it to SaveRulesThread.
   */
  private void runIptablesSave(boolean paramBoolean)
  {
    boolean enabled = FireWallUtil.isEnabled(this);
    // Any earlier dialog is dismissed first, so only one progress dialog is open at a time.
    if (progressDialog != null)
      progressDialog.dismiss();
    progressDialog = null;
    progressDialog = new LoadingDialog(this);
    progressDialog.setCancelable(true);
    progressDialog.setLoadingText(getResources().getString(R.string.save) + getResources().getString(R.string.iptables_rule));

    progressDialog.show();
    new SaveRulesThread(this, enabled).start();
  }

public static LoadingDialog getProgressDialog(FireWall instance) {
	return instance.progressDialog;
}
  private void loadApps()
  {
    // The app list is only read again when the cache was cleared
    if (FireWallUtil.cachedApps == null) {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setLoadingText(getResources().
				getString(R.string.reading_app));
		progressDialog.show();

    	new LoadAppsThread(this).start();
	} else
		showAppList();
  }

  /**
   * Sorts the app array with AppInfoComparator and binds it to the list, using fire_wall_listitem
   * rows with itemtext as the label.
   */
  private void showAppList()
  {
	AppInfo[] data = FireWallUtil.getApps(this);
    Arrays.sort(data, new AppInfoComparator(this));
    LayoutInflater localLayoutInflater = getLayoutInflater();
    AppListAdapter adapter = new AppListAdapter(this, this, R.layout.fire_wall_listitem, R.id.itemtext, data, localLayoutInflater, data);

    appList.setAdapter(adapter);
  }

  public static void refreshAppList(FireWall fireWall)
  {
    fireWall.showAppList();
  }

  private void applyOrDeleteRules()
  {
    // The choice follows FireWallUtil's stored state, not the switch: a disabled firewall gets
    // rules applied, and an enabled one gets them deleted.
    if (!FireWallUtil.isEnabled(this))
      applyRules();
    else
      deleteRules();
  }

  private void applyRules()
  {
    boolean enabled = FireWallUtil.isEnabled(this);
    if (progressDialog != null)
      progressDialog.dismiss();
    progressDialog = null;
    progressDialog = new LoadingDialog(this);
    progressDialog.setCancelable(true);

    // The label reads "apply" when enabled and "save" otherwise. Since applyOrDeleteRules calls
    // this only when disabled, that path shows "save".
    progressDialog.setLoadingText((enabled ? getResources().getString(R.string.apply) : getResources().getString(R.string.save)) + getResources().getString(R.string.iptables_rule));
    progressDialog.show();
    new ApplyRulesThread(this, enabled).start();
  }

  private void deleteRules()
  {
    if (progressDialog != null)
      progressDialog.dismiss();
    progressDialog = null;
    progressDialog = new LoadingDialog(this);
    progressDialog.setCancelable(true);
    progressDialog.setLoadingText(getResources().getString(R.string.delete_rule));
    progressDialog.show();
    new DeleteRulesThread(this).start();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    AppInfo localAppInfo = (AppInfo)buttonView.getTag();
    // App-row checkboxes carry an AppInfo tag; the untagged master switch falls to the else branch
    // and toggles the rules.
    if (localAppInfo != null)
	  switch (buttonView.getId()) {
      case R.id.itemcheck_wifi:
          localAppInfo.selectedWifi = isChecked;
          break;

      case R.id.itemcheck_3g:
          localAppInfo.selected3g = isChecked;
          break;
	      default:
	          break;
          }
    else {
      applyOrDeleteRules();
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    migratePreferences();
    setContentView(R.layout.fire_wall);

    titleView = ((MyTitleView)findViewById(R.id.common_title));
    titleView.setLeftClickListener(new TitleBackListener5(this));
	titleView.setRightTextClickListener(new FireWallTitleActionListener(this));

    FireWallUtil.updateState(this, true);
    boolean enabled = FireWallUtil.isEnabled(this);

    wallSwitch = ((CheckBox)findViewById(R.id.fireradioButton));

    // The switch is set before its listener is attached, so this initial setChecked does not
    // toggle the rules.
    wallSwitch.setChecked(enabled);
	wallSwitch.setOnCheckedChangeListener(this);

	if (this.appList == null)
		this.appList = ((ListView)findViewById(R.id.listview));

    TextView mode = (TextView)findViewById(R.id.label_mode);

    mode.setText(R.string.fire_wall_model_white);

    // Clearing the cache makes loadApps reread the app list on every create.
    FireWallUtil.cachedApps = null;
    loadApps();
  }
}
