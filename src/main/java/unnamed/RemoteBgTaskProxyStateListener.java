package unnamed;

import android.os.Bundle;

import com.belvatro.coreservice.bgtask.IBgTaskStateListener$Stub;
import com.belvatro.coreservice.bgtask.RemoteBgTaskProxy;

/**
 * The one listener a RemoteBgTaskProxy registers with the remote task; it hands every change on
 * to the proxy's own listeners.
 */
public class RemoteBgTaskProxyStateListener extends IBgTaskStateListener$Stub {
    private final RemoteBgTaskProxy proxy;

    public RemoteBgTaskProxyStateListener(RemoteBgTaskProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void basicTypes(int n, long l, boolean b, float f, double d, String s) {
    }

    @Override
    public void onStateChanged(int state, Bundle data) {
        proxy.notifyStateChanged(state, data);
    }

    @Override
    public void onProgressChanged(int id, int progress, int total, Bundle data) {
        proxy.notifyProgressChanged(id, progress, total, data);
    }
}
