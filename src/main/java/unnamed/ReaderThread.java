package unnamed;

import java.io.IOException;
import java.io.InputStream;

import com.belvatro.safe.common.ExecuteRoot;

/**
 * Started by ExecuteRoot once its shell runs: reads away the shell's error output (so the shell
 * never blocks on a full pipe) until the shell ends; a shell that ends by itself closes its
 * ExecuteRoot, so the next getInstance starts a new one.
 */
public class ReaderThread extends Thread {
    private final ExecuteRoot owner;

    public ReaderThread(ExecuteRoot owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Process process = owner.getProcess();
        if (process == null) {
            return;
        }
        byte[] buffer = new byte[1024];
        try {
            InputStream err = process.getErrorStream();
            while (!isInterrupted() && err.read(buffer) >= 0) {
            }
        } catch (IOException e) {
        }
        if (!isInterrupted()) {
            owner.close();
        }
    }
}
