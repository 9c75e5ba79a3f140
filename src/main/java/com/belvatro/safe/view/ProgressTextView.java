package com.belvatro.safe.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A status line that, while in progress, turns through its messages every 2 s with 0 to 3 dots
 * moving every half second; stopProgress leaves the text as it is set after.
 */
public class ProgressTextView extends TextView implements Runnable {
    private String[] messages = new String[0];
    private int tick;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessages(String[] messages) {
        this.messages = messages != null ? messages : new String[0];
    }

    public void startProgress() {
        running = true;
        tick = 0;
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stopProgress() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (messages.length > 0) {
            String dots = "...".substring(0, tick % 4);
            super.setText(messages[(tick / 4) % messages.length] + dots);
        }
        tick++;
        handler.postDelayed(this, 500);
    }
}
