package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** A tab of the app details screen: lines of text, or a note when there is nothing to show. */
abstract class InfoTab extends TabItem {
    protected final SoftwareInfoActivity owner;
    private boolean empty;
    protected LinearLayout lines;

    InfoTab(SoftwareInfoActivity owner) {
        this.owner = owner;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** The text shown when the tab is empty. */
    protected abstract String emptyText();

    /** Adds the tab's lines. */
    protected abstract void fill();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ScrollView scroll = new ScrollView(owner);
        lines = new LinearLayout(owner);
        lines.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(lines);
        if (empty) {
            line(emptyText());
        } else {
            fill();
        }
        return scroll;
    }

    protected TextView line(String text) {
        TextView t = new TextView(owner);
        t.setText(text);
        lines.addView(t);
        return t;
    }
}
