package unnamed;

import android.net.Uri;

/** The private contacts (SecurityGuarderProvider's viplist), as the private space's main screen queries them. */
public class VipContentProvider {
    public static final Uri CONTENT_URI = VipListUris.CONTENT_URI;
}
