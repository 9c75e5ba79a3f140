package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.desktop.animal.DesktopFestivalActivity;
import com.belvatro.safe.plantask.FestivalSmsContact;

/**
 * The main-thread handler of the festival screens. For the festival egg it chains the steps:
 * 5 left star, 4 right star, 1 message, 2 message gone, 3 result dialog. The festival contact
 * picker posts nothing to it.
 */
public class FestivalHandler extends Handler {
    private DesktopFestivalActivity festival;

    public FestivalHandler(FestivalSmsContact activity) {
    }

    public FestivalHandler(DesktopFestivalActivity activity) {
        this.festival = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (festival == null) {
            return;
        }
        switch (msg.what) {
        case 1:
            DesktopFestivalActivity.triggerShowMessage(festival);
            break;
        case 2:
            DesktopFestivalActivity.triggerDismissMessage(festival);
            break;
        case 3:
            DesktopFestivalActivity.triggerShowResultDialog(festival);
            break;
        case 4:
            DesktopFestivalActivity.triggerPlayRightStar(festival);
            break;
        case 5:
            DesktopFestivalActivity.triggerPlayLeftStar(festival);
            break;
        }
    }
}
