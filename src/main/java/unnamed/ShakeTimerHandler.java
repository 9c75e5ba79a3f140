package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.ShakeClearMemActivity;

/** Shows the shake clean's result: apps ended, free memory, memory in use; then the done sound and the bulb. */
public class ShakeTimerHandler extends Handler {
    static final int CLEANED = 1;
    private final ShakeClearMemActivity owner;

    public ShakeTimerHandler(ShakeClearMemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != CLEANED || owner.isFinishing()) return;
        MemoryManager memory = new MemoryManager(owner);
        ((TextView) owner.findViewById(R.id.cmem_progress)).setText(owner.getString(R.string.shake_cleaned, msg.arg1));
        ((TextView) owner.findViewById(R.id.cmem_free)).setText(owner.getString(R.string.shake_free,
                Formatter.formatFileSize(owner, memory.getAvailableMemory())));
        ((TextView) owner.findViewById(R.id.cmem_pct)).setText(memory.getUsedPercent() + "%");
        owner.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        ShakeClearMemActivity.showDone(owner);
    }
}
