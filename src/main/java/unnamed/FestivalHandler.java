package unnamed;

import android.os.Handler;

import com.belvatro.safe.plantask.FestivalSmsContact;

/** The festival contact picker's main-thread handler; the picker posts nothing to it yet. */
public class FestivalHandler extends Handler {
    public FestivalHandler(FestivalSmsContact activity) {
    }

}
