package app.constants;

/**
 * Contract for Wi-Fi and hotspot control: int and boolean state queries, support checks, and
 * enable setters that return a boolean result. The SSID, security and state checks declare the
 * checked WifiException.
 */
public interface WifiController {
    boolean checkWifiState(int i) throws WifiException;

    int getWifiApState();

    int getWifiRssi();

    int getWifiSecurity() throws WifiException;

    String getWifiSsid() throws WifiException;

    int getWifiState();

    int getWifiStateByName(String str);

    boolean isHotspotEnabled();

    boolean isSupported();

    boolean isWifiApEnabled();

    boolean isWifiApSupported();

    boolean isWifiConnected();

    boolean isWifiEnabled();

    boolean isWifiScanning();

    boolean isWifiSecure() throws WifiException;

    boolean setHotspotEnabled(boolean enabled);

    boolean setWifiEnabled(boolean enabled);
}
