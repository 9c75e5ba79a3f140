/*
 * A mutable record for one package: name, label, version code, pid and a flags int.
 */
package app.constants;

public class PackageEntry {
    public int versionCode;
    public String packageName;
    public int pid;
    public int flags;
    public String label;
}
