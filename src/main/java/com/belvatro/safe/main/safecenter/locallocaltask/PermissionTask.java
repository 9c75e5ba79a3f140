package com.belvatro.safe.main.safecenter.locallocaltask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import com.belvatro.safe.permission.AppPermissionsActivity$TaskObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CodeActions;
import unnamed.DataStore;
import unnamed.ObjectCache;
import unnamed.PackagePermissionReader;

/**
 * The permission advisor's scan: sorts the installed apps by the sensitive permission kinds they
 * request (0 calls, 1 contacts, 2 call log, 3 sending SMS, 4 reading SMS, 5 audio, 6 location,
 * 7 phone state; contacts access counts as call-log access). While it runs it is kept in
 * ObjectCache, so a screen opened meanwhile listens to it; its result stays in DataStore (8: app
 * to kinds, 9: kind to apps) for the next visit.
 */
public class PermissionTask implements Runnable {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    private final Context context;
    private final boolean includeSystem;
    private final List<AppPermissionsActivity$TaskObserver> observers = new ArrayList<AppPermissionsActivity$TaskObserver>();
    private final HashMap appToPermissions = new HashMap();
    private final HashMap permissionToApps = new HashMap();
    private int state;

    /** includeSystem: system apps are sorted too (the advisor leaves them out). */
    public PermissionTask(Context context, boolean includeSystem) {
        this.context = context.getApplicationContext();
        this.includeSystem = includeSystem;
    }

    public synchronized void lisentenTaskState(AppPermissionsActivity$TaskObserver observer) {
        observers.add(observer);
        if (state == STATE_FINISHED) {
            observer.onTaskStateChanged(this, state);
        }
    }

    public synchronized void unLisentenTaskState(AppPermissionsActivity$TaskObserver observer) {
        observers.remove(observer);
    }

    public HashMap getAppToPermissions() {
        return appToPermissions;
    }

    public HashMap getPermissionToApps() {
        return permissionToApps;
    }

    public void run() {
        ObjectCache.getInstance().put(PermissionTask.class.getName(), this);
        setState(STATE_RUNNING);
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if ((system && !includeSystem) || CodeActions.isExcludedPackage(info.packageName)) {
                continue;
            }
            ArrayList ids = kindsOf(PackagePermissionReader.readPermissions(context, info.packageName));
            if (ids.isEmpty()) {
                continue;
            }
            appToPermissions.put(info.packageName, ids);
            for (Object id : ids) {
                ArrayList apps = (ArrayList) permissionToApps.get(id);
                if (apps == null) {
                    apps = new ArrayList<CharSequence>();
                    permissionToApps.put(id, apps);
                }
                apps.add(info.packageName);
            }
        }
        DataStore.put(8, appToPermissions);
        DataStore.put(9, permissionToApps);
        ObjectCache.getInstance().put(PermissionTask.class.getName(), null);
        setState(STATE_FINISHED);
    }

    private void setState(int state) {
        List<AppPermissionsActivity$TaskObserver> now;
        synchronized (this) {
            this.state = state;
            now = new ArrayList<AppPermissionsActivity$TaskObserver>(observers);
        }
        for (AppPermissionsActivity$TaskObserver o : now) {
            o.onTaskStateChanged(this, state);
        }
    }

    /** The kinds (ids 0 to 7, each once, in order) these permissions give. */
    private static ArrayList kindsOf(List permissions) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Object o : permissions) {
            PermissionInfo p = (PermissionInfo) o;
            String n = p.name;
            if ("android.permission.CALL_PHONE".equals(n)) {
                add(ids, 0);
            } else if ("android.permission.READ_CONTACTS".equals(n) || "android.permission.WRITE_CONTACTS".equals(n)) {
                add(ids, 1);
                add(ids, 2);
            } else if ("android.permission.READ_CALL_LOG".equals(n) || "android.permission.WRITE_CALL_LOG".equals(n)) {
                add(ids, 2);
            } else if ("android.permission.SEND_SMS".equals(n)) {
                add(ids, 3);
            } else if ("android.permission-group.MESSAGES".equals(p.group)) {
                add(ids, 4);
            } else if ("android.permission.RECORD_AUDIO".equals(n)) {
                add(ids, 5);
            } else if ("android.permission-group.LOCATION".equals(p.group)) {
                add(ids, 6);
            } else if ("android.permission.READ_PHONE_STATE".equals(n)) {
                add(ids, 7);
            }
        }
        Collections.sort(ids);
        return ids;
    }

    private static void add(ArrayList<Integer> ids, int id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }
}
