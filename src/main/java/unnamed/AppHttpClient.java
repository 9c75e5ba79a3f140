package unnamed;

import android.content.Context;

/** The HTTP client of the backup requests: the app's client (AgjHttpClient). */
public class AppHttpClient extends AgjHttpClient {
    public AppHttpClient(Context context) {
        super(context);
    }
}
