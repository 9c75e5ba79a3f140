package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;
import com.belvatro.safe.view.TitleActionBar;

/**
 * What the software manager's title buttons do on each tab. Left: on the all-apps tab (rooted)
 * the system-app removal, on the system tab its trash. Right: on the all-apps tab the next sort
 * order (name, size, install time), on the app tabs choosing apps to uninstall.
 */
final class SoftwareTitleActions {
    private static final String[] SORTS = {"按名称排序", "按大小排序", "按安装时间排序"};

    private SoftwareTitleActions() {
    }

    static void left(SoftwareManageActivity a) {
        int tab = SoftwareManageActivity.getCurrentTab(a);
        if (tab == 0 && a.rooted) {
            a.startActivity(new Intent(a, SystemAppsRemoveActivity.class));
        } else if (tab == 2 && SoftwareManageActivity.isExtraTabShown(a)) {
            a.startActivity(new Intent(a, SystemAppsTrashActivity.class));
        }
    }

    static void right(final SoftwareManageActivity a) {
        int tab = SoftwareManageActivity.getCurrentTab(a);
        Object page = a.fragmentList.get(tab);
        if (tab == 0) {
            AllAppsTab all = SoftwareManageActivity.getFirstTab(a);
            int next = (all.getSortMode() + 1) % SORTS.length;
            all.sort(next);
            Toast.makeText(a, SORTS[next], Toast.LENGTH_SHORT).show();
        } else if (page instanceof InstalledAppsTab) {
            final InstalledAppsTab list = (InstalledAppsTab) page;
            final TitleActionBar bar = SoftwareManageActivity.getTitleBar(a);
            list.enterEditMode();
            bar.setEditMode(true);
            bar.setEditTitle("选择要卸载的软件");
            bar.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = list.uninstallSelected();
                    if (n == 0) {
                        Toast.makeText(a, "请先选择软件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list.exitEditMode();
                    bar.setEditMode(false);
                    a.setTabWidgetVisibility(View.VISIBLE);
                }
            });
            a.setTabWidgetVisibility(View.GONE);
        }
    }
}
