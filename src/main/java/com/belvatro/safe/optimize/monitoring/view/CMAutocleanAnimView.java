/*
 * Hosts an auto-clean progress animation inside a RelativeLayout. startAnimation must be called
 * after the child views exist: it looks up four children, starts a worker thread with the given
 * value, spins one image and attaches a listener that receives the finish callback. Progress
 * reaches the views through postProgress, which moves onto the UI thread. The static getters
 * return null until startAnimation has run.
 */
package com.belvatro.safe.optimize.monitoring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.AnimCallback;
import unnamed.AnimEndListener;
import unnamed.AnimUpdateRunnable;
import unnamed.AnimWorkerThread;

/**
 * 自动整理的动画view
 */
public class CMAutocleanAnimView extends RelativeLayout {

    private ImageView topImage;
    private ImageView spinImage;
    private TextView percentText;
    private TextView statusText;

    public CMAutocleanAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CMAutocleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Created from code with no attributes. The children must still be added before
     * startAnimation, or the lookups return null.
     */
    public CMAutocleanAnimView(Context context) {
        super(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static ImageView getSpinImage(CMAutocleanAnimView v) {
        return v.spinImage;
    }

    public static TextView getPercentText(CMAutocleanAnimView v) {
        return v.percentText;
    }

    public static ImageView getTopImage(CMAutocleanAnimView v) {
        return v.topImage;
    }

    public static TextView getStatusText(CMAutocleanAnimView v) {
        return v.statusText;
    }

    /**
     * The set argument is passed through to the worker as its end value.
     */
    public void startAnimation(long set, AnimCallback finish) {
        topImage = (ImageView) findViewById(R.id.cm_top_image);
        spinImage = (ImageView) findViewById(R.id.cm_spin_image);
        percentText = (TextView) findViewById(R.id.cm_percent_text);
        statusText = (TextView) findViewById(R.id.cm_status_text);

        startWorker(set);

        // spin the image
        RotateAnimation anim = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);
        spinImage.startAnimation(anim);

        anim.setAnimationListener(new AnimEndListener(this, finish));
    }

    private void startWorker(long end) {
        new Thread(new AnimWorkerThread(this, end)).start();
    }

    /**
     * View.post queues the update on the UI thread, so the worker can call runProgress from its
     * own thread.
     */
    private void postProgress(long percent) {
        post(new AnimUpdateRunnable(this, percent));
    }

    public static void runProgress(CMAutocleanAnimView view, long percent) {
        view.postProgress(percent);
    }
}
