package unnamed;

import android.view.View;

/** Told when a form field's action icon or button is clicked (the clicked view). */
public interface FormActionListener {
    void onAction(View v);
}
