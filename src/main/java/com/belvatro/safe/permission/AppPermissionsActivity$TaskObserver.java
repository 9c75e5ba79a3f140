package com.belvatro.safe.permission;

import com.belvatro.safe.main.safecenter.locallocaltask.PermissionTask;

import unnamed.PermissionPageHandler;

/** Hears the permission scan that the advisor screen waits for; its end goes to the screen's handler. */
public class AppPermissionsActivity$TaskObserver {
    private final AppPermissionsActivity activity;
    private final PermissionTask task;

    public AppPermissionsActivity$TaskObserver(AppPermissionsActivity activity, PermissionTask task) {
        this.activity = activity;
        this.task = task;
    }

    /** Called on the scan's thread. */
    public void onTaskStateChanged(PermissionTask task, int state) {
        if (state == PermissionTask.STATE_FINISHED && task == this.task) {
            activity.handler.obtainMessage(PermissionPageHandler.MSG_FINISHED, task).sendToTarget();
        }
    }
}
