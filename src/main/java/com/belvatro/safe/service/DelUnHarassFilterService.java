/*
 * Service that starts a FilterThread on every onStart, handing it this instance. The harass and
 * filtered lists, the context and a FilterHandler are held here, and the static accessors read
 * them from a given instance.
 */
package com.belvatro.safe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

import unnamed.FilterHandler;
import unnamed.FilterThread;

public class DelUnHarassFilterService extends Service {

    public ArrayList harassList = new ArrayList();
    private ArrayList filteredList = new ArrayList();
    private Context context;
    /**
     * Created during field initialization, when the service object is constructed.
     */
    private Handler handler = new FilterHandler(this);

    public static ArrayList getFilteredList(DelUnHarassFilterService service) {
        return service.filteredList;
    }
    public static Context getContext(DelUnHarassFilterService delUnHarassFilterService) {
        return delUnHarassFilterService.context;
    }


    public static Handler getHandler(DelUnHarassFilterService delUnHarassFilterService) {
        return delUnHarassFilterService.handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getContext returns null if it is called before the service is
        // created.
        this.context = this;
    }

    public void startFiltering() {
        // Each call creates and starts a new thread, so repeated starts give one thread per start.
        new FilterThread(DelUnHarassFilterService.this).start();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startFiltering();
    }

}
