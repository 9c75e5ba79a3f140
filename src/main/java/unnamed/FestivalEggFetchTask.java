package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvatro.safe.R;
import android.app.Activity;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * The festival event's egg picture (a=festival_egg gives its address; host from the setting
 * belvatro.server), fetched and put on the egg. Without an answer the layout's egg stays.
 */
public class FestivalEggFetchTask implements Runnable {
    static final String URL = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php";
    private final Activity activity;

    public FestivalEggFetchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(AsyncRequestTask.send(new HttpGet(URL + "?a=festival_egg")));
            if (json.optInt("code") != 200) {
                return;
            }
            InputStream in = new URL(json.getString("img")).openStream();
            final Bitmap egg = BitmapFactory.decodeStream(in);
            in.close();
            if (egg == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ((ImageView) activity.findViewById(R.id.desktop_festival_egg_image)).setImageBitmap(egg);
                }
            });
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }
}
