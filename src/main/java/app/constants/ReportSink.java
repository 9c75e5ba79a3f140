/*
 * Reporting contract keyed by an int event type. Payloads can be a timestamp with importance,
 * strings, an int, a tag or string maps, and there is a readiness check.
 */
package app.constants;

import java.util.HashMap;

public interface ReportSink {
    void reportTimed(int eventType, long timestamp, int importance);
    boolean isReportReady();

    void reportStrings(int eventType, String... data);

    void reportInt(int eventType, int val);
    void reportTag(int eventType, int val);
    void reportMap(int eventType, HashMap<String, String> data);
    void reportMapExtra(int eventType, HashMap<String, String> extras);
}
