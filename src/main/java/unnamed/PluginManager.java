package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The add-on packages this app knows how to hand work to; none is shipped here. */
public class PluginManager {
    public static List getPlugins(Context context) {
        return new ArrayList();
    }
}
