package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads APK icons off the main thread into list rows, with a memory cache; a row reused for
 * another file drops the earlier result.
 */
public class ThumbLoader {
    private final Context context;
    private final int size;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService worker = Executors.newSingleThreadExecutor();
    private LruCache<String, Drawable> cache = new LruCache<String, Drawable>(64);
    private ThumbAdapter adapter;
    private int loadingImage;
    private volatile boolean paused;
    private volatile boolean stopped;

    public ThumbLoader(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    public void setLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    public void setCacheParams(ThumbCacheParams params) {
        // about 16 KB per icon
        cache = new LruCache<String, Drawable>(Math.max(16, params.memoryLimit / (16 * 1024)));
    }

    public void setAdapter(ThumbAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadThumb(final String path, final ImageView view) {
        Drawable cached = cache.get(path);
        view.setTag(path);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        view.setImageResource(loadingImage);
        if (stopped) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                while (paused && !stopped) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                final Drawable d = adapter == null || stopped ? null : adapter.load(path);
                if (d == null) {
                    return;
                }
                cache.put(path, d);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageDrawable(d);
                        }
                    }
                });
            }
        });
    }

    public void setPauseLoading(boolean pause) {
        this.paused = pause;
    }

    public void setStopped(boolean stop) {
        this.stopped = stop;
    }

    public void flushCache() {
        cache.evictAll();
    }

    public void closeCache() {
        stopped = true;
        worker.shutdownNow();
        cache.evictAll();
    }
}
