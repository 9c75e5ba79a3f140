/*
 * Wraps DevicePolicyManager for the nested DeviceAdminProof receiver: it asks the user to activate
 * it, checks whether it is active and removes it. The receiver acts only while the pickproof
 * setting from AppPrefs is on. When admin is enabled it shows a system-level alert, and when the
 * user asks to disable admin it starts PickOptService and returns a warning text.
 */
package com.belvatro.safe.pickproof;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PickOptService;

import unnamed.AdminEnableClickListener;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.ToastUtil;

public class DeviceAdminManager {

    DevicePolicyManager policyManager;
    ComponentName adminComponent;

    public DeviceAdminManager(Context context) {
        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // One component naming the nested receiver; activation, the active check and removal all
        // use it.
        adminComponent = new ComponentName(context, DeviceAdminProof.class);
    }

    public void requestAdminActivation(Context activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        // The system's activation screen shows this explanation text to the user.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.uninstall_hint));
        ToastUtil.startActivitySafely(activity, intent);
    }

    public boolean isAdminActive() {
        return policyManager.isAdminActive(adminComponent);
    }

    public void removeAdmin() {
        if (isAdminActive()) {
            // Only called while the admin is active, so nothing is removed twice.
            policyManager.removeActiveAdmin(adminComponent);
        }
    }

    static boolean isPickproofOn(Context context) {
        return AppPrefs.isPickproofEnabled(context);
    }

    public static class DeviceAdminProof extends DeviceAdminReceiver {

        @Override
        public void onEnabled(Context context, Intent intent) {
            if (isPickproofOn(context)) {
                AlertDialog dialog = new AlertDialogBuilder(context.getApplicationContext()).setTitle(R.string.app_name)
                        .setMessage(R.string.pickproof_auto_enabled).setPositiveButton(R.string.next, new AdminEnableClickListener(this)).setStyle(1).create();
                // The dialog is built on the application context from a receiver, with no activity
                // window, so it uses the system alert window type to appear at all.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        }

        @Override
        public void onDisabled(Context context, Intent intent) {
        }

        @Override
        public void onPasswordChanged(Context context, Intent intent) {
        }

        @Override
        public CharSequence onDisableRequested(Context context, Intent intent) {
            // A non-null return is shown by the system as a warning before admin is disabled; the
            // superclass default gives none, so the warning appears only while pickproof is on.
            if (isPickproofOn(context)) {
                Intent service = new Intent();
                // The service is started with "style" set to 10 before the warning text is
                // returned.
                service.putExtra("style", 10);
                service.setClass(context, PickOptService.class);
                context.startService(service);
                return context.getString(R.string.pickproof_stopped_hint);
            }
            return super.onDisableRequested(context, intent);
        }
    }
}
