/*
 * Receives a broadcast, asks ServerManagerFactory for a ServerManagerServerImpl chosen by the
 * intent's action, and passes the same context and intent to that object's onReceive. Each step is
 * logged at error level under the "devlog" tag.
 */
package com.belvatro.autobinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.ServerManagerFactory;

public class ServerManagerBroadcast extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        Log.e("devlog",  "ServerManagerBroadcast.onReceive begin");
        ServerManagerServerImpl server = ServerManagerFactory.create( context, intent.getAction() );
        Log.e("devlog",  "ServerManagerBroadcast.onReceive init end");
        server.onReceive(context, intent);
        Log.e("devlog",  "ServerManagerBroadcast.onReceive end");
    }
}
