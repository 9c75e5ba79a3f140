package unnamed;

import android.view.View;

/** One panel of an AgjPanelGroup: its header, its body, its place and whether it is open. */
public class PanelEntry {
    public View header;
    public View body;
    public int index;
    public boolean expanded;
    public boolean measured;
}
