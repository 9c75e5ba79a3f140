/*
 * Statistics-source contract exposing byte totals, a count, flags, a level and a settable state,
 * with readiness and timeout-based expiry checks.
 */
package app.constants;

public interface StatsProvider {
    boolean checkStatState(int state);

    long getFreeBytes();

    int getStatCount();

    int getStatFlags();

    int getStatLevel();

    int getStatState();

    boolean isStatEnabled(int type);

    long getTotalBytes();

    long getUsedBytes();

    boolean isStatExpired(long timeout);

    boolean isStatReady();

    void setStatState(int state);
}
