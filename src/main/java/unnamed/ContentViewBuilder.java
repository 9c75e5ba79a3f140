package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Inflates a screen's layout once and hands out its view. */
public class ContentViewBuilder {
    private final Context context;
    private final int layout;
    private View view;

    public ContentViewBuilder(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public View build() {
        if (view == null) view = LayoutInflater.from(context).inflate(layout, null);
        return view;
    }

    public View getView() { return build(); }
}
