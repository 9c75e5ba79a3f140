package unnamed;

import android.content.Context;

/** How many icons the thumbnail loader keeps in memory. */
public class ThumbCacheParams {
    /** A fifth of the heap for icons. */
    public static final int DEFAULT_MEMORY_LIMIT = (int) (Runtime.getRuntime().maxMemory() / 5);

    public final String name;
    public int memoryLimit = DEFAULT_MEMORY_LIMIT;
    public boolean diskCacheEnabled = true;

    public ThumbCacheParams(Context context, String name) {
        this.name = name;
    }

    public void setMemoryLimit(int bytes) {
        this.memoryLimit = bytes;
    }
}
