package unnamed;

import android.os.Environment;

import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The duplicate file scan whose result is kept under its key: walks the storage, groups the files
 * of one size, and keeps those whose content (MD5) another file shares. Hidden folders and white
 * paths are left out, so are empty files. Runs on its own thread.
 */
public class CachedScanTask implements Runnable {
    private final String key;
    private RepeatScanListener listener;
    private final List results = new ArrayList();
    private volatile boolean cancelled;
    private Thread thread;
    private boolean done;

    public CachedScanTask(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setListener(RepeatScanListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public synchronized void stop() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isDone() {
        return done;
    }

    /** What the scan has found so far (all of it once done). */
    public synchronized List getResults() {
        return new ArrayList(results);
    }

    @Override
    public void run() {
        Map bySize = new HashMap();
        collect(Environment.getExternalStorageDirectory(), bySize);
        for (Iterator it = bySize.values().iterator(); it.hasNext() && !cancelled; ) {
            List sameSize = (List) it.next();
            if (sameSize.size() < 2) {
                continue;
            }
            Map byHash = new HashMap();
            for (Object o : sameSize) {
                File file = (File) o;
                String md5 = md5(file);
                if (md5 == null) {
                    continue;
                }
                List same = (List) byHash.get(md5);
                if (same == null) {
                    same = new ArrayList();
                    byHash.put(md5, same);
                }
                same.add(file);
            }
            for (Object o : byHash.values()) {
                List same = (List) o;
                if (same.size() < 2) {
                    continue;
                }
                synchronized (this) {
                    for (Object f : same) {
                        File file = (File) f;
                        BigFileItem item = new BigFileItem();
                        item.path = file.getAbsolutePath();
                        item.fileSize = file.length();
                        item.fileName = file.getName();
                        results.add(item);
                    }
                }
                if (listener != null) {
                    listener.onFound(this);
                }
            }
        }
        done = !cancelled;
        if (done && listener != null) {
            listener.onDone(this);
        }
    }

    private void collect(File dir, Map bySize) {
        File[] children = dir.listFiles();
        if (children == null || cancelled) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")
                    || WhiteListManager.getInstance().findWhiteItem(child.getAbsolutePath()) != null) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, bySize);
            } else if (child.length() > 0) {
                Long size = Long.valueOf(child.length());
                List same = (List) bySize.get(size);
                if (same == null) {
                    same = new ArrayList();
                    bySize.put(size, same);
                }
                same.add(child);
            }
        }
    }

    private String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0 && !cancelled; ) {
                digest.update(buf, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
