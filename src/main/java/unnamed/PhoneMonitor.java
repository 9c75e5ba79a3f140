package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Finds where the phone is: the first fix from the GPS or network provider (a recent last-known
 * one counts) goes to the callback once; then the monitor stops.
 */
public class PhoneMonitor implements LocationListener {
    private static final long RECENT = 10 * 60 * 1000L;
    private LocationManager manager;
    private PhoneStateCallback callback;
    private boolean done;

    public void init(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCallback(PhoneStateCallback callback) {
        this.callback = callback;
    }

    public void start() {
        String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
        try {
            for (String p : providers) {
                Location last = manager.getLastKnownLocation(p);
                if (last != null && System.currentTimeMillis() - last.getTime() < RECENT) {
                    onLocationChanged(last);
                    return;
                }
            }
            for (String p : providers) {
                if (manager.isProviderEnabled(p)) manager.requestLocationUpdates(p, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    public void stop() {
        if (manager != null) manager.removeUpdates(this);
    }

    public void onLocationChanged(Location location) {
        if (done) return;
        done = true;
        stop();
        if (callback != null) callback.onLocation(location);
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
