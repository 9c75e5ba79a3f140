/*
 * Settings contract that returns one boolean by tag with a fallback, or all flags as name/boolean
 * Pairs.
 */
package app.constants;

import java.util.ArrayList;

public interface SettingsReader {
    boolean getBooleanSetting(String tag, boolean fallback);

    ArrayList<Pair<String, Boolean>> getFlagPairs();

    /**
     * A mutable holder with public fields and no equals or hashCode override, so two Pairs compare
     * by identity.
     */
    public final class Pair<T1, T2> {
        public T1 first;
        public T2 second;

        public Pair(T1 first, T2 second) {
            this.first = first;
            this.second = second;
        }
    }
}
