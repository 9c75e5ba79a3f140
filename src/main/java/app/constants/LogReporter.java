/*
 * Event-reporting contract for single events with detail, start/end pairs and int-keyed counters.
 */
package app.constants;

public interface LogReporter {
    void reportEvent(String eventId, String detail, long extra);
    void reportStart(String eventId);
    void reportEnd(String eventId);
    void reportCount(int eventId, long count);
}
