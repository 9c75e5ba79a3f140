package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.view.chart_bar.CacheChartView;

/** Steps a cache chart's needle wobble every 30 ms until it comes to rest. */
public class CacheChartHandler extends Handler {
    private final View view;

    public CacheChartHandler(View view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view instanceof CacheChartView) {
            CacheChartView c = (CacheChartView) view;
            CacheChartView.doStepAnimation(c);
            if (CacheChartView.getCounter(c) > 0) sendEmptyMessageDelayed(msg.what, 30);
        } else {
            view.invalidate();
        }
    }
}
