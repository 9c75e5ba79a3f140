package app.constants;

/** Thrown by WifiController's SSID and security getters (absent from the SDK pieces). */
public class WifiException extends Exception {
    public WifiException(String message) {
        super(message);
    }
}
