package unnamed;

import android.content.Context;

import com.belvatro.safe.main.SafeApplication;

import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The daily statistics report, sent once a day over WiFi (a=dailystat): the day is marked at once
 * and the report goes out off the receiver's thread.
 */
public class DailyStatsTask implements Runnable {

    @Override
    public void run() {
        final Context context = SafeApplication.getInstance();
        final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        GuideStateChecker.setLastStatDate(context, today);
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList params = new ArrayList();
                    params.add(new BasicNameValuePair("a", "dailystat"));
                    params.add(new BasicNameValuePair("date", today));
                    BgLibScanner.addCommonParams(params, context);
                    BgLibScanner.request(params);
                } catch (Exception e) {
                    // sent again with the next day's report
                }
            }
        }.start();
    }
}
