package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.R;
import com.belvatro.safe.view.CommonConfirm;
import com.belvatro.safe.view.DialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The pop-ups as the services start them: an SMS link, and a file to delete. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    @Test
    public void smsLinkOpensAndFileIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(app, DialogView.class).putExtra("type", 3).putExtra("phone", "10690000")
                .putExtra("body", "您的积分即将过期，详情 http://m.example.cn/a?b=1 查看");
        DialogView view = Robolectric.buildActivity(DialogView.class, link).setup().get();
        view.findViewById(R.id.dialog_view_primary).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://m.example.cn/a?b=1"), opened.getData());
        assertTrue(view.isFinishing());

        File file = new File(app.getFilesDir(), "old.apk");
        new FileOutputStream(file).write(new byte[2048]);
        Intent delete = new Intent(app, CommonConfirm.class).putExtra("type", 1002)
                .putExtra("del_path", file.getPath()).putExtra("del_name", "old.apk");
        CommonConfirm confirm = Robolectric.buildActivity(CommonConfirm.class, delete).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((unnamed.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertTrue(confirm.isFinishing());
    }
}
