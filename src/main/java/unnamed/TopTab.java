package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.widget.TopTabPagerView;

/** A tab of a TopTabPagerView: its title; clicking it selects its page. */
public class TopTab {
    private final View view;
    private final TextView title;

    public TopTab(final TopTabPagerView pager, int layout, final int index) {
        view = LayoutInflater.from(pager.getContext()).inflate(layout, null);
        title = (TextView) view.findViewById(R.id.text1);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentTab(index);
            }
        });
    }

    public View getView() { return view; }
    public void setTitle(String t) { title.setText(t); }
    public void select() { view.setBackgroundResource(R.drawable.tab_selected_bg); title.setSelected(true); }
    public void unselect() { view.setBackgroundResource(R.drawable.tab_normal_bg); title.setSelected(false); }
}
