package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;

/**
 * The launch tip for a phone whose root state changed since the last launch (root tools see
 * other data then). The state seen last is kept in FileUtil.dataDir/root_state.
 */
public class LaunchTipHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    /** True when a root state was recorded before and the phone's differs from it now. */
    public boolean needShowTip() {
        if (FileUtil.dataDir.length() == 0) {
            return false;
        }
        String recorded = readState();
        if (recorded == null) {
            writeState();
            return false;
        }
        return !recorded.equals(currentState());
    }

    /** Tells the user, on the window of this view, and records the new state. */
    public void showTip(View view) {
        writeState();
        Toast.makeText(view.getContext(), isRooted() ? R.string.launch_tip_rooted : R.string.launch_tip_unrooted,
                Toast.LENGTH_LONG).show();
    }

    private static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String currentState() {
        return isRooted() ? "root" : "user";
    }

    private static File stateFile() {
        return new File(FileUtil.dataDir, "root_state");
    }

    private static String readState() {
        File f = stateFile();
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[16];
            int n = in.read(b);
            return n <= 0 ? "" : new String(b, 0, n, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeState() {
        File f = stateFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(currentState().getBytes("UTF-8"));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
