package com.belvatro.safe.antitheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.ContactSelect;
import com.belvatro.safe.pickproof.EmptyFrame;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.stub.telephony.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlertDialog;
import unnamed.AppPrefs;

/**
 * The safe phone picked from the contacts: the settings' phone dialog opens the contact
 * picker (EmptyFrame type 3 with ContactSelect); the contact tapped comes back (SelectContactReceiver)
 * and becomes the safe phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contactPickedBecomesTheSafePhone() {
        ContactsStandIn.reset();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "李四");
        contact.put("data1", "138-2222-3333");
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), contact);
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);

        PickproofSetting setting = Robolectric.buildActivity(PickproofSetting.class).setup().get();
        ListView rows = setting.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("burglarkavass_mobile".equals(((android.preference.Preference) rows.getAdapter().getItem(i)).getKey())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        AlertDialog phoneDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        phoneDialog.findViewById(R.id.phone_info).performClick();
        Intent picker = shadowOf(setting).getNextStartedActivity();
        assertEquals(EmptyFrame.class.getName(), picker.getComponent().getClassName());

        assertEquals(3, picker.getIntExtra("type", 0));
        // the frame embeds the picker through LocalActivityManager, which the host cannot run: the
        // picker is started as the frame starts it
        ContactSelect contacts = Robolectric.buildActivity(ContactSelect.class).setup().get();
        ListView list = contacts.getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13822223333", AppPrefs.getPhoneNumber(app));
    }
}
