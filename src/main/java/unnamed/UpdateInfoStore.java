package unnamed;

import android.content.Context;

import com.belvatro.safe.update.UpdateAppsInfo;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** The last update check's result (the reply UpdateChecker keeps), or null when there is none. */
public class UpdateInfoStore {
    public static UpdateAppsInfo getUpdateInfo(Context context) {
        String reply = UpdateChecker.getSavedInfo(context);
        if (reply == null) {
            return null;
        }
        try {
            return new UpdateAppsInfo(context, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(reply.getBytes("UTF-8"))).getDocumentElement());
        } catch (Exception e) {
            return null;
        }
    }
}
