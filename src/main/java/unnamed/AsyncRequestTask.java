package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request off the UI thread; the reply text is its result (null when it failed).
 */
public class AsyncRequestTask extends AsyncTask<HttpUriRequest, Void, String> {

    protected final Context context;

    public AsyncRequestTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(HttpUriRequest... requests) {
        return send(requests[0]);
    }

    /** Sends the request and returns the reply text, or null on any failure. */
    public static String send(HttpUriRequest request) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            ErrorHandler.handle(e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
