package unnamed;

/**
 * A line of the download folder list (res/raw/down) names a folder under the external storage:
 * it starts with '/'; blank lines and '#' comments are skipped.
 */
public class LineValidator {
    public static boolean isValid(String line) {
        return line != null && line.trim().startsWith("/");
    }
}
