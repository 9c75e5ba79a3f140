package unnamed;

import android.widget.Button;

import com.belvatro.safe.ui.CallShowPosition;

/** Puts the call-position screen's button where it was saved (centre x, top y), else in the middle. */
public class InitPositionRunnable implements Runnable {
    private final CallShowPosition owner;

    public InitPositionRunnable(CallShowPosition owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Button b = CallShowPosition.getMoveButton(owner);
        int x = SettingsPrefs.getShowX(owner, CallShowPosition.getScreenWidth(owner) / 2);
        int y = SettingsPrefs.getShowY(owner, CallShowPosition.getMainFrame(owner).getHeight() / 2);
        MoveTouchListener.place(b, Math.max(0, x - b.getWidth() / 2), y);
    }
}
