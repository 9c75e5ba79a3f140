package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Times a named step (begin ... end) and logs how long it took. */
public class PerfTracer {
    private static final Map<String, Long> started = new HashMap<String, Long>();

    public static synchronized void begin(String step) { started.put(step, System.currentTimeMillis()); }

    public static synchronized long end(String step) {
        Long t = started.remove(step);
        long ms = t == null ? 0 : System.currentTimeMillis() - t;
        Log.d("PerfTracer", step + ": " + ms + " ms");
        return ms;
    }
}
