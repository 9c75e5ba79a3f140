package unnamed;

import com.belvatro.safe.desktop.animal.MoveEagleView;

/** Told when the eagle's flight has come down (ended). */
public interface MoveListener {
    void onMoveEnd(MoveEagleView view);
}
