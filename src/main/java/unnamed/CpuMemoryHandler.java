package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.view.chart_bar.CpuAndMemoryView;

/**
 * Animates the CPU and memory gauges: message 100 moves each needle one degree a step from its
 * position down to its limit, then settles; message 101 steps the settling wobble until it ends.
 */
public class CpuMemoryHandler extends Handler {
    public static final int MOVE = 100, SETTLE = 101;
    private final CpuAndMemoryView view;

    public CpuMemoryHandler(CpuAndMemoryView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MOVE) {
            boolean moved = false;
            if (CpuAndMemoryView.getCpuPosition(view) > CpuAndMemoryView.getCpuLimit(view)) {
                CpuAndMemoryView.decrementCpuPosition(view);
                CpuAndMemoryView.addCpuAngle(view, -1f);
                moved = true;
            }
            if (CpuAndMemoryView.getMemoryPosition(view) > CpuAndMemoryView.getMemoryLimit(view)) {
                CpuAndMemoryView.decrementMemoryPosition(view);
                CpuAndMemoryView.addMemoryAngle(view, -1f);
                moved = true;
            }
            view.invalidate();
            if (moved) sendEmptyMessageDelayed(MOVE, 10);
            else CpuAndMemoryView.doScheduleSettle(view, 50);
        } else if (msg.what == SETTLE) {
            CpuAndMemoryView.doStepAnimation(view);
            if (CpuAndMemoryView.getSteps(view) >= 0) sendEmptyMessageDelayed(SETTLE, 50);
        }
    }
}
