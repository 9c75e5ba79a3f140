package unnamed;

import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.safe.trojan.TrojanKillResultActivity;

import java.util.Collections;

/** One result row's uninstall (an app) or delete (a package file), as BatchRemovalTask does. */
public class TrojanUninstallTask extends BatchRemovalTask {

    public TrojanUninstallTask(TrojanKillResultActivity activity, Trojan trojan, int position) {
        super(activity, Collections.singletonList(trojan));
    }
}
