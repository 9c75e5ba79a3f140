package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * One cache folder rule of assets/clean_rules.txt: the app, its folder (absolute once loaded),
 * what the folder holds (desc), what deleting it costs (descDel), whether it is junk, and the
 * file suffixes kept out of junk (white suffixes).
 */
public class CacheRule {
    public String packageName;
    public String appName;
    public String dir;
    public String desc = "";
    public String descDel = "";
    public boolean garbage;
    public boolean share;
    public Set whiteSuffixes = new HashSet();

    /** True when path lies in this rule's folder (for "{pkg}" rules, in that folder of any app). */
    public boolean covers(String path) {
        int at = dir.indexOf("{pkg}");
        if (at < 0) {
            return path.startsWith(dir + "/");
        }
        String head = dir.substring(0, at);
        String tail = dir.substring(at + 5);
        if (!path.startsWith(head)) {
            return false;
        }
        int slash = path.indexOf('/', head.length());
        return slash > 0 && path.startsWith(tail + "/", slash);
    }

    public boolean isWhiteFile(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot + 1 < name.length() && whiteSuffixes.contains(name.substring(dot + 1).toLowerCase());
    }
}
