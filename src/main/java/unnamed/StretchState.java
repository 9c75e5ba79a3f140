package unnamed;

import com.belvatro.safe.desktop.animal.DrawBirdView;

/** Where the slingshot's string is pulled to; pullY 0 means it is not pulled. */
public class StretchState {
    public float pullX;
    public float pullY;

    public StretchState(DrawBirdView view) {
    }
}
