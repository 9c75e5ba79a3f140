package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;

import com.belvatro.safe.service.PickOptService;

/**
 * The remote wipe: the contacts, the SMS and the files on the external storage are deleted, then
 * the service ends.
 */
public class PhoneMonitorThread extends Thread {
    private final PickOptService service;

    public PhoneMonitorThread(PickOptService service) {
        super("pickproof wipe");
        this.service = service;
    }

    @Override
    public void run() {
        ContentResolver r = service.getContentResolver();
        try {
            r.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
        try {
            r.delete(Uri.parse("content://sms"), null, null);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        if (files != null) {
            for (File f : files) service.deleteRecursively(f);
        }
        service.stopSelf();
    }
}
