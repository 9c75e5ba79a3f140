package unnamed;

import android.view.View;

/** The message list asks its screen for the menus of a sender name or of a number in a message. */
public interface MessageMenuCallback {
    void showContactMenu(View target, String name);

    void showNumberMenu(View target, String number);
}
