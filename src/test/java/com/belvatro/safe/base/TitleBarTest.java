package com.belvatro.safe.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TitleBackListener;

/**
 * The title bar as the screens use it: the layout holds a MyTitleView, the screen takes a handle
 * with new MyTitleView(this), sets the title and a back listener and adds an action button.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {
    @Test
    public void handleDrivesTheBarInTheLayoutAndBackClosesTheScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyTitleView inLayout = new MyTitleView(screen, false);
        screen.setContentView(inLayout);

        MyTitleView title = new MyTitleView(screen);
        title.setTitleText(R.string.ok);
        title.setBackClickListener(new TitleBackListener(screen));
        final boolean[] clicked = {false};
        title.setButton(1, R.drawable.icon, new View.OnClickListener() {
            public void onClick(View v) {
                clicked[0] = true;
            }
        });

        assertEquals("确定", ((TextView) inLayout.findViewById(R.id.title)).getText().toString());
        title.getActionView(1).performClick();
        assertTrue(clicked[0]);
        assertFalse(screen.isFinishing());
        inLayout.findViewById(R.id.title_click_area).performClick();
        assertTrue(screen.isFinishing());
    }
}
