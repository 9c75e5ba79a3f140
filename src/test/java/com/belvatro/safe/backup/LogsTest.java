package com.belvatro.safe.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LogsContract;

/** The backup log lists each run and can be cleared; the privacy note shows its page. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest extends BackupTestSupport {

    @Before
    public void setUp() {
        setUpStores();
        contact("李四", "13922223333");
    }

    private static View clickable(View v, int drawable) {
        if (v instanceof ImageView && v.hasOnClickListeners() && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), drawable);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLogListsARunAndIsCleared() throws Exception {
        BackUpSelectView select = tapRow(openMain(), 1, BackUpSelectView.class);
        select.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> count(LogsContract.CONTENT_URI) == 1);

        BackUpLogsView logs = tapRow(openMain(), 3, BackUpLogsView.class);
        ListAdapter rows = logs.getListView().getAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, logs.getListView());
        assertEquals("本地备份", ((TextView) row.findViewById(R.id.backup_log_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.backup_log_detail)).getText().toString().contains("联系人：1条"));

        View delete = clickable(logs.titleView, R.drawable.ic_menu_delete);
        delete.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(LogsContract.CONTENT_URI));
        assertEquals(0, logs.getListView().getAdapter().getCount());
    }

    @Test
    public void thePrivacyNoteShowsItsPage() {
        BackupSecretView note = tapRow(openMain(), 4, BackupSecretView.class);
        WebView web = (WebView) note.findViewById(R.id.hidden_data_webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("云端备份只在您登录账号"));
    }
}
