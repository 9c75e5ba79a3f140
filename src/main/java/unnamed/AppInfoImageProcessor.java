package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvatro.coreservice.appinfo.AppInfoLoader;

/**
 * Turns an icon key (IconCacheKeyBuilder.build: owner#type#value) into the app's icon: the value
 * is a package name, or an apk path when it starts with '/'.
 */
public class AppInfoImageProcessor {
    private final Context context;
    private final AppInfoLoader loader;

    public AppInfoImageProcessor(Context context, AppInfoLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    public Drawable process(String key) {
        String value = IconCacheKeyBuilder.valueOf(key);
        if (value == null) return null;
        AppInfoLoader l = loader != null ? loader : AppInfoLoader.createAppInfoLoader(context);
        return l.LoadIcon(value, !value.startsWith("/"));
    }
}
