package com.belvatro.safe.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;

/** The app's alert: a choice reaches its listener, a button's listener runs and the alert closes. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    @Test
    public void choiceAndButtonReachTheirListeners() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = {-1};
        final int[] button = {0};
        AlertDialog d = new AlertDialogBuilder(screen).setTitle("模式")
                .setSingleChoiceItems(new CharSequence[]{"一", "二", "三"}, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        button[0] = which;
                    }
                }).show();
        ListView list = d.getListView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, chosen[0]);
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, button[0]);
        assertFalse(d.isShowing());
    }
}
