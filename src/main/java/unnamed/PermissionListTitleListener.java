package unnamed;

import com.belvatro.safe.permission.AppPermissionListActivity;

/** The permission list's title bar back button closes it (see TitleBackListener2). */
public class PermissionListTitleListener extends TitleBackListener2 {
    public PermissionListTitleListener(AppPermissionListActivity activity) {
        super(activity);
    }
}
