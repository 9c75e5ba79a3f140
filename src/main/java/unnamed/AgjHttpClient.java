package unnamed;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The HTTP client of the app's server requests: 20 s to connect and to read. */
public class AgjHttpClient extends DefaultHttpClient {
    public AgjHttpClient(Context context) {
        super(params());
    }

    private static HttpParams params() {
        HttpParams p = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(p, 20000);
        HttpConnectionParams.setSoTimeout(p, 20000);
        return p;
    }
}
