package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** The viewer's back button: as the back key. */
public class BackClickListener5 implements View.OnClickListener {
    private final ImageWatch watch;

    public BackClickListener5(ImageWatch watch) {
        this.watch = watch;
    }

    public void onClick(View v) {
        watch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
