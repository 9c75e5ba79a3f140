package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list icons in the background: a key (build(owner, type, value)) is turned into a drawable
 * by the processor registered for the owner, scaled to the list icon size, shown in the ImageView
 * (the loading image meanwhile) and kept in a memory cache when that is on.
 */
public class IconCacheKeyBuilder {
    private static final String SEP = "#";
    private final Context context;
    private final int size;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, AppInfoImageProcessor> processors = new HashMap<String, AppInfoImageProcessor>();
    private LruCache<String, Bitmap> memory;
    private int loadingResource;
    private boolean memoryCacheEnabled = true;
    private boolean paused;
    private boolean exitEarly;
    private volatile int generation;

    private IconCacheKeyBuilder(Context c, int size) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        this.size = size;
        memory = new LruCache<String, Bitmap>(64);
    }

    public static IconCacheKeyBuilder create(Context c, int size) { return new IconCacheKeyBuilder(c, size); }

    /** The key of one icon: the list (owner), the kind of value (3: package name or apk path) and the value. */
    public static String build(String owner, int type, String value) { return owner + SEP + type + SEP + value; }
    public static String buildKey(String owner, int type, String value) { return build(owner, type, value); }

    static String valueOf(String key) {
        int a = key == null ? -1 : key.indexOf(SEP);
        int b = a < 0 ? -1 : key.indexOf(SEP, a + 1);
        return b < 0 ? null : key.substring(b + 1);
    }

    private static String ownerOf(String key) {
        int a = key.indexOf(SEP);
        return a < 0 ? key : key.substring(0, a);
    }

    public void setLoadingResource(int resId) { loadingResource = resId; }
    public void setCacheParams(ImageCacheParams p) {
        memoryCacheEnabled = p.memoryCacheEnabled;
        memory = new LruCache<String, Bitmap>(Math.max(16, p.memCacheSize / Math.max(1, size * size * 4)));
    }
    public void setProcessor(String owner, AppInfoImageProcessor p) { processors.put(owner, p); }
    public void setFadeInEnabled(boolean on) { }
    public void setMemoryCacheEnabled(boolean on) { memoryCacheEnabled = on; }
    public synchronized void setPauseWork(boolean pause) {
        paused = pause;
        if (!pause) notifyAll();
    }
    public void setPaused(boolean pause) { setPauseWork(pause); }
    public void setExitTasksEarly(boolean exit) {
        exitEarly = exit;
        setPauseWork(false);
    }

    public void clearCache(String owner) { memory.evictAll(); }
    /** Loading icons ahead of the rows shown: the loader loads only what is asked for. */
    public void setPreload(boolean preload) { }
    /** Drops the loads not started yet (the loader runs one at a time and keeps none queued past a pause). */
    public void clearTasks() { setExitTasksEarly(false); }
    /** Loads ahead of the rows shown (none: see setPreload). */
    public void setAutoLoad(boolean on) { setPreload(on); }
    /** Drops the loads asked for so far that have not started. */
    public void clearQueue() { generation++; }
    public void flushCache() { }
    public void flush() { }
    public void close() { worker.shutdownNow(); }
    public void closeCache() { close(); }

    public void loadIcon(String key, ImageView view) { loadImage(key, view); }

    public void loadImage(final String key, final ImageView view) {
        if (key == null || view == null) return;
        Bitmap cached = memory.get(key);
        view.setTag(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingResource > 0) view.setImageResource(loadingResource);
        final int asked = generation;
        worker.execute(new Runnable() {
            public void run() {
                synchronized (IconCacheKeyBuilder.this) {
                    while (paused && !exitEarly) {
                        try {
                            IconCacheKeyBuilder.this.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (exitEarly) return;
                if (asked != generation) return;
                AppInfoImageProcessor p = processors.get(ownerOf(key));
                if (p == null) p = new AppInfoImageProcessor(context, null);
                Drawable d = p.process(key);
                final Bitmap b = d == null ? null : bitmap(d);
                if (b != null && memoryCacheEnabled) memory.put(key, b);
                main.post(new Runnable() {
                    public void run() {
                        if (b != null && key.equals(view.getTag())) view.setImageBitmap(b);
                    }
                });
            }
        });
    }

    private Bitmap bitmap(Drawable d) {
        if (d instanceof BitmapDrawable && size <= 0) return ((BitmapDrawable) d).getBitmap();
        int s = size > 0 ? size : Math.max(1, d.getIntrinsicWidth());
        Bitmap b = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        d.setBounds(0, 0, s, s);
        d.draw(c);
        return b;
    }
}
