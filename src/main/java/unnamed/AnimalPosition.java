package unnamed;

import com.belvatro.safe.desktop.animal.CommanPositonView;

/** Where a desktop animal's sprite is drawn (its view's coordinates). */
public class AnimalPosition {
    public float x;
    public float y;

    public AnimalPosition(CommanPositonView view) {
    }
}
