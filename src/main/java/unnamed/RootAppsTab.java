package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;
import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** The software manager's root tab: removing system apps and their trash. */
public class RootAppsTab extends TabItem {
    private final SoftwareManageActivity owner;

    public RootAppsTab(SoftwareManageActivity owner) {
        this.owner = owner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.software_root_tab, container, false);
        v.findViewById(R.id.software_root_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                owner.startActivity(new Intent(owner, SystemAppsRemoveActivity.class));
            }
        });
        v.findViewById(R.id.software_root_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                owner.startActivity(new Intent(owner, SystemAppsTrashActivity.class));
            }
        });
        return v;
    }
}
