package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvatro.safe.R;

/**
 * The overlay the accessibility service shows over the settings pages while it stops apps: how
 * many, and a cancel button. The window is made when shown (the service has no window manager
 * before it starts).
 */
public class ForceFlowView implements View.OnClickListener {
    private final Context context;
    private View view;
    private boolean showing;
    private boolean finished;
    private float height;
    private String[] packages;
    private String totalCount = "0";
    private FlowViewListener listener;

    public ForceFlowView(Context context) {
        this.context = context;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPackages(String[] packages) {
        this.packages = packages;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
        if (view != null) {
            ((TextView) view.findViewById(R.id.force_flow_text)).setText(context.getString(R.string.force_flow_text, totalCount));
        }
    }

    public void setListener(FlowViewListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.force_flow_view, null);
        view.findViewById(R.id.force_flow_cancel).setOnClickListener(this);
        setTotalCount(totalCount);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = context instanceof AccessibilityService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height > 0 ? (int) height : WindowManager.LayoutParams.MATCH_PARENT;
        wm.addView(view, lp);
        showing = true;
    }

    public void closeView() {
        if (showing && view != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
        view = null;
        showing = false;
        finished = true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        closeView();
    }
}
