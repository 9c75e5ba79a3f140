package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Inflates a screen's layout for an activity that sets it as its content. */
public class ViewBuilder {
    private final Context context;
    private final int layout;

    public ViewBuilder(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public View build() {
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
