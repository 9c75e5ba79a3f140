package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.widget.DeskTabPagerView;

/** A tab of a DeskTabPagerView: the item's title; clicking it selects its page. */
public class DeskTab {
    private final View view;

    public DeskTab(final DeskTabPagerView pager, int layout, final int index, TabItem item) {
        view = LayoutInflater.from(pager.getContext()).inflate(layout, null);
        TextView title = (TextView) view.findViewById(R.id.text1);
        if (title != null) title.setText(item.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pager.selectTab(index);
            }
        });
    }

    public View getView() { return view; }
    public void select() { view.setBackgroundResource(R.drawable.tab_selected_bg); view.setSelected(true); }
    public void deselect() { view.setBackgroundResource(R.drawable.tab_normal_bg); view.setSelected(false); }
}
